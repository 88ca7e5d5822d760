/*
 * Wraps one EcBean holding a srcaddress string. The request and EcBean can each be built only with
 * their value, though setters can replace it later.
 */
package com.dalranix.second.menred.entity.request;

public class QueryHostLatestVersionRequest {

    private EcBean ec;

    public QueryHostLatestVersionRequest(EcBean ec) {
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
    }


}
