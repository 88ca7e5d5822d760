/*
 * Request holding a smscode string and a nested cc object with an innerid; both strings start
 * empty, while cc itself stays null until setCc runs.
 */
package com.dalranix.second.menred.entity;

public class ResetGesturesPasswordRequest {

    /**
     * smscode : string
     * cc : {"innerid":"string"}
     */

    CCBean cc;
    String smscode="";

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public CCBean getCc() {
        return cc;
    }

    public void setCc(CCBean cc) {
        this.cc = cc;
    }

    /**
     * A new CCBean already has innerid set to an empty string, so the caller only needs to supply
     * the cc link and the value.
     */
    public static class CCBean {
        /**
         * innerid : string
         */

        String innerid="";

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
