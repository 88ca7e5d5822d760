/*
 * Reply listing rooms by innerid, floor name and room name, each with an out value and its data
 * points, which use the device reply's DplistBean so both lists can be handled by the same code.
 */
package com.dalranix.second.menred.entity.response;

import java.util.List;

public class LinkageActionRoomResponse {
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
        private String innerid;
        private String floorname;
        private String roomname;
        /**
         * out reads 0 when the JSON omits it.
         */
        private int out;
        private List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplist;

        public String getInnerid() {
            return innerid;
        }

        public String getFloorname() {
            return floorname;
        }

        public String getRoomname() {
            return roomname;
        }

        public int getOut() {
            return out;
        }

        public List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> getDplist() {
            return dplist;
        }
    }
}
