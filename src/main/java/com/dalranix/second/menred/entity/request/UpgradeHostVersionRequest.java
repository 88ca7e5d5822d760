/*
 * Pairs a fileid with an EcBean wrapping a srcaddress, both given at construction, and renders
 * itself as JSON in toString.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class UpgradeHostVersionRequest {
    public UpgradeHostVersionRequest(String fileid, EcBean ec) {
        this.fileid = fileid;
        this.ec = ec;
    }

    private String fileid;
    private EcBean ec;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public static class EcBean {
        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }

        /**
         * EcBean has no accessors, so srcaddress cannot be read back in code. Gson still writes it
         * because it reads fields directly.
         */
        private String srcaddress;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
