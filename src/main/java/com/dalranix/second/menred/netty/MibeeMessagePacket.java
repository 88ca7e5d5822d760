/*
 * Models an action-2 message frame and serializes it for the relay link. getBytes puts a CRC32
 * checksum in front of getNoCrcBytes, whose field order matches what MibeeDecoder.transHandle
 * reads after the checksum. Length, message length and checksum are recomputed from messageBytes
 * on each call. The message is kept both as text and as bytes that have passed through
 * Tools.yiHuo.
 */
package com.dalranix.second.menred.netty;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.Tools;

import java.util.zip.CRC32;

import org.apache.commons.lang3.ArrayUtils;

public class MibeeMessagePacket extends MibeePacket {

    /**
     * Both guids default to the application's own and host guid arrays at construction time.
     */
    private byte[] srcGuid = MyApplication.getInstances().getMyguidary();
    private byte[] destGuid = MyApplication.getInstances().getHostguidary();
    private int messageLength;
    private byte[] messageBytes;
    private String message;

    public MibeeMessagePacket() {
        super();
    }

    public MibeeMessagePacket(String message) {
        super();
        this.message = message;
        // Keeps the text unchanged and stores its Tools.yiHuo form as the bytes sent on the wire.
        messageBytes = Tools.yiHuo(message.getBytes());
    }

    public byte[] getSrcGuid() {
        return srcGuid;
    }

    public void setSrcGuid(byte[] srcGuid) {
        this.srcGuid = srcGuid;
    }

    public byte[] getDestGuid() {
        return destGuid;
    }

    public void setDestGuid(byte[] destGuid) {
        this.destGuid = destGuid;
    }

    /**
     * Reads messageBytes rather than the messageLength field; with no bytes it returns 56, the
     * size of the fixed part.
     */
    public int getMessageLength() {
        if (getMessageBytes() != null) {
            return getMessageBytes().length;
        }

        return 4 + 4 + 4 + 4 + 1 + 3 + 16 + 16 + 4;
    }

    /**
     * Total frame length is 56 fixed bytes plus the message; for example, a 10-byte message gives
     * 66, equal to getBytes().length. This also overwrites the messageLength field with that
     * total.
     */
    @Override
    public int getLength() {
        if (getMessageBytes() == null) {
            return 4 + 4 + 4 + 4 + 1 + 3 + 16 + 16 + 4;
        }
        messageLength = getMessageBytes().length + 4 + 4 + 4 + 4 + 1 + 3 + 16 + 16 + 4;
        return messageLength;
    }

    public void setMessageLength(int messageLength) {
        this.messageLength = messageLength;
    }

    public byte[] getMessageBytes() {
        return messageBytes;
    }

    public void setMessageBytes(byte[] messageBytes) {
        // Input passes through Tools.yiHuo before being stored, and message is rebuilt from the
        // stored result.
        this.messageBytes = Tools.yiHuo(messageBytes);
        message = new String(this.messageBytes);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * CRC32 runs over every serialized byte after the checksum. The CRC value fits in 32 bits, and
     * bytes 4 to 7 of its Tools.long2bytes form become the int.
     */
    @Override
    public int getCheckSum() {
        CRC32 crc = new CRC32();
        byte[] bytes = getNoCrcBytes();
        crc.update(bytes);
        long crcValue = crc.getValue();
        byte[] longb = Tools.long2bytes(crcValue);
        return Tools.bytes2int(ArrayUtils.subarray(longb, 4, 8));
    }

    public byte[] getBytes() {
        byte[] crcBytes = Tools.int2bytes(getCheckSum());
        byte[] noCrcBytes = getNoCrcBytes();
        return ArrayUtils.addAll(crcBytes, noCrcBytes);
    }

    private byte[] getNoCrcBytes() {
        byte[] length = Tools.int2bytes(getLength());
        byte[] version = Tools.int2bytes(getVersion());
        byte[] transaction = Tools.int2bytes(getTransaction());
        byte[] action = Tools.byte2bytes(getAction());
        byte[] sendGuary = getSrcGuid();
        byte[] destGuary = getDestGuid();
        byte[] messageLength = Tools.int2bytes(getMessageLength());
        byte[] messageBytes = getMessageBytes();
        byte[] reserved = getReserved();
        byte[] noCrcBytes = ArrayUtils.addAll(length, version);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, transaction);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, action);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, reserved);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, sendGuary);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, destGuary);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, messageLength);
        noCrcBytes = ArrayUtils.addAll(noCrcBytes, messageBytes);
        return noCrcBytes;
    }

    /**
     * Always 2, whatever action was set from a decoded frame, so serialized frames are always
     * tagged as messages.
     */
    @Override
    public byte getAction() {
        return 2;
    }
}
