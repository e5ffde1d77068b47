package com.garsalix.djiremotecontrol.bean.media;

import java.io.Serializable;
import java.util.List;

/**
 * 全景作品（全景助手拍摄的一组资源），服务端列表接口的元素（Gson / CommonUtil.json2List 解析）。
 * select 只是列表界面的勾选状态。
 */
public class PanoramaAssistantMediaBean implements Serializable {
    private String id;
    private String eventId;             //事件（全景）ID
    private String achievementName;     //作品名称
    private String achievementType;     //作品类型
    private String achievementStatus;   //作品状态，对应 PanoramaResourceState 的请求参数
    private String thumbnailUrl;        //封面图地址
    private String workTime;            //作品时间
    private String resultDataSize;      //成果大小（字节，字符串形式）
    private int scenesNum;              //场景数量
    private PanoStatistics panoStatistics;  //访问统计
    private List<MediaInfosBean> mediaInfos; //组成作品的媒体文件
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public String getAchievementType() {
        return achievementType;
    }

    public String getAchievementStatus() {
        return achievementStatus;
    }

    public void setAchievementStatus(String achievementStatus) {
        this.achievementStatus = achievementStatus;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getResultDataSize() {
        return resultDataSize;
    }

    public int getScenesNum() {
        return scenesNum;
    }

    public void setScenesNum(int scenesNum) {
        this.scenesNum = scenesNum;
    }

    public PanoStatistics getPanoStatistics() {
        return panoStatistics;
    }

    public void setPanoStatistics(PanoStatistics panoStatistics) {
        this.panoStatistics = panoStatistics;
    }

    public List<MediaInfosBean> getMediaInfos() {
        return mediaInfos;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 作品中的单个媒体文件
     */
    public static class MediaInfosBean implements Serializable {
        private String mediaId;     //媒体文件名（下载、上传时用作文件名）
        private long duration;      //文件大小（字节）
        private int uploaded;       //0 未上传，1 已上传

        public String getMediaId() {
            return mediaId;
        }

        public long getDuration() {
            return duration;
        }

        public int getUploaded() {
            return uploaded;
        }
    }

    /**
     * 作品访问统计
     */
    public static class PanoStatistics implements Serializable {
        private int viewCount;      //访问次数

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
    }
}
