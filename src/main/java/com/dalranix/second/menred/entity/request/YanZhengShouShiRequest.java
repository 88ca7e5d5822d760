/*
 * Holds an int type and a CcBean wrapping an innerid. No constructors are declared, so type starts
 * at 0 and cc at null until their setters run.
 */
package com.dalranix.second.menred.entity.request;

public class YanZhengShouShiRequest {

    private int type;
    private CcBean cc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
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
