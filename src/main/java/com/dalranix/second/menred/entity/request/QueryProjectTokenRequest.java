/*
 * Wraps one PcBean that holds both an innerid and a srcaddress. No constructors are declared, so
 * the pc field and both strings start as null until their setters run.
 */
package com.dalranix.second.menred.entity.request;

public class QueryProjectTokenRequest {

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
