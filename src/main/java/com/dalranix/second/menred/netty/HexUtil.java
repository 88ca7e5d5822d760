package com.dalranix.second.menred.netty;

/**
 * Hex text of bytes, for the packet log.
 */
public class HexUtil {

    /** Lower-case hex, two digits a byte; "" for null. */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
