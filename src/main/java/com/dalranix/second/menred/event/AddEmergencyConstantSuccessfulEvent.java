/*
 * Carries the outcome of adding an emergency contact: the errcode and errmsg given at construction
 * and the added mobile number; the class has no setters.
 */
package com.dalranix.second.menred.event;

public class AddEmergencyConstantSuccessfulEvent {

    int errcode;
    String errmsg;
    String addedMobile;

    public AddEmergencyConstantSuccessfulEvent(int errcode, String errmsg, String addedMobile) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.addedMobile = addedMobile;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAddedMobile() {
        return addedMobile;
    }
}
