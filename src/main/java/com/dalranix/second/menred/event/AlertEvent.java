/*
 * Carries one alert message string, which can be read or replaced after construction.
 */
package com.dalranix.second.menred.event;

public class AlertEvent {
    String mAlertMessage;

    public AlertEvent(String mAlertMessage) {
        this.mAlertMessage = mAlertMessage;
    }

    public String getmAlertMessage() {
        return mAlertMessage;
    }

    public void setmAlertMessage(String mAlertMessage) {
        this.mAlertMessage = mAlertMessage;
    }

}
