/*
 * Holds one data point's settings and its current value. The settings cover protocol and point
 * ids, name, description, text, the value-set string, type, min/max range, unit, step and a config
 * map, plus the project, floor, room and device keys. The all-args constructor fills every
 * setting, but the value can only be changed through setData, which turns null into "". toString
 * renders the whole object as JSON with Gson. The nested converter maps the Object value to a
 * String column and back.
 */
package com.dalranix.second.menred.entity.response.test;

import com.google.gson.Gson;

import java.io.Serializable;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Serializable data-point record. Each instance holds its own point settings and its own value,
 * read through getData and setData.
 */
public class DPBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds. Changing it makes
     * earlier serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1418439099630925040L;

    /**
     * This point's own value, carried in serialized copies and in toString output. Starts as ""
     * and is never null.
     */
    private Object dpvalue = "";
    /**
     * 遥测控制点id
     */
    private int protocolid;
    private String innerid;
    private String deviceinnerid;
    private int dpid;
    private String name;
    private String desc;
    private String text;
    /**
     * 当前指令集
     */
    private String values;
    private int type;
    private String subjection;
    private String linkagetype;
    /**
     * max and min are set independently. Nothing in this class keeps min at or below max, and both
     * default to 0.
     */
    private int max;
    private int min;
    private String unit;
    /**
     * step is a boxed Float, so unlike max and min it can be null. It is null after the no-arg
     * constructor or when null is passed in.
     */
    private Float step;
    private String cfgmap;
    /**
     * These package-private fields have no access modifier, so other classes in this package can
     * read and write them without the getters. id is a Long and stays null until it is assigned.
     */
    Long id;
    String projectinnerid;
    String floorinnerid;
    String roominnerid;
    String functiontype;
    /**
     * 父设备ID
     */
    private int deviceid;

    /**
     * The argument order differs from the field order: the location keys come first, then
     * deviceid, deviceinnerid, innerid, protocolid and dpid. Callers must pass arguments in this
     * order. dpvalue is not a parameter, so it keeps its "" default.
     */
    public DPBean(Long id, String projectinnerid, String floorinnerid, String roominnerid, String functiontype,
            int deviceid, String deviceinnerid, String innerid, int protocolid, int dpid, String name, String desc,
            String text, String values, int type, String subjection, String linkagetype, int max, int min, String unit,
            Float step, String cfgmap) {
        this.id = id;
        this.projectinnerid = projectinnerid;
        this.floorinnerid = floorinnerid;
        this.roominnerid = roominnerid;
        this.functiontype = functiontype;
        this.deviceid = deviceid;
        this.deviceinnerid = deviceinnerid;
        this.innerid = innerid;
        this.protocolid = protocolid;
        this.dpid = dpid;
        this.name = name;
        this.desc = desc;
        this.text = text;
        this.values = values;
        this.type = type;
        this.subjection = subjection;
        this.linkagetype = linkagetype;
        this.max = max;
        this.min = min;
        this.unit = unit;
        this.step = step;
        this.cfgmap = cfgmap;
    }

    /**
     * Leaves int fields at 0, the other reference fields at null, and dpvalue at "".
     */
    public DPBean() {
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Float getStep() {
        return step;
    }

    public void setStep(Float step) {
        this.step = step;
    }
    
    public String getCfgmap() {
        return cfgmap;
    }

    public void setCfgmap(String cfgmap) {
        this.cfgmap = cfgmap;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceinnerid() {
        return deviceinnerid;
    }

    public void setDeviceinnerid(String deviceinnerid) {
        this.deviceinnerid = deviceinnerid;
    }

    /**
     * Returns whatever object setData stored, of any runtime type, or "" if setData was never
     * called.
     */
    public Object getData() {
        return dpvalue;

    }

    /**
     * A null argument is stored as "". Any other object is kept by reference, so later changes to
     * a mutable value show through getData.
     */
    public void setData(Object dpvalue) {
        if (dpvalue == null) {
            this.dpvalue = "";

        } else {
            this.dpvalue = dpvalue;
        }
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public int getProtocolid() {
        return protocolid;
    }

    public void setProtocolid(int protocolid) {
        this.protocolid = protocolid;
    }

    public int getDpid() {
        return dpid;
    }

    public void setDpid(int dpid) {
        this.dpid = dpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubjection() {
        return subjection;
    }

    public void setSubjection(String subjection) {
        this.subjection = subjection;
    }

    public String getLinkagetype() {
        return linkagetype;
    }

    public void setLinkagetype(String linkagetype) {
        this.linkagetype = linkagetype;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes the instance fields, including dpvalue.
        // serialVersionUID is static, so it is not written, and Gson's defaults omit fields that
        // are null.
        return new Gson().toJson(this);
    }

    /**
     * Converts the Object value to a String database column and back.
     */
    public static class ObjectConvert implements PropertyConverter<Object, String> {

        @Override
        public Object convertToEntityProperty(String databaseValue) {
            // Returns the stored text unchanged, so the value always reads back as a String
            // whatever type was saved. For example, Integer 25 is written as "25" and read back as
            // the String "25".
            if (databaseValue != null) {
                return databaseValue;
            } else {
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(Object entityProperty) {
            if (entityProperty != null) {
                // Uses the value's own toString, so its string form is what gets stored.
                return entityProperty.toString();
            }
            return null;
        }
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

    public String getRoominnerid() {
        return this.roominnerid;
    }

    public void setRoominnerid(String roominnerid) {
        this.roominnerid = roominnerid;
    }

    public String getFunctiontype() {
        return this.functiontype;
    }

    public void setFunctiontype(String functiontype) {
        this.functiontype = functiontype;
    }


}
