/*
 * Write-only request body naming a project, device, time and cycle for a report; devid is a String
 * here, though gateway messages carry device ids as int.
 */
package com.dalranix.second.menred.entity;

public class QueryKongTiaoReportRequest {
    private int cycle;
    private String projectid;
    private String time;
    private String devid;

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }
}
