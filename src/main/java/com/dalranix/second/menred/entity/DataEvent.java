/*
 * Carries a floor and a room from ProjectListResponse together as one object; the constructor sets
 * both, and either may be null if passed as null or replaced later through its setter.
 */
package com.dalranix.second.menred.entity;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.io.Serializable;

public class DataEvent implements Serializable {
    ProjectListResponse.Floor floor;
    ProjectListResponse.Room  room;

    public DataEvent(ProjectListResponse.Floor floor, ProjectListResponse.Room room) {
        this.floor = floor;
        this.room = room;
    }

    public ProjectListResponse.Floor getFloor() {
        return floor;
    }

    public void setFloor(ProjectListResponse.Floor floor) {
        this.floor = floor;
    }

    public ProjectListResponse.Room getRoom() {
        return room;
    }

    public void setRoom(ProjectListResponse.Room room) {
        this.room = room;
    }
}
