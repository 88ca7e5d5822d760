/*
 * Request setting a project's picture: pic is paired with a pc object whose innerid identifies the
 * project, and toString serializes both with Gson.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class EditProjectPicRequest {

    String pic;
    PcBean pc;

    public EditProjectPicRequest(String pic, PcBean pc) {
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

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Its own PcBean with the same fields as EditProjectNameRequest's, not a shared type.
     */
    public static class PcBean {
        String srcaddress;
        String innerid;

        /**
         * srcaddress stays null unless setSrcaddress is called, and is then dropped from Gson's
         * output.
         */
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
}
