/*
 * Holds a cc part with an innerid, an optional ec part with a srcaddress, and a deviceid. The two
 * constructors differ only in whether ec is supplied, and setters can replace any part later.
 */
package com.mitanex.wy.entityjz.request;

public class GetAirSwitchWarningMessageRequestjz {

    CcBean cc;
    EcBean ec;
    String deviceid;

    /**
     * Leaves ec null; use the three-argument form or setEc when an ec part is needed.
     */
    public GetAirSwitchWarningMessageRequestjz(CcBean cc, String deviceid) {
        this.cc = cc;
        this.deviceid = deviceid;
    }
    public GetAirSwitchWarningMessageRequestjz(CcBean cc, EcBean ec, String deviceid) {
        this.cc = cc;
        this.ec = ec;
        this.deviceid = deviceid;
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

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public static class CcBean {
        /**
         * Package-private, like the other fields in this file, so code in the same package can
         * read it without the getter.
         */
        String innerid;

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

    /**
     * Holds only a srcaddress, given to its constructor; unlike cc, it carries no innerid.
     */
    public static class EcBean {
        String srcaddress;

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
}
