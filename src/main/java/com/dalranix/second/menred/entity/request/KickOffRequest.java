/*
 * Request with a guid, a cc object (mobile and innerid) and a srcaddress, filled through setters.
 * toString produces its Gson JSON form.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

/**
 * kick off 参数说明
 * <p>
 * cc.innerid 可选参数 默认填空字符
 * srcaddress 可选参数 默认填空字符
 */
public class KickOffRequest {
    private String guid;
    private CcBean cc;
    /**
     * Starting as an empty string means it is serialized even when never set. guid stays null and
     * is omitted by Gson's default.
     */
    private String srcaddress = "";

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public String getSrcaddress() {
        return srcaddress;
    }

    public void setSrcaddress(String srcaddress) {
        this.srcaddress = srcaddress;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class CcBean {
        private String mobile;
        /**
         * Like srcaddress, it appears in the JSON as an empty string unless replaced, while mobile
         * is omitted until set.
         */
        private String innerid = "";

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
