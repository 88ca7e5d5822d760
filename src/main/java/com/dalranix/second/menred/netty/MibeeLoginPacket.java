/*
 * Login packet that adds a sender guid and a one-byte device type, defaulting to 2, to the
 * MibeePacket header.
 */
package com.dalranix.second.menred.netty;

import com.dalranix.second.menred.MyApplication;

public class MibeeLoginPacket extends MibeePacket {

    /**
     * Read from MyApplication when each packet is constructed, so it reflects the guid held at
     * that moment.
     */
    private byte[] srcGuid = MyApplication.getInstances().getMyguidary();
    private byte deviceType = 2;

    public byte[] getSrcGuid() {
        return srcGuid;
    }

    public void setSrcGuid(byte[] srcGuid) {
        this.srcGuid = srcGuid;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }


}
