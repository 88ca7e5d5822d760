/*
 * Response wrapping one get4ginfo object with the cellular identifiers ICCID, IMEI and IMSI, the
 * ISP, network info, and signal strength given as a raw rssi, a description and a level. Both the
 * outer class and the nested bean implement Serializable.
 */
package com.dalranix.second.menred.entity;

import java.io.Serializable;

public class Get4gInfoResponse implements Serializable {

    private Get4ginfoBean get4ginfo;

    public Get4ginfoBean getGet4ginfo() {
        return get4ginfo;
    }

    public void setGet4ginfo(Get4ginfoBean get4ginfo) {
        this.get4ginfo = get4ginfo;
    }

    /**
     * Static nested class, so it can be created without a Get4gInfoResponse instance, unlike the
     * inner classes in CinemaExtend and DealerInfoResponse.
     */
    public static class Get4ginfoBean implements Serializable {
        private String ICCID;
        private String IMEI;
        private String IMSI;
        private String ISP;
        private String netInfo;
        /**
         * rssi and rssiLevel are primitive ints, so both read 0 when unset, even though 0 may also
         * be a real reading.
         */
        private int rssi;
        private String rssiDesc;
        private int rssiLevel;

        public String getICCID() {
            return ICCID;
        }

        public void setICCID(String ICCID) {
            this.ICCID = ICCID;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getIMSI() {
            return IMSI;
        }

        public void setIMSI(String IMSI) {
            this.IMSI = IMSI;
        }

        public String getISP() {
            return ISP;
        }

        public void setISP(String ISP) {
            this.ISP = ISP;
        }

        public String getNetInfo() {
            return netInfo;
        }

        public void setNetInfo(String netInfo) {
            this.netInfo = netInfo;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public String getRssiDesc() {
            return rssiDesc;
        }

        public void setRssiDesc(String rssiDesc) {
            this.rssiDesc = rssiDesc;
        }

        public int getRssiLevel() {
            return rssiLevel;
        }

        public void setRssiLevel(int rssiLevel) {
            this.rssiLevel = rssiLevel;
        }
    }
}
