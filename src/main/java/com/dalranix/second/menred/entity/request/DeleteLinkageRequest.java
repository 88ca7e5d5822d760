/*
 * Names a linkage by its innerid, the only field sent.
 */
package com.dalranix.second.menred.entity.request;

public class DeleteLinkageRequest {
    private String innerid;

    public DeleteLinkageRequest(String innerid) {
        this.innerid = innerid;
    }
}
