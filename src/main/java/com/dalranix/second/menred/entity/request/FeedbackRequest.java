/*
 * Request carrying feedback text plus a cc object holding one innerid, both set at construction.
 * toString gives their Gson JSON form.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class FeedbackRequest {
    /**
     * cc : {"innerid":"平 台 账 号"}
     * feedback : string
     */

    private CcBean cc;
    private String feedback;

    public FeedbackRequest(CcBean cc, String feedback) {
        this.cc = cc;
        this.feedback = feedback;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * A separate class from the other requests' CcBean types despite the same shape, so it must be
     * built through this outer class.
     */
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
