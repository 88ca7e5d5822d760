/*
 * Request holding only the innerid of the account to delete, set through the constructor or
 * setInnerid.
 */
package com.dalranix.second.menred.entity;

public class DeleteAccountRequest {
    String innerid;

    public DeleteAccountRequest(String innerid) {
        this.innerid = innerid;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }


}
