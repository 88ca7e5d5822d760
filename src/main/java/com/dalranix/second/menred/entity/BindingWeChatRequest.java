/*
 * Request that pairs an account innerid, wrapped in cc, with a unionid, a new mobile number and an
 * SMS code; the constructor fills all four at once.
 */
package com.dalranix.second.menred.entity;

public class BindingWeChatRequest {
    CcBean cc;
    String unionid;
    /**
     * newmobile and smscode have no getters or setters, so they can be set only through the
     * constructor.
     */
    private String newmobile;
    private String smscode;

    public BindingWeChatRequest(CcBean cc, String unionid, String newmobile, String smscode) {
        this.cc = cc;
        this.unionid = unionid;
        this.newmobile = newmobile;
        this.smscode = smscode;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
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
