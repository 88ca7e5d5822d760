/*
 * Wraps one EcBean, given at construction, that carries a srcaddress and an innerid.
 */
package com.dalranix.second.menred.entity.request;

public class QueryHostBindListRequest {

    private EcBean ec;

    public QueryHostBindListRequest(EcBean ec) {
        this.ec = ec;
    }


    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public static class EcBean {

        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        private String srcaddress;

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        /**
         * Unlike srcaddress, innerid is package-private and not set by the constructor, so it
         * stays null until setInnerid is called.
         */
        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }


}
