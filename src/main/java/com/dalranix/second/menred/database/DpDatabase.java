/*
 * Holds one data point definition as plain string fields, filled by Gson from JSON whose keys
 * carry a leading hyphen, for example "-max". The no-argument constructor leaves every field null
 * except protocolid, which is 0. The full constructor sets all eighteen fields in one call.
 */
package com.dalranix.second.menred.database;

import com.google.gson.annotations.SerializedName;

public class DpDatabase {
    /**
     * dpDatabaseID and protocolid have no SerializedName, so Gson reads them only under their own
     * field names. They are left unset, as null and 0, when the JSON has only hyphen-prefixed
     * keys.
     */
    Long dpDatabaseID;
    int protocolid;
    /**
     * Each annotation maps a hyphen-prefixed JSON key, which is not a legal Java identifier, onto
     * a normal field name.
     */
    @SerializedName("-linkage")
    private String linkage;
    @SerializedName("-dplevel")
    private String dplevel;
    @SerializedName("-id")
    private  String id;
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
    /**
     * max, min, step and decimal are stored as strings as received. Any numeric use requires
     * parsing by the caller, and that parsing fails on null or non-numeric text.
     */
    @SerializedName("-max")
    private String max;
    @SerializedName("-min")
    private String min;
    @SerializedName("-step")
    private String step;
    @SerializedName("-decimal")
    private String decimal;
    @SerializedName("-groupapp")
    private String groupapp;
    @SerializedName("-subjection")
    private String subjection;

    /**
     * The parameter order must match the field order shown, because all parameters after the first
     * two are Strings and a swap would compile silently.
     */
    public DpDatabase(Long dpDatabaseID, int protocolid, String linkage, String dplevel, String id, String name, String type, String xrw, String tag, String desc, String names, String values, String max, String min, String step, String decimal, String groupapp, String subjection) {
        this.dpDatabaseID = dpDatabaseID;
        this.protocolid = protocolid;
        this.linkage = linkage;
        this.dplevel = dplevel;
        this.id = id;
        this.name = name;
        this.type = type;
        this.xrw = xrw;
        this.tag = tag;
        this.desc = desc;
        this.names = names;
        this.values = values;
        this.max = max;
        this.min = min;
        this.step = step;
        this.decimal = decimal;
        this.groupapp = groupapp;
        this.subjection = subjection;
    }

    public DpDatabase() {
    }

    public Long getDpDatabaseID() {
        return dpDatabaseID;
    }

    public void setDpDatabaseID(Long dpDatabaseID) {
        this.dpDatabaseID = dpDatabaseID;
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

}
