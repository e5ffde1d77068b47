/*
 * Carries mission progress counters: how many missions there are, how many have finished, which
 * one is running, and that mission's point count and current point index. All five are ints that
 * default to 0, and the setters accept any value. Nothing keeps finishMissionCount at or below
 * totalMissionCount, or an index inside its count, so readers must check these themselves.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

public class MissionProgressVo {

    /**
     *	执行任务的个数
     */
    int totalMissionCount;
    /**
     *	执行任务的完成数量
     */
    int finishMissionCount;
    /**
     *	执行中的任务索引
     */
    int currentMissionIndex;
    /**
     *	执行中的任务的总路径点数量
     */
    int currentMissionTotalPointCount;
    /**
     *	执行中的任务的路径点索引
     */
    int currentMissionPonitIndex;

    public int getTotalMissionCount() {
        return totalMissionCount;
    }

    public void setTotalMissionCount(int totalMissionCount) {
        this.totalMissionCount = totalMissionCount;
    }

    public int getFinishMissionCount() {
        return finishMissionCount;
    }

    public void setFinishMissionCount(int finishMissionCount) {
        this.finishMissionCount = finishMissionCount;
    }

    public int getCurrentMissionIndex() {
        return currentMissionIndex;
    }

    public void setCurrentMissionIndex(int currentMissionIndex) {
        this.currentMissionIndex = currentMissionIndex;
    }

    public int getCurrentMissionTotalPointCount() {
        return currentMissionTotalPointCount;
    }

    public void setCurrentMissionTotalPointCount(int currentMissionTotalPointCount) {
        this.currentMissionTotalPointCount = currentMissionTotalPointCount;
    }

    /**
     * The Ponit spelling is used in the field, both accessors and the toString label; renaming
     * only one of them breaks the match between them.
     */
    public int getCurrentMissionPonitIndex() {
        return currentMissionPonitIndex;
    }

    public void setCurrentMissionPonitIndex(int currentMissionPonitIndex) {
        this.currentMissionPonitIndex = currentMissionPonitIndex;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, e.g. MissionProgressVo{totalMissionCount=3,
        // finishMissionCount=1, currentMissionIndex=1, currentMissionTotalPointCount=12,
        // currentMissionPonitIndex=4}.
        return "MissionProgressVo{" +
                "totalMissionCount=" + totalMissionCount +
                ", finishMissionCount=" + finishMissionCount +
                ", currentMissionIndex=" + currentMissionIndex +
                ", currentMissionTotalPointCount=" + currentMissionTotalPointCount +
                ", currentMissionPonitIndex=" + currentMissionPonitIndex +
                '}';
    }
}
