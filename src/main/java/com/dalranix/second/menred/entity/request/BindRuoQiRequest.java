/*
 * Request body combining a pc object (innerid and srcaddress) with a rokidurl string, all supplied
 * at construction. toString serializes the whole tree with Gson, so the field names are the JSON
 * keys.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class BindRuoQiRequest {

    PcBean pc;
    String rokidurl;

    public BindRuoQiRequest(PcBean pc, String rokidurl) {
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

    @Override
    public String toString() {
        // A new Gson is created on each call. By default Gson leaves null fields out, so a null
        // rokidurl or pc does not appear in the output.
        return new Gson().toJson(this);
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
}
