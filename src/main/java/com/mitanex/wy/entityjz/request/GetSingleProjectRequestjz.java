/*
 * Pairs a cc part and a pc part, each holding just an innerid. They are filled either by the
 * two-argument constructor or by the no-argument one followed by setCc and setPc.
 */
package com.mitanex.wy.entityjz.request;

public class GetSingleProjectRequestjz {

    private CcBean cc;
    private PcBean pc;

    /**
     * Leaves both parts null until their setters run.
     */
    public GetSingleProjectRequestjz() {
    }

    public GetSingleProjectRequestjz(CcBean cc, PcBean pc) {
        this.cc = cc;
        this.pc = pc;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public PcBean getPc() {
        return pc;
    }

    public void setPc(PcBean pc) {
        this.pc = pc;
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

    /**
     * Has the same shape as CcBean but is a separate type, so one cannot be passed where the other
     * is expected.
     */
    public static class PcBean {

        private String innerid;

        public PcBean(String innerid) {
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
