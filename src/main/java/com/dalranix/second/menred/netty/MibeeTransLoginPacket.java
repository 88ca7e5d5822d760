/*
 * Relay login packet with a fixed length of 37: the 20-byte header, a 16-byte guid and the device
 * type byte. The bytes actually sent come from Tools.publiclogin, not from these fields.
 */
package com.dalranix.second.menred.netty;

import com.dalranix.second.menred.util.Tools;

import java.util.zip.CRC32;

import org.apache.commons.lang3.ArrayUtils;

public class MibeeTransLoginPacket extends MibeeLoginPacket {


    /**
     * Length, version and transaction are encoded with Tools.long2bytes, followed by action, guid
     * and device type, with no reserved bytes. The result is taken from bytes 4 to 7 of the CRC32
     * value.
     */
    @Override
    public int getCheckSum() {
        byte[] length = Tools.long2bytes(getLength());
        byte[] version = Tools.long2bytes(getVersion());
        byte[] transaction = Tools.long2bytes(getTransaction());
        byte[] action = Tools.byte2bytes(getAction());
        byte[] sendGuary = getSrcGuid();
        byte[] deviceType = Tools.byte2bytes(getDeviceType());
        byte[] noCrcBytes = ArrayUtils.addAll(length, version);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, transaction);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, action);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, sendGuary);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, deviceType);

        CRC32 crc = new CRC32();
        crc.update(noCrcBytes);
        long crcValue = crc.getValue();
        byte[] longb = Tools.long2bytes(crcValue);
        return Tools.bytes2int(ArrayUtils.subarray(longb, 4, 8));
    }

    public byte[] getBytes() {
        return Tools.publiclogin();
    }

    @Override
    public int getLength() {
        return 4 + 4 + 4 + 4 + 1 + 3 + 16 + 1;
    }


}
