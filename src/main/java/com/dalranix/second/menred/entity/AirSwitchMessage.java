package com.dalranix.second.menred.entity;

/**
 * Gateway push {"devwarning":{"devid":n,"status":s}} telling that an air switch's warning state
 * changed; status 0 means the warning is cleared.
 */
public class AirSwitchMessage {

    private DevwarningBean devwarning;

    public DevwarningBean getDevwarning() {
        return devwarning;
    }

    public static class DevwarningBean {
        private int devid;
        private int status;

        public int getDevid() {
            return devid;
        }

        public int getStatus() {
            return status;
        }
    }
}
