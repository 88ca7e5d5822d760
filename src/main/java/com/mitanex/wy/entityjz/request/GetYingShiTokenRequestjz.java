/*
 * Wraps a cc part holding an innerid. The outer class has only the default constructor, so cc
 * stays null until setCc is called.
 */
package com.mitanex.wy.entityjz.request;

public class GetYingShiTokenRequestjz {

    private CcBean cc;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {

        private String innerid;

        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
