/*
 * Write-only request body for an account transfer: a mobile number with its SMS code, the old
 * customer id and srcaddress; with setters only, any field never set stays null.
 */
package com.dalranix.second.menred.entity;

public class TransferAccountRequest {
    private String mobile;
    private String smscode;
    private String old_custid;
    private String srcaddress;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setOld_custid(String old_custid) {
        this.old_custid = old_custid;
    }

    public void setSrcaddress(String srcaddress) {
        this.srcaddress = srcaddress;
    }
}
