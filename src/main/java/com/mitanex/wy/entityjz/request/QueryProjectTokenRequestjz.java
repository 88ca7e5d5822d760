/*
 * Project token query body in which one PcBean holds both the item id and the source address; it
 * is attached only through setPc, so pc stays null until that call.
 */
package com.mitanex.wy.entityjz.request;

public class QueryProjectTokenRequestjz {
    private PcBean pc;

    public PcBean getPc() {
        return pc;
    }

    public void setPc(PcBean pc) {
        this.pc = pc;
    }

    public static class PcBean {
        /**
         * innerid : 2161f2b91b684329abb2ac3de025f520
         */

        private String innerid;
        /**
         * Set independently of innerid, so either one may be left null.
         */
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
