/*
 * A room inside a project, holding links to its project and floor by inner id, display fields, and
 * a list of functions that each carry devices. `getAllDevice` flattens those functions into one
 * device list, which `Project`'s queries iterate; `get_device_type` gives the distinct device
 * types in first-seen order. The selection and first/last-of-floor flags are plain stored
 * booleans, and `toString` renders the room as Gson JSON.
 */
package com.dalranix.second.menred.entity.response.test;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Room implements Serializable{

    /**
     * Fixed stream identifier for Java serialization; changing it breaks deserializing previously
     * stored rooms.
     */
    private static final long serialVersionUID = 8588446517289874955L;

    Long id;
    String projectinnerid;
    String floorinnerid;
    String floorname;
    String innerid;
    /**
     * `Project` finds rooms by comparing this int; it defaults to 0 when never set.
     */
    int roomid;
    String roomname;
    int sort;
    Integer isdefault;
    String pic;
    int icon;

    /**
     * Source of the room's devices; may be `null`, in which case both device queries return empty
     * lists.
     */
    List<Function> functions;
    private boolean isselect=false;
    /**
     * Only stored and returned; nothing in this class derives it from the floor's room list.
     */
    private boolean isfirstroomoffloor=false;

    private boolean islastroomoffloor=false;


    public Room() {
    }

    /**
     * Does not take functions, so `functions` stays `null` and `getAllDevice` returns an empty
     * list until `setFunctions` is called.
     */
    public Room(Long id, String projectinnerid, String floorinnerid, String floorname, String innerid, int roomid,
                String roomname, int sort, Integer isdefault, String pic,
                boolean isselect, boolean isfirstroomoffloor, boolean islastroomoffloor, int icon) {
        this.id = id;
        this.projectinnerid = projectinnerid;
        this.floorinnerid = floorinnerid;
        this.floorname = floorname;
        this.innerid = innerid;
        this.roomid = roomid;
        this.roomname = roomname;
        this.sort = sort;
        this.isdefault = isdefault;
        this.pic = pic;
        this.isselect = isselect;
        this.isfirstroomoffloor = isfirstroomoffloor;
        this.islastroomoffloor = islastroomoffloor;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public boolean isIsfirstroomoffloor() {
        return isfirstroomoffloor;
    }

    public void setIsfirstroomoffloor(boolean isfirstroomoffloor) {
        this.isfirstroomoffloor = isfirstroomoffloor;
    }

    public boolean isIslastroomoffloor() {
        return islastroomoffloor;
    }

    public void setIslastroomoffloor(boolean islastroomoffloor) {
        this.islastroomoffloor = islastroomoffloor;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getFloorinnerid() {
        return floorinnerid;
    }

    public void setFloorinnerid(String floorinnerid) {
        this.floorinnerid = floorinnerid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<Function> getFunctions() {
        return functions;
    }

    public void setFunctions(List<Function> functions) {
        this.functions = functions;
    }

    /**
     * Gson output includes the nested function list and all of its devices.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Builds a new list on every call and never returns `null`. It skips `null` functions and
     * `null` device lists but copies `null` entries inside a device list as they are, which is why
     * `Project`'s walkers test `dev != null`. Example: functions [d1, d2], `null`, one whose
     * device list is `null`, and [d3] give [d1, d2, d3].
     */
    public List<Device> getAllDevice() {
        List<Device> alldevice = new ArrayList<>();
        if(functions!=null){
            for(int function_index=0;function_index<functions.size();function_index++){

                Function function=functions.get(function_index);
                if(function!=null){

                    List<Device> devices=function.getDevices();
                    if(devices!=null){
                        alldevice.addAll(function.getDevices());
                    }
                }
            }
        }


        return alldevice;
    }
    /**
     * Returns distinct, non-null device types in first-seen order across functions. Example:
     * devices typed "heater", "valve", "heater" give ["heater", "valve"].
     */
    public List<String> get_device_type(){
        List<String> devtype=new ArrayList<>();
        if(functions!=null){
            for(int function_index=0;function_index<functions.size();function_index++){

                Function function=functions.get(function_index);
                if(function!=null) {

                    List<Device> devices = function.getDevices();
                    if (devices != null) {

                        for (Device dev : devices) {
                            if(dev!=null){

                                String type = dev.getType();
                                // Deduplicates by a linear `contains` on the list rather than a
                                // set, which keeps insertion order, unlike the `HashSet` used in
                                // `Project`.
                                if(type!=null&&!devtype.contains(type)){
                                    devtype.add(type);
                                }
                            }
                        }
                    }
                }
            }
        }
        return devtype;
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
    /**
     * Reads the same field as `isIsselect()`; the two first/last getters below likewise duplicate
     * `isIsfirstroomoffloor()` and `isIslastroomoffloor()`.
     */
    public boolean getIsselect() {
        return this.isselect;
    }
    public boolean getIsfirstroomoffloor() {
        return this.isfirstroomoffloor;
    }
    public boolean getIslastroomoffloor() {
        return this.islastroomoffloor;
    }

}
