/*
 * Combines a pc part holding innerid and srcaddress with a rokidurl string. toString turns the
 * whole tree into JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class BindRuoQiRequestjz  {

    /**
     * Package-private, like rokidurl, so code in the same package can read it without the getter.
     */
    PcBean pc;
    String rokidurl;

    public BindRuoQiRequestjz(PcBean pc, String rokidurl) {
        this.pc = pc;
        this.rokidurl = rokidurl;
    }

    public String getRokidurl() {
        return rokidurl;
    }

    public void setRokidurl(String rokidurl) {
        this.rokidurl = rokidurl;
    }



    public PcBean getPc() {
        return pc;
    }

    public void setPc(PcBean pc) {
        this.pc = pc;
    }


    public static class PcBean {

        String innerid;
        String srcaddress;

        public PcBean(String innerid, String srcaddress) {
            this.innerid = innerid;
            this.srcaddress = srcaddress;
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
     * Gson writes pc as a nested object and leaves out null fields by default, so new
     * BindRuoQiRequestjz(new PcBean("a","b"), null) yields
     * {"pc":{"innerid":"a","srcaddress":"b"}}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
