/*
 * Holds an action-3 relay reply created by MibeeDecoder.transHandle: the MibeePacket header
 * fields, a 16-byte guid and an int result code.
 */
package com.dalranix.second.menred.netty;

public class MibeeErrorPacket extends MibeePacket {
    /**
     * 登录转发主机_成功
     */
    public static final int LOGIN_TRANSHOST_SUCCESS = 1;
    /**
     * 登录转发主机_主机未找到
     */
    public static final int LOGIN_TRANSHOST_NOT_FIND = 2;
    /**
     * 登录转发主机_主机不在线
     */
    public static final int LOGIN_TRANSHOST_OFFLINE  = 3;
    /**
     * 登录转发主机_心跳
     */
    public static final int LOGIN_TRANSHOST_HEART_BEAT = 4;


    /**
     * Starts as 16 zero bytes; setGuid replaces the array reference rather than copying into it.
     */
    private byte[] guid = new byte[16];
    /**
     * 错误信息编号
     */
    private int errorNumber;//结果码

    public byte[] getGuid() {
        return guid;
    }

    public void setGuid(byte[] guid) {
        this.guid = guid;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }
}
