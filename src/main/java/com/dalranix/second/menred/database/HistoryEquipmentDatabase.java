/*
 * Holds one device history entry: project, device id, protocol, name, type, icon, operation time,
 * state and an sos string. It is built through the full constructor or field by field through
 * setters.
 */
package com.dalranix.second.menred.database;

public class HistoryEquipmentDatabase {
    /**
     * The boxed Long id can stay null until assigned, while the primitive ints and the long
     * default to 0 in the no-argument constructor.
     */
    Long id;
    String project_inner_id;
    int device_id;
    int protocol_id;
    String device_name;
    String device_type;
    int icon;
    /**
     * A plain long whose unit is set by whoever writes it. Readers must use the same convention to
     * compare or sort entries.
     */
    long operation_time;
    int device_state;
    /**
     * Unlike the numeric fields, sos stays null unless it is set.
     */
    String sos;

    /**
     * Every argument is stored as given, including null strings. Parameter order follows field
     * order, and device_id and protocol_id are adjacent ints that a swap would not catch.
     */
    public HistoryEquipmentDatabase(Long id, String project_inner_id, int device_id, int protocol_id, String device_name, String device_type, int icon, long operation_time, int device_state,String sos) {
        this.id = id;
        this.project_inner_id = project_inner_id;
        this.device_id = device_id;
        this.protocol_id = protocol_id;
        this.device_name = device_name;
        this.device_type = device_type;
        this.icon = icon;
        this.operation_time = operation_time;
        this.device_state = device_state;
        this.sos=sos;
    }

    public HistoryEquipmentDatabase() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProject_inner_id() {
        return project_inner_id;
    }

    public void setProject_inner_id(String project_inner_id) {
        this.project_inner_id = project_inner_id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public long getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(long operation_time) {
        this.operation_time = operation_time;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getDevice_state() {
        return device_state;
    }

    public void setDevice_state(int device_state) {
        this.device_state = device_state;
    }

    public int getProtocol_id() {
        return protocol_id;
    }

    public void setProtocol_id(int protocol_id) {
        this.protocol_id = protocol_id;
    }

    public String getSos() {
        return sos;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }
}
