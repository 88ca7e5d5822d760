/*
 * Records a last-chosen report selection: project, floor, room, type, device inner id, numeric
 * device id and report type.
 */
package com.dalranix.second.menred.database;

public class LastTimeSelectReportTypeDatabase {
    /**
     * The id is null until assigned, and device_id defaults to 0 under the no-argument
     * constructor.
     */
    Long id;
    String project_innerid;
    String floor_inner_id;
    String room_innerid;
    String type;
    /**
     * The device is held both as a string inner id and as a numeric device_id. The two are set
     * independently, and nothing here keeps them consistent.
     */
    String device_innerid;
    int device_id;
    String report_type;

    /**
     * Six of the eight parameters are Strings, so argument order must follow the field order
     * exactly. Nulls are stored unchanged.
     */
    public LastTimeSelectReportTypeDatabase(Long id, String project_innerid, String floor_inner_id, String room_innerid, String type, String device_innerid, int device_id, String report_type) {
        this.id = id;
        this.project_innerid = project_innerid;
        this.floor_inner_id = floor_inner_id;
        this.room_innerid = room_innerid;
        this.type = type;
        this.device_innerid = device_innerid;
        this.device_id = device_id;
        this.report_type = report_type;
    }

    public LastTimeSelectReportTypeDatabase() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevice_innerid() {
        return device_innerid;
    }

    public void setDevice_innerid(String device_innerid) {
        this.device_innerid = device_innerid;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }
}
