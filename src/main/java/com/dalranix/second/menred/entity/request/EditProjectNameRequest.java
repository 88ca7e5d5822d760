/*
 * Request renaming a project, pairing a new name with a pc object that identifies it. The nested
 * PcBean is also used by EditProjectAddressRequest, so changing its fields changes both requests'
 * JSON.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class EditProjectNameRequest {
    String name;
    PcBean pc;

    public EditProjectNameRequest(String name, PcBean pc) {
        this.name = name;
        this.pc = pc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public static class PcBean {
        String srcaddress;
        String innerid;

        /**
         * Only innerid is set. srcaddress stays null and, under Gson's default, is left out of the
         * JSON.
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
