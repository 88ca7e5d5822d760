/*
 * Holds a cc part with an innerid and a boxed visitor value, with one constructor for each way of
 * filling them.
 */
package com.mitanex.wy.entityjz.request;

public class GetAllProjectRequestjz {
    private CcBean cc;
    Integer visitor;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }


    /**
     * Also sets cc to a CcBean with an empty innerid, so cc is not null after this constructor.
     */
    public GetAllProjectRequestjz(Integer visitor) {
        this.visitor = visitor;
        cc = new CcBean("");
    }

    /**
     * visitor stays null here, and no getter or setter exists for it.
     */
    public GetAllProjectRequestjz(CcBean cc) {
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
