package com.dalranix.second.menred.socketclient.helper;

/**
 * 类名: SocketConfigure<br/>
 * <br/>
 * 功能: Socket 配置类<br/>
 * <br/>
 */
public class SocketConfigure {
    /** 字符集编码 **/
    private String charsetName;
    /** Socket 地址与连接参数 **/
    private SocketClientAddress address;
    /** Socket 数据封包与解包辅助类 **/
    private SocketPacketHelper socketPacketHelper;
    /** Socket 心跳机制辅助类 **/
    private SocketHeartBeatHelper heartBeatHelper;
    final SocketConfigure self = this;

    /**
     * 功能: 字符集编码设置<br/>
     * <br/>
     *
     * @param charsetName
     *            字符集编码
     * @return SocketConfigure
     */
    public SocketConfigure setCharsetName(String charsetName) {
        // Stored as given, with no null or validity check, unlike the three setters below.
        this.charsetName = charsetName;
        // Returning this lets the setters be chained in one expression.
        return this;
    }

    /**
     * 功能: 获取字符集编码<br/>
     * <br/>
     *
     * @return String
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * 功能: Socket 地址与连接参数设置<br/>
     * <br/>
     *
     * @param address
     *            SocketClientAddress
     * @return SocketConfigure
     */
    public SocketConfigure setAddress(SocketClientAddress address) {
        // Stores the result of copy(), not the argument itself. A null argument throws
        // NullPointerException, and the earlier value is kept.
        this.address = address.copy();
        return this;
    }

    /**
     * 功能: 获取Socket 地址与连接参数<br/>
     * <br/>
     *
     * @return SocketClientAddress
     */
    public SocketClientAddress getAddress() {
        // Returns the stored object itself, so changes made through it affect this configuration.
        return address;
    }

    /**
     * 功能: Socket 数据封包与解包辅助类设置<br/>
     * <br/>
     *
     * @param socketPacketHelper
     *            SocketPacketHelper
     * @return SocketConfigure
     */
    public SocketConfigure setSocketPacketHelper(SocketPacketHelper socketPacketHelper) {
        this.socketPacketHelper = socketPacketHelper.copy();
        return this;
    }

    /**
     * 功能: 获取Socket 数据封包与解包辅助类<br/>
     * <br/>
     *
     * @return SocketPacketHelper
     */
    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    /**
     * 功能: Socket 心跳机制辅助类设置<br/>
     * <br/>
     *
     * @param heartBeatHelper
     *            SocketHeartBeatHelper
     * @return SocketConfigure
     */
    public SocketConfigure setHeartBeatHelper(SocketHeartBeatHelper heartBeatHelper) {
        this.heartBeatHelper = heartBeatHelper.copy();
        return this;
    }

    /**
     * 功能: 获取Socket 心跳机制辅助类<br/>
     * <br/>
     *
     * @return SocketHeartBeatHelper
     */
    public SocketHeartBeatHelper getHeartBeatHelper() {
        return heartBeatHelper;
    }
}
