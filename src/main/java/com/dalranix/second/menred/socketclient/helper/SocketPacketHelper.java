package com.dalranix.second.menred.socketclient.helper;

/**
 * How a socket's data is packed into and unpacked from packets, as SocketConfigure keeps them: it stores a copy of what it is given.
 */
public class SocketPacketHelper {
    public SocketPacketHelper copy() {
        return new SocketPacketHelper();
    }
}
