/*
 * Holds one project's settings (identifiers, customer options, scene and schedule text, selection
 * state) together with a floor → room → device tree, and answers queries by walking that tree.
 * Each query goes through `floors`, then each floor's rooms, then each room's devices as flattened
 * by `Room.getAllDevice()`. From that walk it collects devices, distinct device types, or the
 * first room matching an id or a floor-plus-room name. Nothing is cached, so every call re-walks
 * the current `floors` list, and all queries return an empty result, `null` or 0 when `floors` is
 * `null`.
 */
package com.dalranix.second.menred.entity.response.test;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Project implements Serializable {


    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * `Project` objects fail to deserialize with `InvalidClassException`.
     */
    private static final long serialVersionUID = 8071888269499569081L;

    /**我的场景*/
    private String scenetext="";
    /**我的定时*/
    private String scheduletext="";

    /**楼层列表*/
    private List<Floor> floors;

    /**
     * Package-private with no modifier, so same-package code can assign it directly as well as
     * through `setId`; being a boxed `Long`, it may be `null`.
     */
    Long id;
    private String    innerid;
    private String     name;
    private String     srcaddress;
    private String     mibeejson;

    /**
     * Starts as an empty string under the no-argument constructor; the full constructor replaces
     * it with its last argument.
     */
    private String          ipaddress = "";
    private Integer customer_notdisturb;
    private Integer customer_messagetype;
    private String    nh_account_id;
    private String    nh_projectCode;
    private String main_mobile;
    private String     rokidurl;

    private String     address;
    private String     pic;
    private int    customer_level  ;
    private String    customer_permission ;
    /**
     * Compared against a caller-supplied earlier value in `hasPermissonChanged`; a primitive, so
     * it defaults to 0 when never set.
     */
    private long    customer_timestamp ;

    /**
     * Reports whether the stored timestamp differs from `pre_timestamp`, treating -1 as "no
     * earlier value". For example, 100 against a stored 100 gives `false`, 100 against 120 gives
     * `true`, and -1 always gives `false`.
     */
    public boolean hasPermissonChanged(long pre_timestamp){

        // -1 is the sentinel for "no previous timestamp", so a first check never counts as a
        // change.
        if(pre_timestamp!=-1){

            if(pre_timestamp == customer_timestamp){
                return false;
            }else{
                return true;
            }

        }else {
            return false;
        }
    }
    public List<Floor> getFloors() {
        return floors;
    }

    public void setFloors(List<Floor> floors) {
        this.floors = floors;
    }

    //isselect为了判断当前项目是否被选中
    private boolean isSelected;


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

    public String getNh_account_id() {
        return nh_account_id;
    }

    public void setNh_account_id(String nh_account_id) {
        this.nh_account_id = nh_account_id;
    }

    public String getNh_projectCode() {
        return nh_projectCode;
    }

    public void setNh_projectCode(String nh_projectCode) {
        this.nh_projectCode = nh_projectCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRokidurl() {
        return rokidurl;
    }

    public void setRokidurl(String rokidurl) {
        this.rokidurl = rokidurl;
    }

    public String getMain_mobile() {
        return main_mobile;
    }

    public void setMain_mobile(String main_mobile) {
        this.main_mobile = main_mobile;
    }

    public long getCustomer_timestamp() {
        return customer_timestamp;
    }

    public void setCustomer_timestamp(long customer_timestamp) {
        this.customer_timestamp = customer_timestamp;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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

    public String getMibeejson() {
        return mibeejson;
    }

    public void setMibeejson(String mibeejson) {
        this.mibeejson = mibeejson;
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

    /**
     * Stored separately from the floor tree; none of the query methods read it, and `getAllDevice`
     * rebuilds its list from `floors` instead.
     */
    private List<Device> list_device;

    /**
     * Leaves `floors`, `list_device` and `id` as `null`, and the three text fields as empty
     * strings.
     */
    public Project() {


    }

    /**
     * Copies every scalar field but not `floors` or `list_device`, which stay `null` until their
     * setters are called.
     */
    public Project(Long id,String innerid, String name, String srcaddress, String mibeejson, int customer_level, String customer_permission
            , Integer customer_notdisturb, Integer customer_messagetype, long customer_timestamp, String nh_account_id
            , String nh_projectCode, String main_mobile, String rokidurl, String address, String pic
            , boolean selected, String scenetext, String scheduletext, String ipaddress) {
        this.id = id;
        this.innerid = innerid;
        this.name = name;
        this.srcaddress = srcaddress;
        this.mibeejson = mibeejson;
        this.customer_level = customer_level;
        this.customer_permission = customer_permission;
        this.customer_notdisturb = customer_notdisturb;
        this.customer_messagetype = customer_messagetype;
        this.customer_timestamp = customer_timestamp;
        this.nh_account_id = nh_account_id;
        this.nh_projectCode = nh_projectCode;
        this.main_mobile = main_mobile;
        this.rokidurl = rokidurl;
        this.address = address;
        this.pic = pic;
        this.isSelected = selected;
        this.scenetext = scenetext;
        this.scheduletext = scheduletext;
        this.ipaddress = ipaddress;
    }

    public List<Device> getList_device() {
        return list_device;
    }

    public void setList_device(List<Device> list_device) {
        this.list_device = list_device;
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

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    /**
     * Gson serializes every non-static, non-transient field, including the whole `floors` tree and
     * `list_device`. The static `serialVersionUID` is left out.
     */
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }



    //获取所有设备的种类
    public List<String> getAllDeviceType() {
        // A `HashSet` drops repeated types, so each type appears once no matter how many rooms
        // hold such a device; the order of the returned list is therefore unspecified.
        Set<String> devtypetemp = new HashSet<>();
        if(floors!=null&&floors.size()>0) {
            for (int i = 0; i < floors.size(); i++) {
                Floor floor = floors.get(i);
                if (floor != null) {
                    List<Room> rooms = floor.getRooms();
                    if (rooms != null && rooms.size() > 0) {
                        for (int ir = 0; ir < rooms.size(); ir++) {
                            Room room = rooms.get(ir);
                            if (room != null) {
                                List<Device> alldevice = room.getAllDevice();
                                if (alldevice != null && alldevice.size() > 0) {
                                    for (int janl = 0; janl < alldevice.size(); janl++) {
                                        com.dalranix.second.menred.entity.response.test.Device dev = alldevice.get(janl);

                                        // Devices whose type is `null` are skipped, so the result
                                        // never contains `null`.
                                        if (dev != null && dev.getType() != null) {
                                            devtypetemp.add(dev.getType());

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, devices typed "valve", "thermostat" and "valve" give a two-element list
        // holding "valve" and "thermostat", in hash order.
        List<String> devtypeResult=new ArrayList<>();
        devtypeResult.addAll(devtypetemp);//注意集合间的添加方法addAll()
        return devtypeResult;
    }

    //获取指定房间的设备种类
    public List<String> getRoomAllDeviceType(int room_id) {
        Set<String> devtypetemp = new HashSet<>();


        if(floors!=null&&floors.size()>0) {
            for (int i = 0; i < floors.size(); i++) {
                Floor floor = floors.get(i);
                if (floor != null) {
                    List<Room> rooms = floor.getRooms();
                    if (rooms != null && rooms.size() > 0) {
                        for (int ir = 0; ir < rooms.size(); ir++) {
                            Room room = rooms.get(ir);
                            // The loop does not stop at the first match: every room with this id
                            // on any floor is merged into the result.
                            if (room != null && room.getRoomid()==room_id) {
                                List<Device> alldevice = room.getAllDevice();
                                if (alldevice != null && alldevice.size() > 0) {
                                    for (int janl = 0; janl < alldevice.size(); janl++) {
                                        com.dalranix.second.menred.entity.response.test.Device dev = alldevice.get(janl);

                                        if (dev != null && dev.getType() != null) {
                                            devtypetemp.add(dev.getType());

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        List<String> devtypeResult=new ArrayList<>();
        devtypeResult.addAll(devtypetemp);//注意集合间的添加方法addAll()
        return devtypeResult;
    }
    /**
     * Collects the devices of every room whose `getRoomid()` equals `room_id`, across all floors,
     * in floor/room/function order. `null` entries are dropped and repeated devices are kept; an
     * unmatched id gives an empty list.
     */
    public List<Device> getRoomAllDevice(int room_id){
        List<Device> devices=new ArrayList<>();
        if(floors!=null&&floors.size()>0) {
            for (int i = 0; i < floors.size(); i++) {
                Floor floor = floors.get(i);
                if (floor != null) {
                    List<Room> rooms = floor.getRooms();
                    if (rooms != null && rooms.size() > 0) {
                        for (int ir = 0; ir < rooms.size(); ir++) {
                            Room room = rooms.get(ir);
                            if (room != null && room.getRoomid()==room_id) {
                                List<Device> alldevice = room.getAllDevice();
                                if (alldevice != null && alldevice.size() > 0) {
                                    for (int janl = 0; janl < alldevice.size(); janl++) {
                                        com.dalranix.second.menred.entity.response.test.Device dev = alldevice.get(janl);

                                        if (dev != null ) {
                                            devices.add(dev);

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        return devices;
    }
    /**
     * Distinct, non-null types of the devices whose `getDeviceid()` appears in `dev_id_temp`. A
     * `null` or empty id list yields an empty result, because no device passes the `contains`
     * test.
     */
    public List<String> getAllDeviceTypeByDevlistBean(List<Integer> dev_id_temp) {
        Set<String> devtypetemp = new HashSet<>();
            if (floors != null && floors.size() > 0) {
                for (int i = 0; i < floors.size(); i++) {
                    Floor floor = floors.get(i);
                    if (floor != null) {
                        List<Room> rooms = floor.getRooms();
                        if (rooms != null && rooms.size() > 0) {
                            for (int ir = 0; ir < rooms.size(); ir++) {
                                Room room = rooms.get(ir);
                                if (room != null) {
                                    List<Device> alldevice = room.getAllDevice();
                                    if (alldevice != null && alldevice.size() > 0) {
                                        for (int janl = 0; janl < alldevice.size(); janl++) {
                                            com.dalranix.second.menred.entity.response.test.Device dev = alldevice.get(janl);

                                            if (dev != null ) {

                                                int dev_id_org=dev.getDeviceid();
                                                // `contains` autoboxes the int id and compares with
                                                // `equals`. For example, with ids [3, 7], a device
                                                // with id 7 and type "valve" adds "valve", while a
                                                // device with id 5 is ignored.
                                                if(dev_id_temp!=null&&dev_id_temp.contains(dev_id_org)){
                                                    if (dev.getType() != null) {
                                                        devtypetemp.add(dev.getType());

                                                    }
                                                }
                                            }


                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        List<String> devtypeResult=new ArrayList<>();
        devtypeResult.addAll(devtypetemp);//注意集合间的添加方法addAll()
        return devtypeResult;
    }

    /**
     * Matches on `getRoomid()` against `roomid`, not on the inner id, which only has to be
     * non-null. Returns the first such room in floor-then-room order, or `null` when `roomid` or
     * `floors` is `null` or nothing matches.
     */
    public Room get_room_by_room_inner_id(Integer roomid) {

        if(roomid!=null&&floors!=null){
            for(int i=0;i<floors.size();i++){
                Floor floor=floors.get(i);
                if(floor!=null){

                    List<Room> rooms=floor.getRooms();
                    if(rooms!=null){
                        for(int ir=0;ir<rooms.size();ir++){
                            Room room=rooms.get(ir);
                            if(room!=null){

                                String roominnerID=room.getInnerid();
                                // `roomid` is unboxed here for the int comparison; the `null`
                                // check above keeps that from throwing.
                                if(roominnerID!=null&&room.getRoomid()==roomid){
                                    return room;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * The argument must equal the floor name and room name joined with no separator. For example,
     * floor "2F" with room "Bedroom" matches "2FBedroom"; a `null` floor name takes part as the
     * text "null". Returns the first match's room id, or 0 when `room_name` or `floors` is `null`
     * or nothing matches.
     */
    public int getRoomIDByRoomName(String room_name) {

        if(room_name!=null&&floors!=null){
            for(int i=0;i<floors.size();i++){
                Floor floor=floors.get(i);
                if(floor!=null){

                    List<Room> rooms=floor.getRooms();
                    if(rooms!=null){
                        for(int ir=0;ir<rooms.size();ir++){
                            Room room=rooms.get(ir);
                            if(room!=null){

                                if(room_name.equals(room.getFloorname()+room.getRoomname())){
                                    return room.getRoomid();
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Concatenates every room's devices in floor/room/function order, keeping duplicates and any
     * `null` entries that `Room.getAllDevice` passes through. Unlike the other walkers, it
     * dereferences each floor without a check, so `floors` must hold no `null` elements.
     */
    public List<Device> getAllDevice() {
        List<Device> devices=new ArrayList<>();
        if(floors!=null){
            for(Floor floor : floors){

                List<Room> rooms=floor.getRooms();
                if(rooms!=null){
                    for(Room room : rooms){
                        if(room!=null){

                            List<Device> roomdevices=room.getAllDevice();
                            // `Room.getAllDevice()` always returns a fresh list, so no `null`
                            // check is needed before `addAll`.
                            devices.addAll(roomdevices);

                        }
                    }
                }
            }
        }
        return devices;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

        /**
         * Reads the same field as `isSelected()`.
         */
        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isselect) {
            this.isSelected = isselect;
        }
    }
