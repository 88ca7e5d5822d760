/*
 * Mutable holder pairing a project inner id with a project name. The constructor sets both fields,
 * and the setters can replace each one later. Neither value is checked for null or empty.
 */
package com.dalranix.second.menred.event;

public class ProjectDetailsActivityRefreshEvent {

    String project_inner_id;
    String project_name;

    public ProjectDetailsActivityRefreshEvent(String project_inner_id, String project_name) {
        this.project_inner_id = project_inner_id;
        this.project_name = project_name;
    }

    public String getProject_inner_id() {
        return project_inner_id;
    }

    public void setProject_inner_id(String project_inner_id) {
        this.project_inner_id = project_inner_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }
}
