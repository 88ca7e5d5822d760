/*
 * Response carrying an errcode, an errmsg of any type and a DealerInfo body with a logo picture, a
 * logo time and a discover title and description. Both classes take every field through their
 * constructors and also expose setters.
 */
package com.dalranix.second.menred.entity;

import java.io.Serializable;

public class DealerInfoResponse implements Serializable {

    private int errcode;
    /**
     * Declared as Object, so callers must check its runtime type before casting it.
     */
    private Object errmsg;
    private DealerInfo msgbody;

    public DealerInfoResponse(int errcode, Object errmsg, DealerInfo msgbody) {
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

    public Object getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(Object errmsg) {
        this.errmsg = errmsg;
    }

    public DealerInfo getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(DealerInfo msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * A non-static inner class, so creating a DealerInfo needs an existing DealerInfoResponse as
     * its enclosing instance, as in response.new DealerInfo(...).
     */
    public class DealerInfo implements Serializable {
        String logo_pic;
        String discover_desc;
        String discover_title;
        /**
         * Boxed Integer, so it can be null; unboxing it to int while null throws
         * NullPointerException.
         */
        Integer logo_time;

        public String getLogo_pic() {
            return logo_pic;
        }

        public void setLogo_pic(String logo_pic) {
            this.logo_pic = logo_pic;
        }

        public String getDiscover_desc() {
            return discover_desc;
        }

        public void setDiscover_desc(String discover_desc) {
            this.discover_desc = discover_desc;
        }

        public String getDiscover_title() {
            return discover_title;
        }

        public void setDiscover_title(String discover_title) {
            this.discover_title = discover_title;
        }

        public Integer getLogo_time() {
            return logo_time;
        }

        public void setLogo_time(Integer logo_time) {
            this.logo_time = logo_time;
        }

        public DealerInfo(String logo_pic, String discover_desc, String discover_title, Integer logo_time) {
            this.logo_pic = logo_pic;

            this.discover_desc = discover_desc;
            this.discover_title = discover_title;

            this.logo_time = logo_time;
        }
    }
}
