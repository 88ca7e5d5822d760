/*
 * Request body holding only a project id, fixed at construction.
 */
package com.dalranix.second.menred.entity.request;

public class ActionScenarioRequest {
    private String projectid;

    public ActionScenarioRequest(String projectid) {
        this.projectid = projectid;
    }
}
