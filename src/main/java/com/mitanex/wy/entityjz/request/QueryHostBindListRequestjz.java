/*
 * Wraps an ec part holding a srcaddress and an optional innerid, supplied through the only
 * constructor and replaceable through setEc.
 */
package com.mitanex.wy.entityjz.request;

public class QueryHostBindListRequestjz {

    private EcBean ec;

    public QueryHostBindListRequestjz(EcBean ec) {
        this.ec = ec;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public static class EcBean {

        String innerid;
        String srcaddress;

        /**
         * Only srcaddress is set here; innerid stays null until setInnerid is called.
         */
        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
