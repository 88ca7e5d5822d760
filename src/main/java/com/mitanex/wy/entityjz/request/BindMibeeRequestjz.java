/*
 * Describes a bind or unbind request: a cc part with an innerid, an ec part with a srcaddress and
 * an optional innerid, and a type code. The constructor takes all three, and the two constants
 * supply the values for type.
 */
package com.mitanex.wy.entityjz.request;

public class BindMibeeRequestjz {
    /**
     * Pass BIND_HOST or UNBIND_HOST as the type; neither the constructor nor setType checks the
     * value, so any other int is stored as given.
     */
    public static final int BIND_HOST = 1;
    public static final int UNBIND_HOST = 2;

    private CcBean cc;
    private EcBean ec;
    private int type;

    public BindMibeeRequestjz(CcBean cc, EcBean ec, int type) {
        this.cc = cc;
        this.ec = ec;
        this.type = type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public static class EcBean {

        private String innerid;
        private String srcaddress;

        /**
         * Only srcaddress is set here; innerid stays null until setInnerid is called.
         */
        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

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
    }
}
