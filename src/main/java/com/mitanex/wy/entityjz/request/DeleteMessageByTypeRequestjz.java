/*
 * Holds a cc object with an innerid and a boxed Integer type code. There are no constructors with
 * arguments, so both fields stay null until their setters run.
 */
package com.mitanex.wy.entityjz.request;

public class DeleteMessageByTypeRequestjz {

    private CcBean cc;
    private Integer type;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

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
