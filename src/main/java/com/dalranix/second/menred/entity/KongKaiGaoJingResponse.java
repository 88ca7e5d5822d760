/*
 * Read-only holder of the gateway's getacbwarning reply for one air switch; its status is a
 * string, normal or warning, unlike the integer status of AirSwitchMessage.
 */
package com.dalranix.second.menred.entity;

/**
 * The gateway's air switch warning state ({"getacbwarning":{"devid":..,"status":"normal"|"warning","msg":..}}).
 */
public class KongKaiGaoJingResponse {
    private GetacbwarningBean getacbwarning;

    public GetacbwarningBean getGetacbwarning() {
        return getacbwarning;
    }

    public static class GetacbwarningBean {
        private int devid;
        private String status;
        private String msg;

        public int getDevid() {
            return devid;
        }

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
