/*
 * Gson model of an airport's detail, reduced to its fence height range. airportFence is null when
 * the key is missing, so callers must check it before reading the heights.
 */
package com.telnovan.netlib.beans.apron;

import com.google.gson.annotations.SerializedName;

/**
 * 机场详情（ApronApi.getApronDetail 的 resultExt）
 */
public class ApronDetail {

    /**
     * 机场电子围栏
     */
    @SerializedName("airportFence")
    private AirportFenceBean airportFence;

    public AirportFenceBean getAirportFence() {
        return airportFence;
    }

    /**
     * 围栏高度范围（米）
     */
    public static class AirportFenceBean {
        /**
         * int fields default to 0 when a key is absent, so a missing bound reads as 0 metres.
         */
        @SerializedName("minHeight")
        private int minHeight;
        @SerializedName("maxHeight")
        private int maxHeight;

        public int getMinHeight() {
            return minHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }
    }
}
