package com.dalranix.second.menred.socketclient.helper;

/**
 * A socket's address and connection settings, as SocketConfigure keeps them: it stores a copy of what it is given.
 */
public class SocketClientAddress {
    public SocketClientAddress copy() {
        return new SocketClientAddress();
    }
}
