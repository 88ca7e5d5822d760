/*
 * Response holding an int errcode, a String errmsg and a msgbody with four int counts named
 * security, device, event and other; the outer class and MsgBodyBean each have both an empty and a
 * full constructor.
 */
package com.mitanex.wy.entityjz;

public class GetNotReadMessageCountResponsejz {
    /**
     * errcode is a primitive int, so it reads 0 when never filled in.
     */
    int errcode;
    String errmsg;
    MsgBodyBean msgbody;

    public GetNotReadMessageCountResponsejz() {
    }

    public GetNotReadMessageCountResponsejz(int errcode, String errmsg, MsgBodyBean msgbody) {
        this.errcode = errcode;
        this.errmsg = errmsg;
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

    public MsgBodyBean getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(MsgBodyBean msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * MsgBodyBean is a non-static inner class, so each instance is bound to an enclosing response,
     * and code outside must create one through it, as in response.new MsgBodyBean(...).
     */
    public class MsgBodyBean {
        /**
         * The four counts are ints that default to 0, so a missing count reads as 0 rather than as
         * absent.
         */
        int security;
        int device;
        int event;
        int other;

        public MsgBodyBean() {
        }

        public MsgBodyBean(int security, int device, int event, int other) {
            this.security = security;
            this.device = device;
            this.event = event;
            this.other = other;
        }

        public int getSecurity() {
            return security;
        }

        public void setSecurity(int security) {
            this.security = security;
        }

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public int getOther() {
            return other;
        }

        public void setOther(int other) {
            this.other = other;
        }
    }
}
