/*
 * Pairs a token string with a cc object that carries an innerid. There is no constructor with
 * arguments, so both are filled only through setters and stay null until then.
 */
package com.mitanex.wy.entityjz.request;

public class AddChildByProjectTokenRequestjz {

    private String token;
    private CcBean cc;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {

        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
