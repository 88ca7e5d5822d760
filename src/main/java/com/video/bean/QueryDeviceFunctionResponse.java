package com.video.bean;

/**
 * The camera cloud's answer to a capability query: which pan/tilt moves the camera supports
 * ("1" yes, "0" no).
 */
public class QueryDeviceFunctionResponse {
    private String code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String support_ptz;
        private String ptz_top_bottom;
        private String ptz_left_right;

        public String getSupport_ptz() {
            return support_ptz;
        }

        public String getPtz_top_bottom() {
            return ptz_top_bottom;
        }

        public String getPtz_left_right() {
            return ptz_left_right;
        }
    }
}
