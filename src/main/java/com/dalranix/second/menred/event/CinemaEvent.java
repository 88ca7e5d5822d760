/*
 * Carries one project device; the reference is stored as given, not copied, and the getter and
 * setter read or replace it.
 */
package com.dalranix.second.menred.event;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public class CinemaEvent {
    ProjectListResponse.Device device;

    public CinemaEvent(ProjectListResponse.Device device) {
        this.device = device;
    }

    public ProjectListResponse.Device getDevice() {
        return device;
    }

    public void setDevice(ProjectListResponse.Device device) {
        this.device = device;
    }
}
