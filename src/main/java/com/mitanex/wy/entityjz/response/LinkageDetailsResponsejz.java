/*
 * Response holder for a linkage record: an error code and message plus a msgbody with ids, name,
 * owner, project, an int off flag and three lists of if, then and where entries. Each entry names
 * a device, its room and floor, and one data point with its type, range, step, unit, option texts
 * and values, and a data value. The if entries add an operator and time, the then entries add a
 * timeout and app message, and the where entries add begin and end times. Every class here
 * implements Serializable. IfListBean.getMap pairs the entry's option values with their texts.
 * Which fields can be null differs between the three entry types.
 */
package com.mitanex.wy.entityjz.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Outer object with errcode and errmsg at the top level and the linkage itself under msgbody,
 * following the JSON sample in the comments below.
 */
public class LinkageDetailsResponsejz implements Serializable {

    /**
     * errcode : 0
     * errmsg : string
     * msgbody : {"innerid":"string","name":"string","owner":"string","projectid":"string","off":0,"if_list":[{"deviceid":0,"typeid":0,"name":"string","roomname":"string","floorname":"string","operator":"string","dpid":0,"dp_type":0,"dp_name":"string","dp_desc":"string","dp_unit":"string","dp_max":0,"dp_min":0,"dp_text":"string","dp_values":"[1,2,3,4]","dp_step":0,"data":0,"time":"string"}],"then_list":[{"deviceid":0,"typeid":0,"name":"string","roomname":"string","floorname":"string","dpid":0,"dp_type":0,"dp_name":"string","dp_desc":"string","dp_unit":"string","dp_max":0,"dp_min":0,"dp_text":"string","dp_values":"[1,2,3,4]","dp_step":0,"data":0,"timeout":3,"appmessage":"string"}],"where_list":[{"deviceid":0,"typeid":0,"name":"string","roomname":"string","floorname":"string","dpid":0,"dp_type":0,"dp_name":"string","dp_desc":"string","dp_unit":"string","dp_max":0,"dp_min":0,"dp_text":"string","dp_values":"[1,2,3,4]","dp_step":0,"data":0,"begintime":"string","endtime":"string"}]}
     */

    private int errcode;
    private String errmsg;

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


    /**
     * innerid : string
     * name : string
     * owner : string
     * projectid : string
     * off : 0
     * if_list : [{"deviceid":0,"typeid":0,"name":"string","roomname":"string","floorname":"string","operator":"string","dpid":0,"dp_type":0,"dp_name":"string","dp_desc":"string","dp_unit":"string","dp_max":0,"dp_min":0,"dp_text":"string","dp_values":"[1,2,3,4]","dp_step":0,"data":0,"time":"string"}]
     * then_list : [{"deviceid":0,"typeid":0,"name":"string","roomname":"string","floorname":"string","dpid":0,"dp_type":0,"dp_name":"string","dp_desc":"string","dp_unit":"string","dp_max":0,"dp_min":0,"dp_text":"string","dp_values":"[1,2,3,4]","dp_step":0,"data":0,"timeout":3,"appmessage":"string"}]
     * where_list : [{"deviceid":0,"typeid":0,"name":"string","roomname":"string","floorname":"string","dpid":0,"dp_type":0,"dp_name":"string","dp_desc":"string","dp_unit":"string","dp_max":0,"dp_min":0,"dp_text":"string","dp_values":"[1,2,3,4]","dp_step":0,"data":0,"begintime":"string","endtime":"string"}]
     */

    private MsgbodyBean msgbody;

