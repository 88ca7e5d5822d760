/*
 * Pairs a new address string with a pc part naming the project by innerid, and renders both as
 * JSON through Gson in toString.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class EditProjectAddressRequestjz {

    String address;
    PcBean pc;

    public EditProjectAddressRequestjz(String address, PcBean pc) {
        this.address = address;
        this.pc = pc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PcBean getPc() {
        return pc;
    }

    public void setPc(PcBean pc) {
        this.pc = pc;
    }


    public static class PcBean {

        /**
         * The constructor does not set this field, so it stays null unless setSrcaddress is
         * called, and Gson then leaves it out of the JSON.
         */
        String srcaddress;

        public PcBean(String innerid) {
            this.innerid = innerid;
        }

        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    /**
     * For example, address "A" with new PcBean("p1") gives JSON holding address "A" and a pc
     * object containing only innerid "p1".
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
