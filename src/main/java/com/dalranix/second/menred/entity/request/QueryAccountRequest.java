/*
 * Looks up an account by mobile number, which sits inside a CcBean rather than at the top level.
 */
package com.dalranix.second.menred.entity.request;

public class QueryAccountRequest {
    private CcBean cc;

    public QueryAccountRequest(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {
        private String mobile;

        public CcBean(String mobile) {
            this.mobile = mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
