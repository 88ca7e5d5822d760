/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * The constants its callers use.
 */
package com.videogo.openapi;

public class EZConstants {

    /** Picture quality, from 0 (smooth) to 3 (super clear). */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_BALANCED(1),
        VIDEO_LEVEL_HD(2),
        VIDEO_LEVEL_SUPERCLEAR(3);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    /** Direction of a pan/tilt move. */
    public enum EZPTZCommand {
        EZPTZCommandUp,
        EZPTZCommandDown,
        EZPTZCommandLeft,
        EZPTZCommandRight
    }

    /** Start or stop of a pan/tilt move. */
    public enum EZPTZAction {
        EZPTZActionSTART,
        EZPTZActionSTOP
    }

    /** Progress of a camera's Wi-Fi provisioning. */
    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTED,
        DEVICE_PLATFORM_REGISTED
    }
}
