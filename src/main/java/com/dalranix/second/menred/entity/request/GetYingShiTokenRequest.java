/*
 * Request whose only content is a cc object holding an innerid. No constructor takes cc, so setCc
 * must be called before the request carries anything.
 */
package com.dalranix.second.menred.entity.request;

public class GetYingShiTokenRequest {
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
