/*
 * Records a last-chosen room as project, floor and room identifiers plus an optional Long id.
 */
package com.dalranix.second.menred.database;

public class LastTimeSelectRoomDatabase {
    Long id;
    String project_innerid;
    String floor_inner_id;
    String room_innerid;

    /**
     * The arguments are stored unchanged, so null identifiers pass through.
     */
    public LastTimeSelectRoomDatabase(Long id, String project_innerid, String floor_inner_id, String room_innerid) {
        this.id = id;
        this.project_innerid = project_innerid;
        this.floor_inner_id = floor_inner_id;
        this.room_innerid = room_innerid;
    }

    /**
     * Leaves every field null, since all four are reference types.
     */
    public LastTimeSelectRoomDatabase() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProject_innerid() {
        return project_innerid;
    }

    public void setProject_innerid(String project_innerid) {
        this.project_innerid = project_innerid;
    }

    public String getFloor_inner_id() {
        return floor_inner_id;
    }

    public void setFloor_inner_id(String floor_inner_id) {
        this.floor_inner_id = floor_inner_id;
    }

    public String getRoom_innerid() {
        return room_innerid;
    }

    public void setRoom_innerid(String room_innerid) {
        this.room_innerid = room_innerid;
    }
}
