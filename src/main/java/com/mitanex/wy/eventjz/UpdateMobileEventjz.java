/*
 * Holds a new mobile number; the field is public, so callers can bypass the accessors.
 */
package com.mitanex.wy.eventjz;

public class UpdateMobileEventjz {
    public String newMobile = null;

    public UpdateMobileEventjz(String newMobile) {
        this.newMobile = newMobile;
    }

    public String getNewMobile() {
        return newMobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }
}
