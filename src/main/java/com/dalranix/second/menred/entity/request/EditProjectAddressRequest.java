package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class EditProjectAddressRequest {

    String address;
    PcBean pc;
    String location;
    /**
     * Parameter order is address, location, pc. location has no getter, but Gson still writes it.
     */
    public EditProjectAddressRequest(String address,String location, PcBean pc) {
        this.address = address;
        this.pc = pc;
        this.location = location;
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

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class PcBean {
        String srcaddress;
        String innerid;

        /**
         * srcaddress is not set here. Gson's default settings leave a null srcaddress out of the
         * JSON until setSrcaddress gives it a value.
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
