/*
 * Holds one aispeakertest string, null until setAispeakertest runs; nothing else is stored.
 */
package com.dalranix.second.menred.entity;

public class ShengBiKePalyVoiceTestBean {
    private String aispeakertest;

    public String getAispeakertest() {
        return aispeakertest;
    }

    public void setAispeakertest(String aispeakertest) {
        this.aispeakertest = aispeakertest;
    }
}
