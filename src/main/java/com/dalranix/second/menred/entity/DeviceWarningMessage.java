/*
 * Read-only holder of a devwarning push: devid names the device, type the kind of warning, and
 * data holds the notice text.
 */
package com.dalranix.second.menred.entity;

/**
 * A device warning the gateway reports ({"devwarning":{"devid":..,"type":..,"data":{"notice":..}}}).
 */
public class DeviceWarningMessage {
    private DevwarningBean devwarning;

    public DevwarningBean getDevwarning() {
        return devwarning;
    }

    /**
     * Uses the same devwarning key as AirSwitchMessage, but this bean reads type and data where
     * that one reads status.
     */
    public static class DevwarningBean {
        private int devid;
        private int type;
        private DataBean data;

        public int getDevid() {
            return devid;
        }

        public int getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String notice;

            public String getNotice() {
                return notice;
            }
        }
    }
}
