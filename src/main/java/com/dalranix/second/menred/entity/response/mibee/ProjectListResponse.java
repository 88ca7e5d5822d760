/*
 * Models the project list as nested objects and adds lookups that walk them: Project flattens its
 * floors, rooms and functions into one device list through Room.getAllDevice, and getDeviceById
 * and Floor.getDeviceListByDeviceType build on the same walk. Device answers questions about its
 * dps by name or id, turns enumerated dps into value and label pairs, and renders display text by
 * trying a tag list in order through textByTags and dpText. Each walk skips null lists and null
 * elements and returns an empty list, null or 0 instead of throwing. Getters hand out the live
 * lists, so edits reach the project, while getCloneFloors returns an independent copy.
 */
package com.dalranix.second.menred.entity.response.mibee;

import com.dalranix.second.menred.AirConditionModeTag;
import com.dalranix.second.menred.AirConditionPowerTag;
import com.dalranix.second.menred.AirConditionSetSpeedTag;
import com.dalranix.second.menred.AirConditionSetTempTag;
import com.dalranix.second.menred.AirSwitchPowerTag;
import com.dalranix.second.menred.CurtainPowerTag;
import com.dalranix.second.menred.DehumiPowerTag;
import com.dalranix.second.menred.FreshAirFansetTag;
import com.dalranix.second.menred.FreshAirModeTag;
import com.dalranix.second.menred.FreshAirPowerTag;
import com.dalranix.second.menred.FreshAirSettempTag;
import com.dalranix.second.menred.HeatingModeTag;
import com.dalranix.second.menred.HeatingPowerTag;
import com.dalranix.second.menred.HeatingSetTempTag;
import com.dalranix.second.menred.HeatpumpModeTag;
import com.dalranix.second.menred.HeatpumpPowerTag;
import com.dalranix.second.menred.HeatpumpTempTag;
import com.dalranix.second.menred.LightingBrightnessTag;
import com.dalranix.second.menred.LightingPowerTag;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cloud's project list: each project holds floors, each floor rooms, each room functions
 * (device groups by type) and each function devices with their data points (dps).
 */
