/*
 * Combines a boxed type code with a cc part carrying an innerid and an ec part carrying a
 * srcaddress. One constructor sets all three, and toString renders them as JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class GetHistoryMessageRequestjz {

    Integer type;
    CcBean cc;
    EcBean ec;

    public GetHistoryMessageRequestjz(Integer type, CcBean cc, EcBean ec) {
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

    public int getType() {
        return type;
    }

    /**
     * Takes a primitive int, which is autoboxed into the Integer field.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * For example, type 2 with innerid "u1" and srcaddress "s1" gives
     * {"type":2,"cc":{"innerid":"u1"},"ec":{"srcaddress":"s1"}}; a null part is left out.
     */
    public String toString() {
        return new Gson().toJson(this);
    }


    public static class EcBean {

        String srcaddress;

        /**
         * The argument is stored as srcaddress, whatever the parameter name suggests.
         */
        public EcBean(String ecBean) {
            srcaddress = ecBean;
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

        public CcBean(String ccBean) {
            innerid = ccBean;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

    }
}
