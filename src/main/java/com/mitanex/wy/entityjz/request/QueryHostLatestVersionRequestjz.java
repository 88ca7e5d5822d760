/*
 * Request body for a latest-host-version query, carrying one source address inside a nested
 * EcBean; neither the outer class nor the bean has a no-argument constructor, so both must be
 * built through their constructors.
 */
package com.mitanex.wy.entityjz.request;

public class QueryHostLatestVersionRequestjz {
    private EcBean ec;

    public QueryHostLatestVersionRequestjz(EcBean ec) {
        this.ec = ec;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public static class EcBean {
        private String srcaddress;

        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }
}
