/*
 * Holds a mobile number and accountid, both given at construction, plus an international int that
 * stays 0 until set. toString renders the object as JSON.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class SendVerificationCodeRequest {
    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    private String accountid;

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

    private String mobile;
    private int international;
    public SendVerificationCodeRequest(String mobile, String accountid) {
        this.mobile = mobile;
        this.accountid=accountid;
    }

    @Override
    public String toString() {
        // Gson reads the fields directly, so the output carries accountid, mobile and
        // international. By Gson's default settings, null strings are left out.
        return new Gson().toJson(this);
    }
}
