package com.mitanex.wy.eventjz;

public class AlertEventjz {
    String mAlertMessage;

    /**
     * The message is stored as given, and null is not rejected.
     */
    public AlertEventjz(String mAlertMessage) {
        this.mAlertMessage = mAlertMessage;
    }

    public String getmAlertMessage() {
        return mAlertMessage;
    }

    public void setmAlertMessage(String mAlertMessage) {
        this.mAlertMessage = mAlertMessage;
    }

}
