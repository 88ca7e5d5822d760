/*
 * Contract for a client that opens a connection to a host and port, sends packets or plain text,
 * optionally addressed to a remote id, and reports connection events and incoming messages to
 * registered listeners.
 */
package com.dalranix.second.menred.netty;

public interface IMibeeClient {

    void connect(String host, int port); //建立连接

    void sendMessage(MibeePacket message); //发送消息

    void sendMessage(String message,long remoteId);//发送文本消息

    void sendMessage(MibeePacket message, long remoteId);//发送消息到指定远端

    void sendMessage(String message);//发送文本消息

    /**
     * Registers and unregisters receivers of the OnMibeeClientListener callbacks below.
     */
    void addMibeeResponseListener(OnMibeeClientListener listener);

    void removeMibeeResponseListener(OnMibeeClientListener listener);

    //MibeeClient 收到消息时的监听
    interface OnMibeeClientListener {
        void onTransLoginSuccessListener(MibeeMessagePacket messagePacket);

        void onHostLoginListener(boolean onHost, MibeeMessagePacket messagePacket);//登录主机的监听

        void onDownloadMessageListener(MibeeMessagePacket messagePacket);//下载文件之后的信息

        void onConnSuccessListener();

        void onConnFailListener();

        void onMessageResponseListener(MibeeMessagePacket messagePacket);//有消息来的时候的监听

        void onErrorResponseListener(MibeeErrorPacket messagePacket);//有错误消息来的时候的监听
    }

    //用于控制连接状态的监听
    interface OnConnectStatusListener {
        void onConnected();

        void onDisConnected();
    }
}
