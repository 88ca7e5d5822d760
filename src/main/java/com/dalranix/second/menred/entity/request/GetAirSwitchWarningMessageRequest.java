/*
 * Request for warning messages about one device, combining deviceid with a cc object holding an
 * innerid and, optionally, an ec object holding a srcaddress.
 */
package com.dalranix.second.menred.entity.request;

public class GetAirSwitchWarningMessageRequest {

    CcBean cc;
    EcBean ec;
    String deviceid;

    /**
     * Leaves ec null; use the three-argument constructor when a srcaddress must be sent.
     */
    public GetAirSwitchWarningMessageRequest(CcBean cc, String deviceid) {
        this.cc = cc;
        this.deviceid = deviceid;
    }

    /**
     * Sets all three parts; passing a null ec gives the same state as the two-argument form.
     */
    public GetAirSwitchWarningMessageRequest(CcBean cc, EcBean ec, String deviceid) {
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

    /**
     * Each nested object takes its only field through its constructor, so it is fully populated
     * when created.
     */
    public static class CcBean {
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

    //小米网关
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
