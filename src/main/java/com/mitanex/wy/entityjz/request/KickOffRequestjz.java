/*
 * Holds a guid, a srcaddress and a cc part with a mobile number and an innerid, all filled through
 * setters, and renders them as JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class KickOffRequestjz {
    private String guid;
    private CcBean cc;
    /**
     * Starts as an empty string rather than null, so Gson always writes it, unlike guid, which is
     * left out while null.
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

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static class CcBean {

        private String mobile;
        /**
         * Likewise starts empty and so is always serialized, while mobile starts null and is
         * omitted until set.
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
