package com.dalranix.second.menred.netty;

/**
 * The common head of every packet on the relay link: checksum, total length, protocol version,
 * message id, type (1 login, 2 message, 3 result) and three reserved bytes.
 */
public class MibeePacket {

    private int checkSum;
    private int length;
    private int version = 1;
    private int transaction;
    private byte action;
    private byte[] reserved = new byte[3];

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTransaction() {
        return transaction;
    }

    public void setTransaction(int transaction) {
        this.transaction = transaction;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }
}
