/*
 * Request for stored messages of one type. It combines the type with a cc object (innerid) and an
 * ec object (srcaddress), all set at construction, and toString writes them out through Gson.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class GetHistoryMessageRequest {
    Integer type;
    CcBean cc;
    EcBean ec;

    public GetHistoryMessageRequest(Integer type, CcBean cc, EcBean ec) {
        this.type = type;
        this.cc = cc;
        this.ec = ec;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    /**
     * Unboxes the Integer, so a null type passed to the constructor makes this getter throw
     * NullPointerException.
     */
    public int getType() {
        return type;
    }

    /**
     * Takes an int and boxes it, so this setter can never store null.
     */
    public void setType(int value) {
        this.type = value;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class EcBean {
        String srcaddress;

        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    public static class CcBean {
        String innerid;

        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
