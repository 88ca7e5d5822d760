/*
 * Request body pairing a token with a nested cc object that holds one innerid. Both fields are
 * filled through setters, so each stays null until it is assigned.
 */
package com.dalranix.second.menred.entity.request;

/**
 *     token             	string	设备请求的 token
 *     cc                      	Object 	 参数详见 cc 对象
 *
 */
public class AddChildByProjectTokenRequest {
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
