/*
 * Carries a new mobile number string. The field is public, so callers can read or write it without
 * the accessors.
 */
package com.dalranix.second.menred.event;

public class UpdateMobileEvent {

    public String newMobile = null;

    public UpdateMobileEvent(String newMobile) {
        // The null initializer is always overwritten here, since this is the only constructor.
        this.newMobile = newMobile;
    }

    public String getNewMobile() {
        return newMobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }
}
