/*
 * Carries one integer error code, set at construction and readable or replaceable afterwards.
 */
package com.dalranix.second.menred.event;

public class HostNotOnlineEvent {
    int Errorcode;

    public HostNotOnlineEvent(int errorcode) {
        Errorcode = errorcode;
    }

    public int getErrorcode() {
        return Errorcode;
    }

    public void setErrorcode(int errorcode) {
        Errorcode = errorcode;
    }
}
