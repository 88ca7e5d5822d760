/*
 * Read-only holder of the gateway's dev_search refusal: the outer field is named like its JSON
 * key, and status with msg give the outcome and its reason.
 */
package com.dalranix.second.menred.entity;

/**
 * The gateway's refusal of a dev_search request: {"dev_search":{"status":"fail","msg":...}}.
 */
public class DeviceSearchReturn {
    private DevSearchBean dev_search;

    public DevSearchBean getDev_search() {
        return dev_search;
    }

    public static class DevSearchBean {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
