/*
 * Bundles feedback text with a cc part carrying an innerid. The constructor supplies both, and
 * toString renders the pair as JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class FeedbackRequestjz {

    private CcBean cc;
    private String feedback;

    public FeedbackRequestjz( CcBean cc, String feedback) {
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

    public static class CcBean {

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

    /**
     * For example, cc with innerid "u1" and feedback "hi" gives
     * {"cc":{"innerid":"u1"},"feedback":"hi"}; a null feedback is left out.
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
