/*
 * Holds a message-type number, an optional notdisturb Integer and two nested single-field holders:
 * EcBean wraps a srcaddress string and CcBean wraps an innerid string. Build it empty and fill it
 * through setters, or pass all four values to the second constructor.
 */
package com.dalranix.second.menred.entity.request;

public class PinBiXiaoXiRequest {
    /**
     * A primitive, so it reads 0 when the no-argument constructor is used and no setter runs.
     */
    private int messagetype;

    private EcBean ec;

    private CcBean cc;

    /**
     * Kept as Integer rather than int, so an unset value (null) can be told apart from 0.
     */
    private Integer notdisturb;

    public PinBiXiaoXiRequest() {
    }

    // Takes all four values; notdisturb is parsed to an Integer and stays null when null is given.
    public PinBiXiaoXiRequest(CcBean cc, EcBean ec, int messagetype, String notdisturb) {
        this.cc = cc;
        this.ec = ec;
        this.messagetype = messagetype;
        // Integer.valueOf throws NumberFormatException for text that is not a base-10 int, such as
        // "" or "on"; "1" becomes 1.
        this.notdisturb = notdisturb == null ? null : Integer.valueOf(notdisturb);
    }


    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }


    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public static class EcBean {
        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        private String srcaddress;

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    public static class CcBean {
        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }

    public Integer getNotdisturb() {
        return notdisturb;
    }

    public void setNotdisturb(Integer notdisturb) {
        this.notdisturb = notdisturb;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }
}
