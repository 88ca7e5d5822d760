/*
 * Pairs a new pic string with a pc part naming the project by innerid, and renders both as JSON
 * through Gson in toString.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class EditProjectPicRequestjz {

    String pic;
    PcBean pc;

    public EditProjectPicRequestjz(String pic, PcBean pc) {
        this.pic = pic;
        this.pc = pc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

        String innerid;

        public PcBean(String innerid) {
            this.innerid = innerid;
        }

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
     * For example, pic "P" with new PcBean("p1") gives JSON holding pic "P" and a pc object
     * containing only innerid "p1".
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
