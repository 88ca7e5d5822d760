/*
 * Request body holding a single innerid string, which is set only through the constructor.
 */
package com.dalranix.second.menred.entity;

public class GetYingShiChildAccountTokenRequest {

    String innerid;

    public GetYingShiChildAccountTokenRequest(String innerid) {
        this.innerid = innerid;
    }

}
