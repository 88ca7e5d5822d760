package com.dalranix.second.menred.netty;

/**
 * The head of a file chunk on the LAN link, {"filedowndata":{"index":1,"len":N}}: len is the
 * byte count of the data that follows it.
 */
public class Filedowndata {

    private int len;

    public int getLen() {
        return len;
    }
}
