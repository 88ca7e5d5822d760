/*
 * Carries the reply to an unread-message-count query: a numeric errcode, a text errmsg and a
 * MsgBodyBean with four per-category int counts. Every field is package-private and read through
 * getters and setters. The no-argument constructor leaves errcode at 0 and both references null.
 */
package com.dalranix.second.menred.entity;

public class GetNotReadMessageCountResponse {

    /**
     * errcode : 0
     * errmsg : get notice success!
     * msgbody : {"security":1,"device":0,"event":1,"other":0}
     */

    int errcode;
    String errmsg;
    /**
     * This is null after the no-argument constructor, so callers should check it before reading
     * any count.
     */
    MsgBodyBean msgbody;

    public GetNotReadMessageCountResponse() {
    }

    public GetNotReadMessageCountResponse(int errcode, String errmsg, MsgBodyBean msgbody) {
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
     * An inner, non-static class, so creating one with new needs an enclosing response, e.g.
     * response.new MsgBodyBean(1, 0, 1, 0).
     */
    public class MsgBodyBean {
        public MsgBodyBean() {

        }

        /**
         * Arguments go in the order security, device, event, other, and none of them is
         * range-checked.
         */
        public MsgBodyBean(int security, int device, int event, int other) {
            this.security = security;
            this.device = device;
            this.event = event;
            this.other = other;
        }

        /**
         * security : 1
         * device : 0
         * event : 1
         * other : 0
         */

        int security;
        int device;
        int event;
        int other;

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
