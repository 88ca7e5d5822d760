/*
 * Response holding an errcode and a list of host entries, each with an innerid, srcaddress,
 * number, mibeeid and room name, all kept as strings. The outer class and the entry class both
 * implement Serializable, so a whole response can be written with Java serialization.
 */
package com.mitanex.wy.entityjz;

import java.io.Serializable;
import java.util.List;

public class CurrentProjectHostListResponsejz implements Serializable {

    /**
     * errcode : 0
     * msgbody : [{"innerid":"00000001d30b132c","srcaddress":"7d41f3f861a27ad8","no":"1","mibeeid":"1986020001","roomname":"上海园"},{"innerid":"0000014c6ace8ea6","srcaddress":"eb2eb79cae3a4505","no":"2","mibeeid":"1986020001","roomname":"下海园"},{"innerid":"0000014b56afc149","srcaddress":"3d8400388481e6b4","no":"16","mibeeid":"1986020001","roomname":"南海园"}]
     */

    private int errcode;
    /**
     * Java serialization of this response succeeds only if the list object is serializable as well
     * as its elements; an ArrayList qualifies, and a null list is written as null.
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

    /**
     * This class must stay Serializable as well, or writing a response with a non-empty list
     * throws NotSerializableException.
     */
    public static class MsgbodyBean implements Serializable {
        /**
         * innerid : 00000001d30b132c
         * srcaddress : 7d41f3f861a27ad8
         * no : 1
         * mibeeid : 1986020001
         * roomname : 上海园
         */

        private String innerid;
        private String srcaddress;
        /**
         * no is a String, so sorting entries by it compares text, and "16" sorts before "2".
         */
        private String no;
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
