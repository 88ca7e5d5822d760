/*
 * Holds a cc part with an innerid, an ec part with a srcaddress, a boxed notdisturb value and a
 * messagetype code. Parts come either from the four-argument constructor or from setters after the
 * no-argument one.
 */
package com.mitanex.wy.entityjz.request;

public class PinBiXiaoXiRequestjz {

    private CcBean cc;
    private EcBean ec;
    /**
     * Boxed, so it stays null unless setNotdisturb is called; neither constructor sets it.
     */
    private Integer notdisturb;
    /**
     * Stays 0 after the no-argument constructor; the four-argument constructor or setMessagetype sets it.
     */
    private int messagetype;

    // cc, ec and messagetype are stored; the last argument is ignored
    public PinBiXiaoXiRequestjz(CcBean cc, EcBean ec, int messagetype, String extra) {
        this.cc = cc;
        this.ec = ec;
        this.messagetype = messagetype;
    }

    /**
     * Leaves cc, ec and notdisturb null until their setters run.
     */
    public PinBiXiaoXiRequestjz() {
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

    /**
     * Holds only a srcaddress, passed to its constructor and replaceable through setSrcaddress.
     */
    public static class EcBean {

        private String srcaddress;

        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    /**
     * Holds only an innerid, passed to its constructor and replaceable through setInnerid.
     */
    public static class CcBean {

        private String innerid;

        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
