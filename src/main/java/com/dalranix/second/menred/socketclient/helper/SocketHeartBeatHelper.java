package com.dalranix.second.menred.socketclient.helper;

/**
 * A socket's heartbeat settings, as SocketConfigure keeps them: it stores a copy of what it is given.
 */
public class SocketHeartBeatHelper {
    public SocketHeartBeatHelper copy() {
        return new SocketHeartBeatHelper();
    }
}
