// Stand-in for the Polyv SDK PolyvLiveClassDetailVO: a channel's class detail (data.rtcType).
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveClassDetailVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String rtcType;

        public String getRtcType() {
            return rtcType;
        }
    }
}
