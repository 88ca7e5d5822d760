package com.mitanex.wy.eventjz;

import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class CinemaEventjz {
    ProjectListResponse.Device device;

    /**
     * Holds the device reference itself, and setDevice replaces it without copying.
     */
    public CinemaEventjz(ProjectListResponse.Device device) {
        this.device = device;
    }

    public ProjectListResponse.Device getDevice() {
        return device;
    }

    public void setDevice(ProjectListResponse.Device device) {
        this.device = device;
    }
}
