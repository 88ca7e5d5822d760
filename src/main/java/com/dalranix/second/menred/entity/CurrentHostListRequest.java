/*
 * Request carrying a pc object with an innerid and a srcaddress; both are Strings that stay null
 * until set.
 */
package com.dalranix.second.menred.entity;

public class CurrentHostListRequest {

    /**
     * Null until setPc is called, so set it before the request is used.
     */
    private PcBean pc;

    public PcBean getPc() {
        return pc;
    }

    public void setPc(PcBean pc) {
        this.pc = pc;
    }

    public static class PcBean {
        private String innerid;
        private String srcaddress;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }
}
