package com.garsalix.djiremotecontrol.bean.media;

import java.util.List;

/**
 * “我的作品”分页接口返回的数据（Gson 解析），list 为本页的作品。
 */
public class PanoramaResourceMyProjectBean {
    private List<MyProjectListItemBean> list;

    public List<MyProjectListItemBean> getList() {
        return list;
    }

    /**
     * 我的作品列表中的一项
     */
    public static class MyProjectListItemBean {
        private String id;
        private String opusName;        //作品名称
        private String opusStatus;      //作品状态
        private String thumbUrl;        //封面图地址
        private String updateTime;      //更新时间
        private int scenesNum;          //场景数量
        private PanoStatistics panoStatistics;  //访问统计

        public String getId() {
            return id;
        }

        public String getOpusName() {
            return opusName;
        }

        public String getOpusStatus() {
            return opusStatus;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getScenesNum() {
            return scenesNum;
        }

        public PanoStatistics getPanoStatistics() {
            return panoStatistics;
        }

        /**
         * 作品访问统计
         */
        public static class PanoStatistics {
            private int viewCount;      //访问次数

            public int getViewCount() {
                return viewCount;
            }
        }
    }
}
