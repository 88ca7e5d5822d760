package com.dalranix.second.menred.entity.request;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

/**
 * Replaces the linkage with the same innerid by the one the editor holds.
 */
public class UpdateLinkageRequest {
    private LinkageDetailsResponse.MsgbodyBean linkage;

    public UpdateLinkageRequest(LinkageDetailsResponse.MsgbodyBean linkage) {
        this.linkage = linkage;
    }
}
