/*
 * Request holding a cc object with an innerid and an optional visitor value, built through one of
 * two constructors.
 */
package com.dalranix.second.menred.entity.request;

public class GetAllProjectRequest {

    /**
     * 平 台 账 号
     */

    private CcBean cc;
    Integer visitor;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    /**
     * Fills cc with a CcBean whose innerid is empty instead of leaving cc null.
     */
    public GetAllProjectRequest(Integer visitor) {
        this.visitor = visitor;
        this.cc = new CcBean("");
    }

    /**
     * visitor stays null on this path.
     */
    public GetAllProjectRequest(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {
        /**
         * innerid : 平 台 账 号
         */

        private String innerid;

        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
