/*
 * Request combining a cc object and a pc object, each holding one innerid. It can be built empty
 * and filled through setters, or built complete in one call.
 */
package com.dalranix.second.menred.entity.request;

public class GetSingleProjectRequest {

    /**
     * 平 台 账 号
     */

    private CcBean cc;
    /**
     * 项目ID
     */

    private PcBean pc;

    /**
     * Leaves cc and pc null until their setters run.
     */
    public GetSingleProjectRequest() {
    }

    public GetSingleProjectRequest(CcBean cc, PcBean pc) {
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

    /**
     * PcBean and CcBean have identical fields but are separate classes, so one cannot be passed
     * where the other is expected.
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
