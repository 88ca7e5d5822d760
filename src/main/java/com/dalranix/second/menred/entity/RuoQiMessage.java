package com.dalranix.second.menred.entity;

import java.io.Serializable;

/**
 * What a linkage's speaker-broadcast action sends: the message and the speakers it goes to (one sn,
 * or isAll 1 for every speaker). Linkage actions carry it as JSON in their appmessage.
 */
public class RuoQiMessage implements Serializable {
    private String message;
    private DevicesBean devices;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DevicesBean getDevices() {
        return devices;
    }

    public void setDevices(DevicesBean devices) {
        this.devices = devices;
    }

    public static class DevicesBean implements Serializable {
        private Integer isAll;
        private String sn;

        public Integer getIsAll() {
            return isAll;
        }

        public void setIsAll(Integer isAll) {
            this.isAll = isAll;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
