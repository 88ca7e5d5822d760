/*
 * Stores an open state per account and project. The no-argument constructor starts with empty
 * strings and state 0.
 */
package com.dalranix.second.menred.database;

public class OpenLockDatabase {
    /**
     * The empty-string defaults apply only to the no-argument constructor. The full constructor
     * overwrites them even with null.
     */
    String accountInnerID="";
    String projectID="";
    /**
     * 0 is the initial state. No other values are defined here.
     */
    int openState = 0;
    Long id;

    public OpenLockDatabase() {
    }

    public OpenLockDatabase(Long id, String accountInnerID, String projectID, int openState) {
        this.id = id;
        this.accountInnerID = accountInnerID;
        this.projectID = projectID;
        this.openState = openState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountInnerID() {
        return accountInnerID;
    }

    public void setAccountInnerID(String accountInnerID) {
        this.accountInnerID = accountInnerID;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }
}
