/*
 * Identifies one linkage solely by its innerid.
 */
package com.dalranix.second.menred.entity.request;

public class LinkageDetailsRequest {
    private String innerid;

    public LinkageDetailsRequest(String innerid) {
        this.innerid = innerid;
    }
}