    /**
     * Returns null until setMsgbody has been called, so callers should check it before reading the
     * list fields.
     */
    public MsgbodyBean getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(MsgbodyBean msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * Linkage body: identity fields and the three entry lists. The lists are not created here, so
     * each one stays null until its setter runs.
     */
    public static class MsgbodyBean implements Serializable {
        private String innerid;
        private String name;
        private String projectid;
        private String owner;
        /**
         * Plain int with 0 as its default, matching the "off" : 0 sample value.
         */
        private int off;
        private List<IfListBean> if_list;
        private List<ThenListBean> then_list;
        private List<WhereListBean> where_list;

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

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public int getOff() {
            return off;
        }

        public void setOff(int off) {
            this.off = off;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through the returned
         * list show up in this bean. The same holds for then_list and where_list.
         */
        public List<IfListBean> getIf_list() {
            return if_list;
        }

        public void setIf_list(List<IfListBean> if_list) {
            this.if_list = if_list;
        }

        public List<ThenListBean> getThen_list() {
            return then_list;
        }

        public void setThen_list(List<ThenListBean> then_list) {
            this.then_list = then_list;
        }

        public List<WhereListBean> getWhere_list() {
            return where_list;
        }

        public void setWhere_list(List<WhereListBean> where_list) {
            this.where_list = where_list;
        }

        /**
         * One condition entry. Besides the shared device and data point fields it carries an
         * operator string and a time string, and getMap can turn its option texts and values into
         * a lookup table.
         */
        public static class IfListBean implements Serializable{
            /**
             * deviceid : 0
             * typeid : 0
             * name : string
             * roomname : string
             * floorname : string
             * operator : string
             * dpid : 0
             * dp_type : 0
             * dp_name : string
             * dp_desc : string
             * dp_unit : string
             * dp_max : 0
             * dp_min : 0
             * dp_text : string
             * dp_values : [1,2,3,4]
             * dp_step : 0
             * data : 0
             * time : string
             */

            private int deviceid;
            /**
             * The int fields default to 0 when built with the no-arg constructor or left unset.
             */
            private int typeid;
            private String name;
            private String roomname;
            private String floorname;
            private String operator;
            private int dpid;
            private int dp_type;
            private String dp_name;
            private String dp_desc;
            private String dp_unit;
            /**
             * The numeric data point fields are boxed Doubles, so they stay null until set, unlike
             * the primitive doubles in ThenListBean.
             */
            private Double dp_max;
            private Double dp_min;
            /**
             * Expected to hold JSON array text. getMap parses it together with dp_values.
             */
            private String dp_text;
            /**
             * Held as a string of JSON array text, such as "[1,2,3,4]" in the sample, not as a
             * parsed list. getMap parses it on each call.
             */
            private String dp_values;
            private Double dp_step;
            private Double data;
            private String time;

            public IfListBean() {
            }

            /**
             * The argument order differs from the field order: operator, dpid, data and time come
             * right after the ids, and dp_unit comes last. Callers must pass arguments by this
             * position. data is a primitive double here, so it is always non-null after this
             * constructor runs, while dp_max, dp_min and dp_step may still be null.
             */
            public IfListBean(int deviceid, int typeid, String operator, int dpid, double data, String time, String name, String roomname, String floorname, String dp_name,String dp_text,String dp_values, int dp_type, String dp_desc,  Double dp_max,  Double dp_min,  Double dp_step, String dp_unit) {
                this.deviceid = deviceid;
                this.typeid = typeid;
                this.operator = operator;
                this.dpid = dpid;
                // The primitive double argument is autoboxed into the Double field.
                this.data = data;
                this.time = time;
                this.name = name;
                this.roomname = roomname;
                this.floorname = floorname;
                this.dp_name = dp_name;
                this.dp_text = dp_text;
                this.dp_values = dp_values;
                this.dp_type = dp_type;
                this.dp_desc = dp_desc;
                this.dp_max = dp_max;
                this.dp_min = dp_min;
                this.dp_step = dp_step;
                this.dp_unit = dp_unit;
            }

            public int getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(int deviceid) {
                this.deviceid = deviceid;
            }

            public int getTypeid() {
                return typeid;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public int getDpid() {
                return dpid;
            }

            public void setDpid(int dpid) {
                this.dpid = dpid;
            }

            /**
             * May return null when the bean came from the no-arg constructor and setData was never
             * called. Unboxing a null into a double throws NullPointerException.
             */
            public Double getData() {
                return data;
            }

            public void setData(Double data) {
                this.data = data;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public String getFloorname() {
                return floorname;
            }

            public void setFloorname(String floorname) {
                this.floorname = floorname;
            }

            public String getDp_name() {
                return dp_name;
            }

            public void setDp_name(String dp_name) {
                this.dp_name = dp_name;
            }

            public String getDp_text() {
                return dp_text;
            }

            public void setDp_text(String dp_text) {
                this.dp_text = dp_text;
            }

            public String getDp_values() {
                return dp_values;
            }

            public void setDp_values(String dp_values) {
                this.dp_values = dp_values;
            }

            public int getDp_type() {
                return dp_type;
            }

            public void setDp_type(int dp_type) {
                this.dp_type = dp_type;
            }

            public String getDp_desc() {
                return dp_desc;
            }

            public void setDp_desc(String dp_desc) {
                this.dp_desc = dp_desc;
            }

            public Double getDp_max() {
                return dp_max;
            }

            public void setDp_max(Double dp_max) {
                this.dp_max = dp_max;
            }

            public Double getDp_min() {
                return dp_min;
            }

            public void setDp_min(Double dp_min) {
                this.dp_min = dp_min;
            }

            public Double getDp_step() {
                return dp_step;
            }

            public void setDp_step(Double dp_step) {
                this.dp_step = dp_step;
            }

            public String getDp_unit() {
                return dp_unit;
            }

            public void setDp_unit(String dp_unit) {
                this.dp_unit = dp_unit;
            }

            /**
             * Builds a map from each option value to its text by parsing dp_text and dp_values as
             * JSON arrays and pairing them by index. For example, dp_text ["low","high"] with
             * dp_values [1,2] gives {1="low", 2="high"}. If either string is null, the lengths
             * differ or either string fails to parse, the result is an empty map. When a value
             * appears twice, the later index overwrites the earlier text. An element that cannot
             * be read as an int becomes key 0.
             */
            public HashMap<Integer, String> getMap(){
                HashMap<Integer, String> map = new HashMap<>();
                // Both strings must be present. Otherwise the parse step is skipped and the empty
                // map is returned.
                if (dp_text != null && dp_values != null){
                    try {
                        JSONArray first = new JSONArray(dp_text);
                        JSONArray second = new JSONArray(dp_values);
                        // A length mismatch yields no pairs at all, not a partial map, so a value
                        // can never be paired with the wrong text.
                        if (first.length() == second.length()){
                            for (int i = 0; i < second.length(); i++) {
                                map.put(second.optInt(i), first.optString(i));
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException can come only from the two JSONArray constructors, which
                        // run before the loop. The map is therefore still empty when this branch
                        // runs, and the failure is only printed.
                        e.printStackTrace();
                    }
                }
                // A new map is built on each call, so callers may change it without affecting the
                // bean or later calls.
                return map;
            }
        }

        /**
         * One action entry. Besides the shared device and data point fields it carries an int
         * timeout and an app message string. Unlike the other two entry types, its strings start
         * as "" and its numbers are primitives, so the getters on a fresh bean never return null.
         */
        public static class ThenListBean implements Serializable{
            /**
             * deviceid : 0
             * typeid : 0
             * name : string
             * roomname : string
             * floorname : string
             * dpid : 0
             * dp_type : 0
             * dp_name : string
             * dp_desc : string
             * dp_unit : string
             * dp_max : 0
             * dp_min : 0
             * dp_text : string
             * dp_values : [1,2,3,4]
             * dp_step : 0
             * data : 0
             * timeout : 3
             * appmessage : string
             */

            private int deviceid = 0;
            private int typeid = 0;
            private String name = "";
            private String roomname = "";
            private String floorname = "";
            private String dp_name = "";
            private String dp_text = "";
            private String dp_values = "";
            /**
             * Starts at -1 while the other ints start at 0, so an unset type reads as -1.
             */
            private int dp_type = -1;
            private String dp_desc = "";
            private String dp_unit = "";
            /**
             * Primitive doubles default to 0. The matching getters box them, so they never return
             * null.
             */
            private double dp_max = 0;
            private double dp_min = 0;
            private double dp_step = 0;
            private int dpid = 0;
            private double data = 0;
            private int timeout = 0;
            private String appmessage = "";
            /**
             * Not part of the JSON sample above and not set by either constructor. It stays null
             * until setDplistBeanList is called.
             */
            private List<LinkageActionDeviceResponsejz.MsgbodyBean.DplistBean> dplistBeanList ;

            public ThenListBean() {
            }

            /**
             * The boxed dp_max, dp_min and dp_step arguments are unboxed into primitive fields, so
             * passing null for any of them throws NullPointerException. Null string arguments
             * replace the "" defaults with null.
             */
            public ThenListBean(int deviceid, int typeid, int dpid, double data, String appmessage, int timeout, String name, String roomname, String floorname, String dp_name, String dp_text, String dp_values, int dp_type, String dp_desc, Double dp_max, Double dp_min, Double dp_step, String dp_unit) {
                this.deviceid = deviceid;
                this.typeid = typeid;
                this.dpid = dpid;
                this.data = data;
                this.appmessage = appmessage;
                this.timeout = timeout;
                this.name = name;
                this.roomname = roomname;
                this.floorname = floorname;
                this.dp_name = dp_name;
                this.dp_text = dp_text;
                this.dp_values = dp_values;
                this.dp_type = dp_type;
                this.dp_desc = dp_desc;
                // Unboxing happens here. dp_max must be non-null, and the same applies to dp_min
                // and dp_step on the next two lines.
                this.dp_max = dp_max;
                this.dp_min = dp_min;
                this.dp_step = dp_step;
                this.dp_unit = dp_unit;
            }

            public int getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(int deviceid) {
                this.deviceid = deviceid;
            }

            public int getTypeid() {
                return typeid;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public int getDpid() {
                return dpid;
            }

            public void setDpid(int dpid) {
                this.dpid = dpid;
            }

            /**
             * Returns a primitive, so unlike the if and where entries this getter never yields
             * null. An unset value reads as 0.
             */
            public double getData() {
                return data;
            }

            /**
             * Takes a boxed Double but stores a primitive, so passing null throws
             * NullPointerException here.
             */
            public void setData(Double data) {
                this.data = data;
            }

            public String getAppmessage() {
                return appmessage;
            }

            public void setAppmessage(String appmessage) {
                this.appmessage = appmessage;
            }

            public int getTimeout() {
                return timeout;
            }

            public void setTimeout(int timeout) {
                this.timeout = timeout;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public String getFloorname() {
                return floorname;
            }

            public void setFloorname(String floorname) {
                this.floorname = floorname;
            }

            public String getDp_name() {
                return dp_name;
            }

            public void setDp_name(String dp_name) {
                this.dp_name = dp_name;
            }

            public String getDp_text() {
                return dp_text;
            }

            public void setDp_text(String dp_text) {
                this.dp_text = dp_text;
            }

            public String getDp_values() {
                return dp_values;
            }

            public void setDp_values(String dp_values) {
                this.dp_values = dp_values;
            }

            public int getDp_type() {
                return dp_type;
            }

            public void setDp_type(int dp_type) {
                this.dp_type = dp_type;
            }

            public String getDp_desc() {
                return dp_desc;
            }

            public void setDp_desc(String dp_desc) {
                this.dp_desc = dp_desc;
            }

            /**
             * Boxes the primitive field, so the Double returned is never null.
             */
            public Double getDp_max() {
                return dp_max;
            }

            /**
             * Takes a primitive double, while the if and where setters of the same name take
             * Double.
             */
            public void setDp_max(double dp_max) {
                this.dp_max = dp_max;
            }

            public Double getDp_min() {
                return dp_min;
            }

            public void setDp_min(double dp_min) {
                this.dp_min = dp_min;
            }

            public Double getDp_step() {
                return dp_step;
            }

            public void setDp_step(double dp_step) {
                this.dp_step = dp_step;
            }

            public String getDp_unit() {
                return dp_unit;
            }

            public void setDp_unit(String dp_unit) {
                this.dp_unit = dp_unit;
            }

            public List<LinkageActionDeviceResponsejz.MsgbodyBean.DplistBean> getDplistBeanList() {
                return dplistBeanList;
            }

            public void setDplistBeanList(List<LinkageActionDeviceResponsejz.MsgbodyBean.DplistBean> dplistBeanList) {
                this.dplistBeanList = dplistBeanList;
            }
        }

        /**
         * One time-window entry. Instead of an operator and a single time it has begintime and
         * endtime. dp_text and dp_values are held as untyped Objects, and this class has no
         * getMap.
         */
        public static class WhereListBean implements Serializable{
            /**
             * deviceid : 0
             * typeid : 0
             * name : string
             * roomname : string
             * floorname : string
             * dpid : 0
             * dp_type : 0
             * dp_name : string
             * dp_desc : string
             * dp_unit : string
             * dp_max : 0
             * dp_min : 0
             * dp_text : string
             * dp_values : [1,2,3,4]
             * dp_step : 0
             * data : 0
             * begintime : string
             * endtime : string
             */

            private int deviceid;
            private int typeid;
            private String name;
            private String roomname;
            private String floorname;
            private int dpid;
            private int dp_type;
            private String dp_name;
            private String dp_desc;
            private String dp_unit;
            private Double dp_max;
            private Double dp_min;
            /**
             * Typed as Object, so it keeps whatever value was passed in. Callers must check its
             * runtime type before treating it as a string or an array, and the same applies to
             * dp_values.
             */
            private Object dp_text;
            private Object dp_values;
            private Double dp_step;
            private Double data;
            private String begintime;
            private String endtime;

            public WhereListBean() {
            }

            /**
             * data is taken as a boxed Double here, unlike the primitive double in the other two
             * constructors, so a null data value can be stored.
             */
            public WhereListBean(int deviceid, int typeid, int dpid, Double data, String begintime, String endtime, String name, String roomname, String floorname, String dp_name,Object dp_text,Object dp_values, int dp_type, String dp_desc,  Double dp_max,  Double dp_min,  Double dp_step, String dp_unit) {
                this.deviceid = deviceid;
                this.typeid = typeid;
                this.dpid = dpid;
                this.data = data;
                this.begintime = begintime;
                this.endtime = endtime;
                this.name = name;
                this.roomname = roomname;
                this.floorname = floorname;
                this.dp_name = dp_name;
                this.dp_text = dp_text;
                this.dp_values = dp_values;
                this.dp_type = dp_type;
                this.dp_desc = dp_desc;
                this.dp_max = dp_max;
                this.dp_min = dp_min;
                this.dp_step = dp_step;
                this.dp_unit = dp_unit;
            }

            public int getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(int deviceid) {
                this.deviceid = deviceid;
            }

            public int getTypeid() {
                return typeid;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public int getDpid() {
                return dpid;
            }

            public void setDpid(int dpid) {
                this.dpid = dpid;
            }

            public Double getData() {
                return data;
            }

            public void setData(Double data) {
                this.data = data;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public String getFloorname() {
                return floorname;
            }

            public void setFloorname(String floorname) {
                this.floorname = floorname;
            }

            public String getDp_name() {
                return dp_name;
            }

            public void setDp_name(String dp_name) {
                this.dp_name = dp_name;
            }

            /**
             * Returns the stored Object unchanged, so the caller needs an instanceof check or a
             * cast to use it.
             */
            public Object getDp_text() {
                return dp_text;
            }

            public void setDp_text(Object dp_text) {
                this.dp_text = dp_text;
            }

            public Object getDp_values() {
                return dp_values;
            }

            public void setDp_values(Object dp_values) {
                this.dp_values = dp_values;
            }

            public int getDp_type() {
                return dp_type;
            }

            public void setDp_type(int dp_type) {
                this.dp_type = dp_type;
            }

            public String getDp_desc() {
                return dp_desc;
            }

            public void setDp_desc(String dp_desc) {
                this.dp_desc = dp_desc;
            }

            public Double getDp_max() {
                return dp_max;
            }

            public void setDp_max(Double dp_max) {
                this.dp_max = dp_max;
            }

            public Double getDp_min() {
                return dp_min;
            }

            public void setDp_min(Double dp_min) {
                this.dp_min = dp_min;
            }

            public Double getDp_step() {
                return dp_step;
            }

            public void setDp_step(Double dp_step) {
                this.dp_step = dp_step;
            }

            public String getDp_unit() {
                return dp_unit;
            }

            public void setDp_unit(String dp_unit) {
                this.dp_unit = dp_unit;
            }
        }
    }
}
