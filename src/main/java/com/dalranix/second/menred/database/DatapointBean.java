/*
 * Holds one datapoint definition from the device configuration, with every descriptive value kept
 * as a string. DeviceConfigurationTool fills it in one of two ways. Gson matches the
 * hyphen-prefixed keys named in the SerializedName annotations. The XML reader calls the setters
 * as it walks tags whose names lack the hyphen. The lists of these beans end up under each
 * protocol entry, and Serializable lets instances travel through Java serialization.
 */
package com.dalranix.second.menred.database;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DatapointBean implements Serializable{

    /**
     * Pinned version id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3407256082571911297L;
    /**
     * Has no annotation, so Gson fills it only from a key spelled exactly DatapointBeanId, and the
     * XML reader never sets it, leaving it null unless a caller does.
     */
    Long DatapointBeanId;

    /**
     * Primitive int, so it reads 0 when nothing sets it; Gson would match only a key named
     * protocolid, and the XML reader never touches it.
     */
    int protocolid;

    /**
     * The leading hyphen belongs to the JSON key name; the XML reader instead matches the bare tag
     * name, for example linkage.
     */
    @SerializedName("-linkage")
    private String linkage;
    @SerializedName("-dplevel")
    private String dplevel;
    @SerializedName("-Opt")
    private String Opt;
    @SerializedName("-id")
    private String id;
    @SerializedName("-name")
    private String name;
    @SerializedName("-type")
    private String type;
    @SerializedName("-xrw")
    private String xrw;
    @SerializedName("-tag")
    private String tag;
    @SerializedName("-desc")
    private String desc;
    @SerializedName("-names")
    private String names;
    @SerializedName("-values")
    private String values;
    @SerializedName("-groupapp")
    private String groupapp;
    @SerializedName("-subjection")
    private String subjection;
    /**
     * max, min, step and decimal stay strings, so any numeric use needs parsing by the caller, and
     * an absent value arrives as null rather than zero.
     */
    @SerializedName("-max")
    private String max;
    @SerializedName("-min")
    private String min;
    @SerializedName("-step")
    private String step;
    @SerializedName("-decimal")
    private String decimal;
    @SerializedName("-unit")
    private String unit;
    /**
     * The XML reader has no branch for cfgmap, so this value comes only from JSON or from a
     * caller.
     */
    @SerializedName("-cfgmap")
    private String cfgmap;

    /**
     * Sets every field in one call in declaration order; the opt argument fills the capitalised
     * Opt field.
     */
    public DatapointBean(Long datapointBeanId, int protocolid, String linkage, String dplevel, String opt, String id, String name, String type, String xrw, String tag, String desc, String names, String values, String groupapp, String subjection, String max, String min, String step, String decimal, String unit, String cfgmap) {
        DatapointBeanId = datapointBeanId;
        this.protocolid = protocolid;
        this.linkage = linkage;
        this.dplevel = dplevel;
        Opt = opt;
        this.id = id;
        this.name = name;
        this.type = type;
        this.xrw = xrw;
        this.tag = tag;
        this.desc = desc;
        this.names = names;
        this.values = values;
        this.groupapp = groupapp;
        this.subjection = subjection;
        this.max = max;
        this.min = min;
        this.step = step;
        this.decimal = decimal;
        this.unit = unit;
        this.cfgmap = cfgmap;
    }
    /**
     * The XML reader calls this before setting fields one tag at a time, and Gson can also create
     * instances through it.
     */
    public DatapointBean() {

    }



    /**
     * Returns a boxed Long that is null unless something set it, so unboxing it without a check
     * throws NullPointerException.
     */
    public Long getDatapointBeanId() {
        return DatapointBeanId;
    }

    public void setDatapointBeanId(Long datapointBeanId) {
        DatapointBeanId = datapointBeanId;
    }

    public int getProtocolid() {
        return protocolid;
    }

    public void setProtocolid(int protocolid) {
        this.protocolid = protocolid;
    }

    public String getLinkage() {
        return linkage;
    }

    public void setLinkage(String linkage) {
        this.linkage = linkage;
    }

    public String getDplevel() {
        return dplevel;
    }

    public void setDplevel(String dplevel) {
        this.dplevel = dplevel;
    }

    public String getOpt() {
        return Opt;
    }

    /**
     * Opt keeps its capital letter, and this setter and the matching getter are the only way
     * outside code reaches it.
     */
    public void setOpt(String Opt) {
        this.Opt = Opt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXrw() {
        return xrw;
    }

    public void setXrw(String xrw) {
        this.xrw = xrw;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getGroupapp() {
        return groupapp;
    }

    public void setGroupapp(String groupapp) {
        this.groupapp = groupapp;
    }

    public String getSubjection() {
        return subjection;
    }

    public void setSubjection(String subjection) {
        this.subjection = subjection;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCfgmap() {
        return cfgmap;
    }

    /**
     * Only JSON input or a caller reaches this setter, because the XML path leaves cfgmap null.
     */
    public void setCfgmap(String cfgmap) {
        this.cfgmap = cfgmap;
    }
}
