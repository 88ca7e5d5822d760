/*
 * Declares the client contract: connect to a host and port, add or remove response listeners, and
 * send either packets or raw strings, each with an optional timeout. The two nested callback
 * interfaces report connection state and the kinds of server reply: login results, host online
 * status, errors, plain messages, downloads, and connection success or failure.
 */
package com.mitanex.wy.netty;

public interface IMibeeClient {

    void connect(String host, int port);


    void addMibeeResponseListener(OnMibeeClientListener listener);
    void removeMibeeResponseListener(OnMibeeClientListener listener);


    void sendMessage(MibeePacket packet);//向连接mibee服务器发送报文

    void sendMessage(MibeePacket packet, long timeout);//向连接mibee服务器发送报文

    void sendMessage(String packet);//向连接mibee服务器发送报文

    void sendMessage(String packet, long timeout);//向连接mibee服务器发送报文


    interface OnConnectStatusListener {

        void onConnected();

        void onDisConnected();
    }


    interface OnMibeeClientListener {

        void onTransLoginSuccessListener(MibeeMessagePacket packet);

        void onHostLoginListener(boolean isOnline, MibeeMessagePacket packet);

        void onErrorResponseListener(MibeeErrorPacket packet);

        void onMessageResponseListener(MibeeMessagePacket response);


        void onDownloadMessageListener(MibeeMessagePacket packet);

        void onConnSuccessListener();

        void onConnFailListener();



    }
}
