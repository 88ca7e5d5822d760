package com.dalranix.second.menred.entity.request;

import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

/**
 * Creates a linkage in a project. It carries the linkage as the editor holds it: name, project,
 * owner, on/off and its if, where and then lists.
 */
public class CreateLinkageRequest {
    private LinkageDetailsResponse.MsgbodyBean linkage;

    public CreateLinkageRequest(LinkageDetailsResponse.MsgbodyBean linkage) {
        this.linkage = linkage;
    }
}
