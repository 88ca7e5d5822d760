/*
 * Write-only request body changing an account's password: innerid names the account, and the old
 * password is sent alongside the new one; any field never set stays null.
 */
package com.dalranix.second.menred.entity;

public class UpdateOldPasswordRequest {
    private String innerid;
    private String oldpassword;
    private String newpassword;

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }
}
