package com.dalranix.second.menred;

/**
 * One selectable value of a data point: the data point id, the value written to it, and the
 * text shown for that value.
 */
public class Parameter {

    private int dpId;
    private int dpValue;
    private String dpText;

    public Parameter(int dpId, int dpValue, String dpText) {
        this.dpId = dpId;
        this.dpValue = dpValue;
        this.dpText = dpText;
    }

    public int getDpId() {
        return dpId;
    }

    public int getDpValue() {
        return dpValue;
    }

    public String getDpText() {
        return dpText;
    }

    public void setDpText(String dpText) {
        this.dpText = dpText;
    }
}
