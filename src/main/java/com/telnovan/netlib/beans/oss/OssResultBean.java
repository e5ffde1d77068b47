/*
 * Models a parsed result holding a long record id and a list of achievement entries. Each entry
 * has a type, an event id, an id and a nested list of extInfo/resultString pairs. Gson fills the
 * nested static classes from the matching keys. AchievementGroupBean reuses the entry fields and
 * adds a list of file names. Only the upload list and the file-name list are guarded against null;
 * the top-level achievement list is returned exactly as stored.
 */
package com.telnovan.netlib.beans.oss;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OssResultBean {

    /**
     * A missing key leaves this field at 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("flyWorkRecordId")
    private long flyWorkRecordId;
    @SerializedName("achievementList")
    private List<AchievementListBean> achievementList;

    public long getFlyWorkRecordId() {
        return flyWorkRecordId;
    }

    public void setFlyWorkRecordId(long flyWorkRecordId) {
        this.flyWorkRecordId = flyWorkRecordId;
    }

    /**
     * May return null when the JSON had no achievementList, so callers must check before
     * iterating.
     */
    public List<AchievementListBean> getAchievementList() {
        return achievementList;
    }

    public void setAchievementList(List<AchievementListBean> achievementList) {
        this.achievementList = achievementList;
    }

    public static class AchievementListBean {
        @SerializedName("achievementType")
        private String achievementType;
        @SerializedName("eventId")
        private String eventId;
        @SerializedName("id")
        private String id;
        @SerializedName("appUploadStrList")
        private List<AppUploadStrListBean> appUploadStrList;

        public String getAchievementType() {
            return achievementType;
        }

        public void setAchievementType(String achievementType) {
            this.achievementType = achievementType;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public List<AppUploadStrListBean> getAppUploadStrList() {
            // Replaces a null list with an empty ArrayList on first access and stores it. Callers
            // can therefore always iterate or add to the returned list, and their additions stay
            // in this object.
            if (appUploadStrList == null) {
                appUploadStrList = new ArrayList<>();
            }
            return appUploadStrList;
        }

        public void setAppUploadStrList(List<AppUploadStrListBean> appUploadStrList) {
            this.appUploadStrList = appUploadStrList;
        }

    }

    public static class AppUploadStrListBean {
        @SerializedName("extInfo")
        private String extInfo;
        @SerializedName("resultString")
        private String resultString;

        public String getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public String getResultString() {
            return resultString;
        }

        public void setResultString(String resultString) {
            this.resultString = resultString;
        }
    }

    /**
     * Inherits the four entry fields, so Gson reads and writes them under the same keys alongside
     * fileNameList.
     */
    public static class AchievementGroupBean extends AchievementListBean{
        @SerializedName("fileNameList")
        private ArrayList<String> fileNameList;

        /**
         * Starts with an empty list. Gson uses this no-arg constructor, so JSON without
         * fileNameList still yields an empty list, though setFileNameList(null) can store null.
         */
        public AchievementGroupBean() {
            fileNameList = new ArrayList<>();
        }

        public ArrayList<String> getFileNameList() {
            return fileNameList;
        }

        public void setFileNameList(ArrayList<String> fileNameList) {
            this.fileNameList = fileNameList;
        }
    }
}
