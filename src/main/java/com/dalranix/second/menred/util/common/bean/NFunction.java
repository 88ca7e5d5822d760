package com.dalranix.second.menred.util.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One function group (a device type) and the devices of that type.
 */
public class NFunction implements Serializable {

    private String type;
    private List<NDevice> devices = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<NDevice> getDevices() {
        return devices;
    }
}
