/*
 * Describes one floor: its ids, name, sort order, default flag, open-device count and room list.
 * getDeviceList walks rooms, then each room's functions, then each function's devices, and
 * collects the devices into a new list. getDeviceListByDeviceType runs the same walk but keeps
 * only the devices whose type matches the argument. toString renders the floor, including its
 * nested rooms, as JSON with Gson.
 */
package com.dalranix.second.menred.entity.response.test;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Floor implements Serializable {
    private static final long serialVersionUID = 1862125290405861210L;

    Long id;
    String projectinnerid;
    String innerid;
    int floorid;
    String floorname;
    /**
     * sort and isdefault are boxed Integers and may be null. Unboxing a null value to int throws
     * NullPointerException.
     */
    Integer sort;
    Integer isdefault;
    /**
     * The constructors never set rooms, so it stays null until setRooms is called. Until then both
     * device queries return an empty list.
     */
    List<Room> rooms;
    /**
     * This count starts at 0 and only changes through the constructor or the setter. Nothing here
     * derives it from rooms.
     */
    int device_open_number=0;

    public Floor(Long id, String projectinnerid, String innerid, int floorid, String floorname, Integer sort,
            Integer isdefault, int device_open_number) {
        this.id = id;
        this.projectinnerid = projectinnerid;
        this.innerid = innerid;
        this.floorid = floorid;
        this.floorname = floorname;
        this.sort = sort;
        this.isdefault = isdefault;
        this.device_open_number = device_open_number;
    }

    public Floor() {
    }


    public int getFloorid() {
        return floorid;
    }

    public void setFloorid(int floorid) {
        this.floorid = floorid;
    }


    public int getDevice_open_number() {
        return device_open_number;
    }

    public void setDevice_open_number(int device_open_number) {
        this.device_open_number = device_open_number;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Stores the caller's list reference, so later changes to that list affect getRooms and both
     * device queries.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    @Override
    public String toString() {
        // Serializes rooms along with the floor's own fields, so the JSON grows with the nested
        // rooms and whatever they contain.
        return new Gson().toJson(this);
    }

    /**
     * 获取当前层的设备
     */
    public List<Device> getDeviceList() {
        //设备列表
        List<Device> deviceList = new ArrayList<>();
        // A null rooms list, room, functions list, function or devices list is skipped. Each call
        // returns a fresh list ordered room by room, then function by function.
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                Room room = rooms.get(i);
                if (room != null) {
                    List<Function> functions = room.getFunctions();
                    if (functions != null) {
                        for (int j = 0; j < functions.size(); j++) {
                            Function function = functions.get(j);
                            if (function != null) {
                                List<Device> devices = function.getDevices();
                                if (devices != null) {
                                    // addAll keeps duplicates and null entries. A device listed
                                    // under two functions appears twice in the result.
                                    deviceList.addAll(devices);
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceList;
    }

    /**
     * 获取特定设备
     * @param deviceType 设备类型
     */
    public List<Device> getDeviceListByDeviceType(String deviceType) {
        //设备列表
        List<Device> deviceList = new ArrayList<>();
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                Room room = rooms.get(i);
                if (room != null) {
                    List<Function> functions = room.getFunctions();
                    if (functions != null) {
                        for (int j = 0; j < functions.size(); j++) {
                            Function function = functions.get(j);
                            if (function != null) {
                                List<Device> devices = function.getDevices();
                                if (devices != null) {
                                    for (int k = 0; k < devices.size(); k++) {
                                        Device device = devices.get(k);
                                        // The comparison is called on each device's type with
                                        // deviceType as the argument. Under the standard equals
                                        // contract, a null deviceType matches no device.
                                        if (device.getType().equals(deviceType)) {
                                            deviceList.add(device);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceList;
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

}
