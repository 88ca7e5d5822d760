/*
 * Carries a message type and an innerid held in cc; both are set through setters after
 * construction.
 */
package com.dalranix.second.menred.entity.request;

public class SetMessageReadByTypeRequest {
    private CcBean cc;
    private int type;

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    /**
     * If never set, type stays 0.
     */
    public void setType(int type) {
        this.type = type;
    }

    public static class CcBean {
        private String innerid;

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