public class ProjectListResponse implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * The projects; null when none were set, so check before iterating.
     */
    private List<Project> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<Project> getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(List<Project> msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * One project and its floor tree. Its lookup methods rebuild the device list on every call, so
     * each lookup on a large project costs a full walk.
     */
    public static class Project implements Serializable {
        private String innerid;
        private String name;
        private String srcaddress;
        private String address;
        /** The gateway's public IP address, which the weather request falls back on. */
        private String ipaddress;
        private String pic;
        private String main_mobile;
        private String rokidurl;
        private String dealerid;
        private int mqtt;
        private int customer_level;
        /**
         * Kept as raw text; nothing in this class parses it.
         */
        private String customer_permission;
        /**
         * Boxed, as is customer_messagetype, so an absent value stays null instead of reading as
         * 0; unboxing a null one throws NullPointerException.
         */
        private Integer customer_notdisturb;
        private Integer customer_messagetype;
        /** 我的场景 */
        private String scenetext = "";
        /** 我的定时 */
        private String scheduletext = "";
        private List<Floor> floors;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIpaddress() {
            return ipaddress;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMain_mobile() {
            return main_mobile;
        }

        public void setMain_mobile(String main_mobile) {
            this.main_mobile = main_mobile;
        }

        public String getRokidurl() {
            return rokidurl;
        }

        public void setRokidurl(String rokidurl) {
            this.rokidurl = rokidurl;
        }

        public String getDealerid() {
            return dealerid;
        }

        public void setDealerid(String dealerid) {
            this.dealerid = dealerid;
        }

        public int getMqtt() {
            return mqtt;
        }

        public void setMqtt(int mqtt) {
            this.mqtt = mqtt;
        }

        public int getCustomer_level() {
            return customer_level;
        }

        public void setCustomer_level(int customer_level) {
            this.customer_level = customer_level;
        }

        public String getCustomer_permission() {
            return customer_permission;
        }

        public void setCustomer_permission(String customer_permission) {
            this.customer_permission = customer_permission;
        }

        public Integer getCustomer_notdisturb() {
            return customer_notdisturb;
        }

        public void setCustomer_notdisturb(Integer customer_notdisturb) {
            this.customer_notdisturb = customer_notdisturb;
        }

        public Integer getCustomer_messagetype() {
            return customer_messagetype;
        }

        public void setCustomer_messagetype(Integer customer_messagetype) {
            this.customer_messagetype = customer_messagetype;
        }

        public String getScenetext() {
            return scenetext;
        }

        public void setScenetext(String scenetext) {
            this.scenetext = scenetext;
        }

        public String getScheduletext() {
            return scheduletext;
        }

        public void setScheduletext(String scheduletext) {
            this.scheduletext = scheduletext;
        }

        /**
         * Returns the live list: adding, removing or editing floors through it changes this
         * project, unlike getCloneFloors.
         */
        public List<Floor> getFloors() {
            return floors;
        }

        public void setFloors(List<Floor> floors) {
            this.floors = floors;
        }

        /** A deep copy of the floors, so a screen can change it without touching the project. */
        public List<Floor> getCloneFloors() {
            List<Floor> copy = null;
            if (floors != null) {
                // Serializing and parsing back builds new objects at every level, including the
                // expand and isselect flags. A DPBean's data, typed Object, comes back as one of
                // Gson's generic kinds, so an int 3 returns as the Double 3.0; toInteger and
                // dpText still work because they parse through toString.
                Gson gson = new Gson();
                // The TypeToken carries the generic type past erasure, so Gson builds Floor
                // objects rather than maps.
                copy = gson.fromJson(gson.toJson(floors), new TypeToken<List<Floor>>() {
                }.getType());
            }
            // When floors is null the result is a fresh empty list, so callers never get null.
            return copy != null ? copy : new ArrayList<Floor>();
        }

        /** The floors other than the default one (isdefault 1, the unallocated devices). */
        public List<Floor> getWithOutDefaultFloors() {
            List<Floor> list = new ArrayList<>();
            if (floors != null) {
                for (Floor floor : floors) {
                    // A null isdefault counts as an ordinary floor: floors with isdefault 1, 0 and
                    // null keep the last two. Null floors are dropped.
                    if (floor != null && (floor.getIsdefault() == null || floor.getIsdefault() != 1)) {
                        list.add(floor);
                    }
                }
            }
            return list;
        }

        /** Every device of every room, in floor, room and function order. */
        public List<Device> getAllDevice() {
            // A new list on each call, but it holds the same Device objects, so changing a device
            // through it changes the project.
            List<Device> devices = new ArrayList<>();
            if (floors != null) {
                for (Floor floor : floors) {
                    if (floor != null && floor.getRooms() != null) {
                        for (Room room : floor.getRooms()) {
                            if (room != null) {
                                // Room.getAllDevice returns an empty list for a room without
                                // functions, so no further null check is needed here.
                                devices.addAll(room.getAllDevice());
                            }
                        }
                    }
                }
            }
            return devices;
        }

        /** The device whose deviceid matches, or null. */
        public Device getDeviceById(int deviceid) {
            // Scans every device in floor, room and function order; when two devices share an id,
            // the first one found wins.
            for (Device device : getAllDevice()) {
                if (device != null && device.getDeviceid() == deviceid) {
                    return device;
                }
            }
            return null;
        }

        /** The room whose numeric roomid matches, or null. */
        public Room get_room_by_room_inner_id(int roomid) {
            if (floors != null) {
                for (Floor floor : floors) {
                    if (floor != null && floor.getRooms() != null) {
                        for (Room room : floor.getRooms()) {
                            // Matches on the int roomid; a room whose innerid is null is passed
                            // over even when its roomid matches. The first match in floor order
                            // wins.
                            if (room != null && room.getInnerid() != null && room.getRoomid() == roomid) {
                                return room;
                            }
                        }
                    }
                }
            }
            return null;
        }

        /** The roomid of the room whose floor name followed by room name equals room_name, else 0. */
        public int getRoomIDByRoomName(String room_name) {
            if (room_name != null && floors != null) {
                for (Floor floor : floors) {
                    if (floor != null && floor.getRooms() != null) {
                        for (Room room : floor.getRooms()) {
                            // The two names are joined with no separator: floorname "1F" and
                            // roomname "Room" give "1FRoom". A null floorname joins as the four
                            // letters null, giving "nullRoom".
                            if (room != null && room_name.equals(room.getFloorname() + room.getRoomname())) {
                                return room.getRoomid();
                            }
                        }
                    }
                }
            }
            // 0 means no match, so a room whose roomid is 0 cannot be told apart from a miss.
            return 0;
        }
    }

    public static class Floor implements Serializable {
        private String innerid;
        private int floorid;
        private String floorname;
        private int sort;
        /**
         * Boxed so an absent value stays null; getWithOutDefaultFloors treats null like any value
         * other than 1.
         */
        private Integer isdefault;
        private List<Room> rooms;
        private boolean expand;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public int getFloorid() {
            return floorid;
        }

        public void setFloorid(int floorid) {
            this.floorid = floorid;
        }

        public String getFloorname() {
            return floorname;
        }

        public void setFloorname(String floorname) {
            this.floorname = floorname;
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

        public List<Room> getRooms() {
            return rooms;
        }

        public void setRooms(List<Room> rooms) {
            this.rooms = rooms;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        /** The devices of this floor whose type equals deviceType. */
        public List<Device> getDeviceListByDeviceType(String deviceType) {
            // The result keeps room order, and within each room the function order that
            // Room.getAllDevice gives.
            List<Device> list = new ArrayList<>();
            if (rooms != null) {
                for (Room room : rooms) {
                    if (room != null) {
                        for (Device device : room.getAllDevice()) {
                            // The type is compared with equals, so case matters; a null deviceType
                            // matches no device, and devices without a type are skipped.
                            if (device != null && device.getType() != null && device.getType().equals(deviceType)) {
                                list.add(device);
                            }
                        }
                    }
                }
            }
            return list;
        }
    }

    /**
     * A room also carries its floor's name, which getRoomIDByRoomName reads instead of the
     * enclosing Floor's name.
     */
    public static class Room implements Serializable {
        private String innerid;
        private int roomid;
        private String roomname;
        private String floorinnerid;
        private String floorname;
        private int icon;
        private String pic;
        private List<Function> functions;
        private boolean isselect;
        private boolean isfirstroomoffloor;
        private boolean islastroomoffloor;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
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

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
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

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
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

        /** The devices of all this room's functions, in function order; never null. */
        public List<Device> getAllDevice() {
            // A fresh list each call; a function that is null or has a null device list adds
            // nothing. The devices in it are the room's own objects.
            List<Device> devices = new ArrayList<>();
            if (functions != null) {
                for (Function function : functions) {
                    if (function != null && function.getDevices() != null) {
                        devices.addAll(function.getDevices());
                    }
                }
            }
            return devices;
        }

        /** The device types in this room, each once, in the order first seen. */
        public List<String> get_device_type() {
            List<String> types = new ArrayList<>();
            for (Device device : getAllDevice()) {
                // contains keeps each type once, in first-seen order: devices typed A, B, A give
                // [A, B]. Each device costs a scan of the types found so far.
                if (device != null && device.getType() != null && !types.contains(device.getType())) {
                    types.add(device.getType());
                }
            }
            return types;
        }
    }

    /**
     * Groups a room's devices under one type string; Room.getAllDevice joins the groups in list
     * order.
     */
    public static class Function implements Serializable {
        private String type;
        private List<Device> devices;
        private boolean isselect;
        private boolean expand;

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

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    /**
     * One device with its location, its dps and its parts. Lookups by dp name or id return the
     * first match in dplist order.
     */
    public static class Device implements Serializable {
        private String innerid;
        private int deviceid;
        private String name;
        private String type;
        private int protocolid;
        private int parentid;
        private String sn;
        private String validatecode;
        private int floorid;
        private int roomid;
        private String floorname;
        private String roomname;
        private String newfloorid;
        private String newroomid;
        private String floor_innerid;
        private String room_innerid;
        private String issecuritydev;
        private String brand;
        private String model1;
        private String model2;
        private String extend;
        /**
         * Stored as text although setElectricity takes an int, so the getter returns the number in
         * decimal form.
         */
        private String electricity;
        private List<DPBean> dplist;
        private List<PartBean> parts;
        private int delay;
        private boolean isselect;
        private boolean isdimming;
        private long lastUpdateSettempTime;
        /** The playing song's name, set from the gateway's playerinfo. */
        private String song_name;
        /** 1 while the air switch reports a warning, 0 once it is cleared. */
        private int air_switch_exception_state;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public int getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(int deviceid) {
            this.deviceid = deviceid;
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

        public int getProtocolid() {
            return protocolid;
        }

        public void setProtocolid(int protocolid) {
            this.protocolid = protocolid;
        }

        public int getParentid() {
            return parentid;
        }

        public void setParentid(int parentid) {
            this.parentid = parentid;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getValidatecode() {
            return validatecode;
        }

        public void setValidatecode(String validatecode) {
            this.validatecode = validatecode;
        }

        public int getFloorid() {
            return floorid;
        }

        public void setFloorid(int floorid) {
            this.floorid = floorid;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getFloorname() {
            return floorname;
        }

        public void setFloorname(String floorname) {
            this.floorname = floorname;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getNewfloorid() {
            return newfloorid;
        }

        public void setNewfloorid(String newfloorid) {
            this.newfloorid = newfloorid;
        }

        public String getNewroomid() {
            return newroomid;
        }

        public void setNewroomid(String newroomid) {
            this.newroomid = newroomid;
        }

        public void setFloor_innerid(String floor_innerid) {
            this.floor_innerid = floor_innerid;
        }

        public void setRoom_innerid(String room_innerid) {
            this.room_innerid = room_innerid;
        }

        public String getIssecuritydev() {
            return issecuritydev;
        }

        public void setIssecuritydev(String issecuritydev) {
            this.issecuritydev = issecuritydev;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel1() {
            return model1;
        }

        public String getModel2() {
            return model2;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public String getElectricity() {
            return electricity;
        }

        public void setElectricity(int electricity) {
            // String.valueOf turns 80 into "80"; a negative value keeps its sign.
            this.electricity = String.valueOf(electricity);
        }

        public List<DPBean> getDplist() {
            return dplist;
        }

        public void setDplist(List<DPBean> dplist) {
            this.dplist = dplist;
        }

        public List<PartBean> getParts() {
            return parts;
        }

        public void setParts(List<PartBean> parts) {
            this.parts = parts;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }

        public boolean isIsdimming() {
            return isdimming;
        }

        public void setIsdimming(boolean isdimming) {
            this.isdimming = isdimming;
        }

        public long getLastUpdateSettempTime() {
            return lastUpdateSettempTime;
        }

        public String getSong_name() {
            return song_name;
        }

        public void setSong_name(String song_name) {
            this.song_name = song_name;
        }

        public int getAir_switch_exception_state() {
            return air_switch_exception_state;
        }

        public void setAir_switch_exception_state(int air_switch_exception_state) {
            this.air_switch_exception_state = air_switch_exception_state;
        }

        public void setLastUpdateSettempTime(long lastUpdateSettempTime) {
            this.lastUpdateSettempTime = lastUpdateSettempTime;
        }

        /** The first dp with this name, or null. */
        public DPBean getDpBeanByDpName(String dpName) {
            // A null dpName or a missing dplist gives null; a dp whose name is null never matches,
            // because equals is called on dpName.
            if (dplist != null && dpName != null) {
                for (DPBean dp : dplist) {
                    if (dp != null && dpName.equals(dp.getName())) {
                        return dp;
                    }
                }
            }
            return null;
        }

        /**
         * The first dp whose dpid equals the argument, or null when dplist is null or holds no
         * such dp.
         */
        public DPBean getDpBeanByDpID(int dpid) {
            if (dplist != null) {
                for (DPBean dp : dplist) {
                    if (dp != null && dp.getDpid() == dpid) {
                        return dp;
                    }
                }
            }
            return null;
        }

        /** The id of the dp with this name, or -1 when the device has none. */
        public int getDpIDByDpName(String dpName) {
            DPBean dp = getDpBeanByDpName(dpName);
            // -1 stands for no dp, so callers must test for it before using the id.
            return dp != null ? dp.getDpid() : -1;
        }

        /**
         * True only when a dp with exactly this name exists; that dp's data is not checked.
         */
        public boolean isDpExitByName(String dpName) {
            return getDpBeanByDpName(dpName) != null;
        }

        /** The choices of an enumerated dp, its values paired with its texts; null without such a dp. */
        public List<KeyValueData> getKeyValueData(int dpid) {
            // Gives null when the dp is missing or lacks values or text, but an empty list when
            // both are present yet unparsable or empty arrays.
            DPBean dp = getDpBeanByDpID(dpid);
            if (dp == null || dp.getValues() == null || dp.getText() == null) {
                return null;
            }
            List<KeyValueData> list = new ArrayList<>();
            try {
                // values and text hold JSON arrays as strings and are paired by index: with values
                // "[0,1]" and text "["Off","On"]" the result is (0, Off) and (1, On).
                JSONArray values = new JSONArray(dp.getValues());
                JSONArray texts = new JSONArray(dp.getText());
                // The shorter array bounds the loop, so extra values or texts are dropped. Each
                // value is parsed as a double and cast, which truncates: "2.0" gives 2 and "1.7"
                // gives 1; a value that is not a number throws and ends the loop, keeping the
                // pairs already built.
                for (int i = 0; i < values.length() && i < texts.length(); i++) {
                    list.add(new KeyValueData((int) Double.parseDouble(values.get(i).toString()), texts.getString(i)));
                }
            } catch (Exception e) {
                // values or text not a JSON array: the choices read so far
            }
            return list;
        }

        /** The stored data of the dp with this id, or null. */
        public Object getDpDataByDpID(int dpid) {
            DPBean dp = getDpBeanByDpID(dpid);
            // Returns data as stored, of whatever runtime type it was given, such as a Double in a
            // copy from getCloneFloors.
            return dp != null ? dp.getData() : null;
        }

        /** The data of the named dp as a whole number, or null when it is missing or not a number. */
        public Integer getDpDataIntByDpName(String dpName) {
            DPBean dp = getDpBeanByDpName(dpName);
            // toInteger truncates, so a dp holding 25.6 gives 25.
            return dp != null ? toInteger(dp.getData()) : null;
        }

        /**
         * The filter life left: the least of cycle minus used over the filter dps the device has
         * (filter, A, B, C), or null when it has none.
         */
        public Integer getFilterTime() {
            // remaining stays null until a filter pair qualifies, which is how a device without
            // filter dps gets null.
            Integer remaining = null;
            for (String filter : new String[]{"filter", "filterA", "filterB", "filterC"}) {
                // A filter counts only when both its cycle and used dps exist and hold numbers.
                // With filtercycle 100 and filterused 30, then filterAcycle 50 and filterAused 45,
                // remaining goes to 70 and then to 5, and 5 is returned.
                Integer cycle = getDpDataIntByDpName(filter + "cycle");
                Integer used = getDpDataIntByDpName(filter + "used");
                if (cycle != null && used != null && (remaining == null || cycle - used < remaining)) {
                    // The difference is not clamped: used 120 against cycle 100 gives -20.
                    remaining = cycle - used;
                }
            }
            return remaining;
        }

        /**
         * Parses through toString and Double, so the Integer 12, the Double 12.0 and the string
         * "12" all give 12.
         */
        private static Integer toInteger(Object data) {
            if (data == null) {
                return null;
            }
            try {
                // The cast truncates toward zero, so 12.9 gives 12 and -0.5 gives 0; values beyond
                // the int range saturate at Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
                return (int) Double.parseDouble(data.toString());
            } catch (NumberFormatException e) {
                // Text such as "abc" lands here and yields null rather than an error.
                return null;
            }
        }

        /**
         * The display text of a dp, followed by a space: for an enumeration (type 1) the entry of
         * text at the index of the data in values, otherwise the data with its unit. Empty when
         * the device has no such dp or no data.
         */
        private static String dpText(DPBean dp, String suffix) {
            if (dp == null || dp.getData() == null) {
                return "";
            }
            String data = dp.getData().toString();
            // Type 1 is treated as an enumeration: the suffix argument and the unit are ignored
            // and the label comes from text.
            if (dp.getType() == 1) {
                try {
                    JSONArray values = new JSONArray(dp.getValues());
                    JSONArray texts = new JSONArray(dp.getText());
                    // Data and values are compared as doubles, so data "2" matches the value 2.0:
                    // with values "[0,1,2]" and text "["Low","Mid","High"]", data 2 gives "High ".
                    double value = Double.parseDouble(data);
                    for (int i = 0; i < values.length() && i < texts.length(); i++) {
                        if (Double.parseDouble(values.get(i).toString()) == value) {
                            // When values repeat, the first matching index wins.
                            return texts.getString(i) + " ";
                        }
                    }
                } catch (Exception e) {
                    // values or text not a JSON array, or data not a number: no text
                }
                // Reached when no value equals the data, or after a parse failure.
                return "";
            }
            if (data.length() == 0) {
                return "";
            }
            // A non-null suffix replaces the dp's unit rather than adding to it: data 26 with
            // suffix ℃ gives "26℃ " whatever the unit, and with a null suffix and unit % it gives
            // "26% ".
            if (suffix == null) {
                suffix = dp.getUnit() != null ? dp.getUnit() : "";
            }
            return data + suffix + " ";
        }

        /**
         * Tags are tried in list order, and the first one the device has decides, even when its
         * data is empty; later tags are not tried. A device with none of the tags gives empty
         * text.
         */
        private String textByTags(List<String> tags, String suffix) {
            for (String tag : tags) {
                DPBean dp = getDpBeanByDpName(tag);
                if (dp != null) {
                    return dpText(dp, suffix);
                }
            }
            return "";
        }

        private String textById(int dpid) {
            // Passes no suffix, so the dp's own unit, if any, follows the data.
            return dpText(getDpBeanByDpID(dpid), null);
        }

        /**
         * Each of these getters pairs a tag list with textByTags; the temperature getters pass ℃,
         * which replaces whatever unit the dp carries.
         */
        public String get_air_condition_power_text() {
            return textByTags(AirConditionPowerTag.getTagList(), null);
        }

        public String get_air_condition_mode_text() {
            return textByTags(AirConditionModeTag.getTagList(), null);
        }

        public String get_air_condition_wind_speed_text() {
            return textByTags(AirConditionSetSpeedTag.getTagList(), null);
        }

        public String get_air_condition_temperature_text() {
            return textByTags(AirConditionSetTempTag.getTagList(), "℃");
        }

        public String get_heating_power_text() {
            return textByTags(HeatingPowerTag.getTagList(), null);
        }

        public String get_heating_mode_text() {
            return textByTags(HeatingModeTag.getTagList(), null);
        }

        public String get_heating_temperature_text() {
            return textByTags(HeatingSetTempTag.getTagList(), "℃");
        }

        public String get_fresh_air_power_text() {
            return textByTags(FreshAirPowerTag.getTagList(), null);
        }

        public String get_fresh_air_mode_text() {
            return textByTags(FreshAirModeTag.getTagList(), null);
        }

        public String get_fresh_air_wind_speed_text() {
            return textByTags(FreshAirFansetTag.getTagList(), null);
        }

        public String get_fresh_air_temperature_text() {
            return textByTags(FreshAirSettempTag.getTagList(), "℃");
        }

        public String get_lighting_power_text() {
            return textByTags(LightingPowerTag.getTagList(), null);
        }

        public String get_lighting_brightness_text() {
            return textByTags(LightingBrightnessTag.getTagList(), null);
        }

        public String get_curtain_power_text() {
            return textByTags(CurtainPowerTag.getTagList(), null);
        }

        public String get_security_power_text() {
            // Uses a single fixed tag, power, instead of a tag class.
            return textByTags(Collections.singletonList("power"), null);
        }

        public String get_dehumi_power_text() {
            return textByTags(DehumiPowerTag.getTagList(), null);
        }

        public String get_heat_pump_power_text() {
            return textByTags(HeatpumpPowerTag.getTagList(), null);
        }

        public String get_heat_pump_mode_text() {
            return textByTags(HeatpumpModeTag.getTagList(), null);
        }

        public String get_heat_pump_temperature_text() {
            return textByTags(HeatpumpTempTag.getTagList(), "℃");
        }

        public String get_air_switch_power_text() {
            return textByTags(AirSwitchPowerTag.getTagList(), null);
        }

        /** Music player dps: 701 power, 702 play state, 706 volume, 708 source, 709 play mode, 713 song. */
        public String get_music_power_text() {
            return textById(701);
        }

        public String get_music_play_state_text() {
            return textById(702);
        }

        public String get_music_volume_text() {
            return textById(706);
        }

        public String get_music_song_resource_text() {
            return textById(708);
        }

        public String get_music_play_mode_text() {
            return textById(709);
        }

        /** The song dp's text when it holds a plain name; empty when it holds the song's JSON. */
        public String get_music_play_resoucre_text() {
            String song = get_music_play_song_text();
            // A null song also gives empty text; any occurrence of songsname anywhere in the text
            // counts, not only as a key.
            return song == null || song.contains("songsname") ? "" : song;
        }

        /** The raw data of the song dp (713), or null. */
        public String get_music_play_song_text() {
            Object data = getDpDataByDpID(713);
            // This is the toString of the stored data, so a number reads as its Java text, such as
            // 3.0 for a Double.
            return data != null ? data.toString() : null;
        }
    }

    /**
     * One data point of a device. dpText treats type 1 as an enumeration whose values and text
     * hold JSON arrays as strings, paired by index.
     */
    public static class DPBean implements Serializable {
        private int dpid;
        private int deviceid;
        private String deviceinnerid;
        private String name;
        private String desc;
        private String text;
        private String values;
        private int type;
        private String unit;
        private double max;
        private double min;
        /**
         * Typed Object so it can hold a number or text; the readers in this class go through
         * toString rather than casting.
         */
        private Object data;
        /**
         * Boxed, so an absent value stays null; validdt likewise stays null when absent.
         */
        private Integer validdp;
        private List<Integer> validdt;

        public void setDeviceid(int deviceid) {
            this.deviceid = deviceid;
        }

        public void setDeviceinnerid(String deviceinnerid) {
            this.deviceinnerid = deviceinnerid;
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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * JSON array text; getKeyValueData and dpText parse it again on every call.
         */
        public String getValues() {
            return values;
        }

        public int getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }

        public Object getData() {
            return data;
        }

        /**
         * Replaces the value in place; every list that holds this dp's device sees the change,
         * because the lookups hand out the same object.
         */
        public void setData(Object data) {
            this.data = data;
        }

        public Integer getValiddp() {
            return validdp;
        }

        public List<Integer> getValiddt() {
            return validdt;
        }
    }

    /**
     * Has no setters or constructor, so code holding one can read its name, model and desc but not
     * change them.
     */
    public static class PartBean implements Serializable {
        private String name;
        private String model;
        private String desc;

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getDesc() {
            return desc;
        }
    }

    /** One choice of an enumerated dp: the value sent (key) and its label (value). */
    public static class KeyValueData implements Serializable {
        /**
         * getKeyValueData fills key with the truncated value of a dp entry and value with the
         * matching text.
         */
        private int key;
        private String value;

        public KeyValueData(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
