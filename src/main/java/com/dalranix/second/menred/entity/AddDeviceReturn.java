/*
 * Read-only holder of the gateway's dev_add reply: the outer field is named like its JSON key, and
 * callers read status and msg through the nested bean.
 */
package com.dalranix.second.menred.entity;

/**
 * The gateway's reply to dev_add: {"dev_add_res":{"status":"ok"|"fail","msg":...}}.
 */
public class AddDeviceReturn {
    private DevAddResBean dev_add_res;

    public DevAddResBean getDev_add_res() {
        return dev_add_res;
    }

    public static class DevAddResBean {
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
