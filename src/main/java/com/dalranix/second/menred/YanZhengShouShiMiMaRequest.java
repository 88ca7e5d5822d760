/*
 * Request body built through setters only: an inner id nested under cc, an integer type and a
 * mobile password, with nothing here reading the values back.
 */
package com.dalranix.second.menred;

public class YanZhengShouShiMiMaRequest {
    private CcBean cc;
    private int type;
    private String mobilepassword;

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMobilepassword(String mobilepassword) {
        this.mobilepassword = mobilepassword;
    }

    public static class CcBean {
        private String innerid;

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
