/*
 * Request pairing a message type with a cc object holding an innerid. Both are filled through
 * setters.
 */
package com.dalranix.second.menred.entity.request;

public class DeleteMessageByTypeRequest {

    private Integer type;
    private CcBean cc;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    /**
     * The boxed type is unboxed on return, so it must be set before this getter is called.
     */
    public int getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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
