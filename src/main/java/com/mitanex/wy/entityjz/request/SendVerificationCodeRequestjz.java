/*
 * Body for sending a verification code, built from a mobile number and an account id, whose
 * toString renders the whole object as JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class SendVerificationCodeRequestjz {

    /**
     * The constructor does not set this field, so it serializes as 0 unless setInternational is
     * called.
     */
    private int international;
    private String mobile;
    private String accountid;

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getInternational() {
        return international;
    }

    public void setInternational(int international) {
        this.international = international;
    }

    public SendVerificationCodeRequestjz(String mobile,String accountid) {
        this.mobile = mobile;
        this.accountid = accountid;
    }


    @Override
    public String toString() {
        // With Gson's default settings, null fields are left out of the output.
        return new Gson().toJson(this);
    }
}
