/*
 * Response holding an errcode and a msgbody list of host entries, each with innerid, srcaddress,
 * number, mibeeid and room name as strings. Both the response and its entry class are marked
 * Serializable for Java serialization.
 */
package com.dalranix.second.menred.entity;

import java.io.Serializable;
import java.util.List;

public class CurrentProjectHostListResponse implements Serializable {
    /**
     * Primitive, so it reads 0 when no value was set.
     */
    private int errcode;
    /**
     * May be null or empty, so check it before iterating.
     */
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(List<MsgbodyBean> msgbody) {
        this.msgbody = msgbody;
    }

    public static class MsgbodyBean implements Serializable {
        private String innerid;
        private String srcaddress;
        private String no;
        /**
         * A String here, although AddDeviceRequest.DevAddBean holds mibeeid as an int, so values
         * passed between the two need conversion.
         */
        private String mibeeid;
        private String roomname;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getMibeeid() {
            return mibeeid;
        }

        public void setMibeeid(String mibeeid) {
            this.mibeeid = mibeeid;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }
    }
}
