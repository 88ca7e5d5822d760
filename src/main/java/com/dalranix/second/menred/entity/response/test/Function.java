/*
 * Describes one function group in a room: location keys, a type string, a display name, a
 * selection flag and its device list. Floor reads the device list through getDevices when it
 * collects devices. toString renders the object as JSON with Gson.
 */
package com.dalranix.second.menred.entity.response.test;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class Function implements Serializable {

    private static final long serialVersionUID = 3481709446200844514L;

    Long id;
    String projectinnerid;
    String floorinnerid;
    String roominnerid;
    String type;
    String functionname;
    /**
     * Starts false with the no-arg constructor. The full constructor overwrites it with its
     * argument.
     */
    boolean isselect = false;
    /**
     * devices is not a constructor parameter, so it stays null until setDevices is called. Floor's
     * device queries skip a null list.
     */
    List<Device> devices;

    public Function(Long id, String projectinnerid, String floorinnerid, String roominnerid, String type,
            String functionname, boolean isselect) {
        this.id = id;
        this.projectinnerid = projectinnerid;
        this.floorinnerid = floorinnerid;
        this.roominnerid = roominnerid;
        this.type = type;
        this.functionname = functionname;
        this.isselect = isselect;
    }

    public Function() {
    }

    public String getFunctionname() {
        return functionname;
    }

    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }

    /**
     * Returns the same field as getIsselect.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getRoominnerid() {
        return roominnerid;
    }

    public void setRoominnerid(String roominnerid) {
        this.roominnerid = roominnerid;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectinnerid() {
        return this.projectinnerid;
    }

    public void setProjectinnerid(String projectinnerid) {
        this.projectinnerid = projectinnerid;
    }

    public String getFloorinnerid() {
        return this.floorinnerid;
    }

    public void setFloorinnerid(String floorinnerid) {
        this.floorinnerid = floorinnerid;
    }

    public boolean getIsselect() {
        return this.isselect;
    }
}
