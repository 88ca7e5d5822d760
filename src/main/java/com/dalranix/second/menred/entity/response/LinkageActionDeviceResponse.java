/*
 * Reply listing devices and the data points each exposes. Each MsgbodyBean gives a device id, a
 * name, a floor and a room, then one DplistBean per data point describing its name, desc, text,
 * values, type and numeric range. The same DplistBean type also serves as the dplist of
 * LinkageActionRoomResponse.
 */
package com.dalranix.second.menred.entity.response;

import java.io.Serializable;
import java.util.List;

public class LinkageActionDeviceResponse {
    private int errcode;
    private String errmsg;
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean {
        private int deviceid;
        private String name;
        private String floorname;
        private String roomname;
        private List<DplistBean> dplist;

        public int getDeviceid() {
            return deviceid;
        }

        public String getName() {
            return name;
        }

        public String getFloorname() {
            return floorname;
        }

        public String getRoomname() {
            return roomname;
        }

        public List<DplistBean> getDplist() {
            return dplist;
        }

        /**
         * Only this nested data-point bean is Serializable; the outer beans are not.
         */
        public static class DplistBean implements Serializable {
            private int dpid;
            private String name;
            private String desc;
            private String text;
            /**
             * values is one string, not a list; any splitting is left to the caller.
             */
            private String values;
            private int type;
            /**
             * max, min and step are doubles, so fractional steps survive parsing, e.g. min 5, max
             * 35 and step 0.5 give (35 - 5) / 0.5 + 1 = 61 settings.
             */
            private double max;
            private double min;
            private double step;
            private String unit;

            public int getDpid() {
                return dpid;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getText() {
                return text;
            }

            public String getValues() {
                return values;
            }

            public int getType() {
                return type;
            }

            public double getMax() {
                return max;
            }

            public double getMin() {
                return min;
            }

            public double getStep() {
                return step;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
