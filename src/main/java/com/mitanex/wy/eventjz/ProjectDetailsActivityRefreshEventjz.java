/*
 * Mutable holder for a project's inner ID and project name. The constructor fills both, and the
 * setters can change either later; neither value is checked, so null or empty strings pass through
 * unchanged.
 */
package com.mitanex.wy.eventjz;

public class ProjectDetailsActivityRefreshEventjz {
    // 刷新项目详细页
    String project_inner_id;
    String project_name;

    public ProjectDetailsActivityRefreshEventjz(String project_inner_id, String project_name) {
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
