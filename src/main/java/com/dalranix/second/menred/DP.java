package com.dalranix.second.menred;

import java.io.Serializable;

/**
 * Holds one data point for a device as four strings: device id, data point id, a default value and
 * the data. Nothing is checked or converted, and fields stay null until set. toString quotes each
 * value and prints unset ones as null, keeping the field's own spelling, defalut, as its label.
 */
public class DP implements Serializable {
    private String devid;
    private String dpid;
    private String defalut;
    private String data;

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDefalut(String defalut) {
        this.defalut = defalut;
    }

    public String getDefalut() {
        return defalut;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DP{" +
                "devid='" + devid + '\'' +
                ", dpid='" + dpid + '\'' +
                ", defalut='" + defalut + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
