/*
 * Holds custid, newmobile and smscode as plain strings, all null until set; there is no
 * constructor, so each value comes in through its setter.
 */
package com.dalranix.second.menred.entity;

public class UpdateMobileRequest {
    private String custid;
    private String newmobile;
    private String smscode;

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getNewmobile() {
        return newmobile;
    }

    public void setNewmobile(String newmobile) {
        this.newmobile = newmobile;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
