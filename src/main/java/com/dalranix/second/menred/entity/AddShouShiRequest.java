/*
 * Request holding a cc object with the account innerid, plus a separate mobilepassword string.
 */
package com.dalranix.second.menred.entity;

public class AddShouShiRequest {

    private CcBean cc;
    /**
     * Kept beside cc, not inside it, so it sits at the outer level of the request.
     */
    private String mobilepassword;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public String getMobilepassword() {
        return mobilepassword;
    }

    public void setMobilepassword(String mobilepassword) {
        this.mobilepassword = mobilepassword;
    }

    public static class CcBean {
        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
