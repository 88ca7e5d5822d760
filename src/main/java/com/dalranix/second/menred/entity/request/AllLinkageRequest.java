package com.dalranix.second.menred.entity.request;

/**
 * Asks for a project's linkages; with an owner (an account's guid) only that account's, with a
 * null owner every linkage of the project.
 */
public class AllLinkageRequest {
    private String projectid;
    private String owner;

    public AllLinkageRequest(String projectid, String owner) {
        this.projectid = projectid;
        this.owner = owner;
    }
}
