package com.dalranix.second.menred.util.common.bean;

import java.io.Serializable;

/**
 * A data point of a scene action: type 1 is an enumeration (text and values are JSON arrays of
 * the same length), type 2 a number from min to max by step in unit; dpvalue is the chosen value.
 */
public class NDp implements Serializable {

    private Integer dpid;
    private String name;
    private String desc;
    private int type;
    private String text;
    private String values;
    private double max;
    private double min;
    private double step;
    private String unit;
    private double dpvalue;

    public Integer getDpid() {
        return dpid;
    }

    public void setDpid(Integer dpid) {
        this.dpid = dpid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDpvalue(double dpvalue) {
        this.dpvalue = dpvalue;
    }
}
