/*
 * Models the details response of one linkage: an error code and message plus a body with identity
 * fields and three lists of entries, if_list, then_list and where_list. Every entry carries
 * deviceid, typeid, dpid and data, copies of the dp_ display fields, room and floor names, and its
 * own dplistBeanList. IfListBean and WhereListBean add an operator that starts as "=" and keep
 * data as a nullable Double. ThenListBean uses primitives with preset defaults and adds appmessage
 * and timeout. IfListBean.getMap turns the JSON array strings dp_text and dp_values into a
 * value-to-text lookup, and all five classes implement Serializable.
 */
package com.dalranix.second.menred.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 联动详情类
 */

public class LinkageDetailsResponse implements Serializable{

    /**
     * Stays 0 until setErrcode runs, and errmsg stays null, because the constructor only sets the
     * body.
     */
    private int errcode;
    private String errmsg;
    private MsgbodyBean msgbody;

    /**
     * The only constructor, so there is no no-argument form; the body is stored as given and may
     * be null.
     */
    public LinkageDetailsResponse(MsgbodyBean msgbody) {
        this.msgbody = msgbody;
    }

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

    public MsgbodyBean getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(MsgbodyBean msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * Body of the response. Each entry list stays null until its setter runs, and the getters hand
     * back the stored list itself, so changes made through a returned list show in this body.
     */
    public static class MsgbodyBean implements Serializable{

        private String innerid;
        private String name;
        private String projectid;
        private String owner;
        private int off;
        /**
         * Serializing a body also serializes these lists, so every element, including the
         * DplistBean lists nested in each entry, must itself be serializable.
         */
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
         * One if_list entry. The operator starts as "=", time and roomid start as empty strings,
         * and every other reference field starts as null until it is set.
         */
        public static class IfListBean implements Serializable{

            /**
             * Type codes 1 to 3, held as plain ints; WhereListBean declares the same three values
             * and adds 4.
             */
            public static final int time_type = 1;
            public static final int device_type = 2;
            public static final int room_type = 3;

            private int deviceid;
            private int typeid;
            private String operator = "=";
            private int dpid;
            /**
             * Nullable Double: the no-argument constructor leaves it null, so readers must check
             * it before unboxing.
             */
            private Double data;
            /**
             * Starts as "" rather than null, though the full constructor can still replace it with
             * null.
             */
            private String time = "";
            private String name;
            private String roomname;
            private String floorname;
            private String dp_name;
            /**
             * dp_text and dp_values hold JSON array strings that getMap reads together; entries at
             * the same index pair a value with its text.
             */
            private String dp_text;
            private String dp_values;
            private int dp_type;
            private String dp_desc;
            private Double dp_max;
            private Double dp_min;
            private Double dp_step;
            private String dp_unit;
            private String roomid = "";
            private String dptag;
            /**
             * Stays null until setDplistBeanList runs, since neither constructor sets it;
             * WhereListBean instead starts with an empty list.
             */
            private List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList;

            /**
             * Keeps the field defaults, so data, dp_max, dp_min and dp_step stay null.
             */
            public IfListBean() {
            }

            /**
             * Sets every field except dplistBeanList. data arrives as a primitive double and is
             * boxed, so entries built here never have null data, while dp_max, dp_min and dp_step
             * are stored as given and may be null.
             */
            public IfListBean(int deviceid, int typeid, String operator, int dpid, double data, String time, String name, String roomname, String floorname, String dp_name, String dp_text, String dp_values, int dp_type, String dp_desc, Double dp_max, Double dp_min, Double dp_step, String dp_unit, String roomid, String dptag) {
                this.deviceid = deviceid;
                this.typeid = typeid;
                this.operator = operator;
                this.dpid = dpid;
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
                this.roomid = roomid;
                this.dptag = dptag;
            }

            public List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> getDplistBeanList() {
                return dplistBeanList;
            }

            public void setDplistBeanList(List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList) {
                this.dplistBeanList = dplistBeanList;
            }

            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            public String getDptag() {
                return dptag;
            }

            public void setDptag(String dptag) {
                this.dptag = dptag;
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
             * Builds a fresh map on each call by parsing dp_text and dp_values as JSON arrays and
             * keying each value, read as an int, to the text at the same index. For example, texts
             * ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}. The method never returns
             * null. A missing string, arrays of different lengths or malformed JSON each give an
             * empty map.
             */
            public HashMap<Integer, String> getMap() {
                HashMap<Integer, String> hashMap = new HashMap<>();
                // With either string missing there is nothing to pair, so the empty map is
                // returned rather than null.
                if (dp_text == null || dp_values == null) {
                    return hashMap;
                }
                try {
                    JSONArray jsonText = new JSONArray(dp_text);
                    JSONArray jsonValues = new JSONArray(dp_values);
                    // Arrays of different lengths cannot be paired one to one, so the map stays
                    // empty; for example, three texts and two values give {}.
                    if (jsonText.length() != jsonValues.length()) return hashMap;
                    for (int i = 0; i < jsonValues.length(); i++) {
                        // optInt yields 0 for an entry that is neither a number nor a numeric
                        // string. A repeated value keeps the text from its last index, so values
                        // [1,1] with texts ["a","b"] give {1:"b"}.
                        hashMap.put(jsonValues.optInt(i), jsonText.optString(i));
                    }
                } catch (JSONException e) {
                    // Malformed JSON throws from a JSONArray constructor before any put, so the
                    // map returned after this is empty.
                    e.printStackTrace();
                }
                return hashMap;
            }
        }

        /**
         * One then_list entry. Every number is primitive and most strings start as "", so the
         * getters return 0, 0.0, -1 or "" instead of null when nothing was set. roomid, dptag and
         * dplistBeanList are the exceptions and start null. It has no operator but adds appmessage
         * and timeout.
         */
        public static class ThenListBean implements Serializable{
            private int deviceid = 0;
            private int typeid = 0;
            private int dpid = 0;
            private double data = 0.0;
            private String appmessage = "";
            private int timeout = 0;
            private String name = "";
            private String roomname = "";
            private String floorname = "";
            private String dp_name = "";
            private String dp_text = "";
            private String dp_values = "";
            /**
             * Starts at -1 here, while the other two entry classes leave dp_type at 0.
             */
            private int dp_type = -1;
            private String dp_desc = "";
            /**
             * The range fields are primitive doubles, yet their getters return Double by boxing,
             * so getDp_max, getDp_min and getDp_step never return null and read 0.0 when unset.
             */
            private double dp_max = 0.0;
            private double dp_min = 0.0;
            private double dp_step = 0.0;
            private String dp_unit = "";
            private String roomid;
            private String dptag;
            private List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList;

            public ThenListBean() {
            }

            /**
             * Unboxes dp_max, dp_min and dp_step into primitive fields, so passing null for any of
             * them throws NullPointerException. The string arguments replace the "" defaults and
             * can set them to null. dplistBeanList is left null.
             */
            public ThenListBean(int deviceid, int typeid, int dpid, double data, String appmessage, int timeout, String name, String roomname, String floorname, String dp_name, String dp_text, String dp_values, int dp_type, String dp_desc, Double dp_max, Double dp_min, Double dp_step, String dp_unit, String roomid, String dptag) {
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
                this.dp_max = dp_max;
                this.dp_min = dp_min;
                this.dp_step = dp_step;
                this.dp_unit = dp_unit;
                this.roomid = roomid;
                this.dptag = dptag;
            }

            /**
             * setData has two overloads. A primitive argument picks this one, while a Double
             * object picks the one below, which unboxes it.
             */
            public void setData(double data) {
                this.data = data;
            }

            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            public String getDptag() {
                return dptag;
            }

            public void setDptag(String dptag) {
                this.dptag = dptag;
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

            public double getData() {
                return data;
            }

            /**
             * Unboxes its argument, so a null Double throws NullPointerException instead of
             * clearing data.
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

            public Double getDp_max() {
                return dp_max;
            }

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

            public List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> getDplistBeanList() {
                return dplistBeanList;
            }

            public void setDplistBeanList(List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList) {
                this.dplistBeanList = dplistBeanList;
            }
        }

        /**
         * One where_list entry. It shares IfListBean's fields and operator default but holds
         * begintime and endtime instead of a single time, and its dplistBeanList starts as an
         * empty list rather than null.
         */
        public static class WhereListBean implements Serializable{

            public static final int time_type = 1;
            public static final int device_type = 2;
            public static final int room_type = 3;
            /**
             * Adds a fourth type code, 4, to the three it shares with IfListBean.
             */
            public static final int outdoor_type = 4;

            private int deviceid;
            private int typeid;
            /**
             * The full constructor takes no operator, so entries built with it keep "=" until
             * setOperator changes it.
             */
            private String operator = "=";
            private int dpid;
            private Double data;
            /**
             * Both start null, unlike IfListBean.time, which starts as "".
             */
            private String begintime, endtime;
            private String name;
            private String roomname;
            private String floorname;
            private String dp_name;
            private String dp_text;
            private String dp_values;
            private int dp_type;
            private String dp_desc;
            private Double dp_max;
            private Double dp_min;
            private Double dp_step;
            private String dp_unit;
            private String roomid;
            private String dptag;
            /**
             * Created per instance, so getDplistBeanList returns an empty list rather than null
             * until the setter replaces it, possibly with null.
             */
            private List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList = new ArrayList<>();

            public WhereListBean() {
            }

            /**
             * Unlike IfListBean's constructor, data is taken as a Double and stored as given, so
             * it may be null. Every field except operator and dplistBeanList is set here.
             */
            public WhereListBean(int deviceid, int typeid, int dpid, Double data, String begintime, String endtime, String name, String roomname, String floorname, String dp_name, String dp_text, String dp_values, int dp_type, String dp_desc, Double dp_max, Double dp_min, Double dp_step, String dp_unit, String roomid, String dptag) {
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
                this.roomid = roomid;
                this.dptag = dptag;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> getDplistBeanList() {
                return dplistBeanList;
            }

            public void setDplistBeanList(List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList) {
                this.dplistBeanList = dplistBeanList;
            }

            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            public String getDptag() {
                return dptag;
            }

            public void setDptag(String dptag) {
                this.dptag = dptag;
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
        }
    }
}
