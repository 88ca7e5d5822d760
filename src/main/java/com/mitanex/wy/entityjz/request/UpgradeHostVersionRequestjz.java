/*
 * Host upgrade body that pairs a file id with a nested source address and renders itself as JSON
 * through Gson in toString.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class UpgradeHostVersionRequestjz {

    /**
     * fileid : 2017081417265831oaP3A
     */

    private String fileid;
    private EcBean ec;

    public UpgradeHostVersionRequestjz(String fileid, EcBean ec) {
        this.fileid = fileid;
        this.ec = ec;
    }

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

    /**
     * The bean has no getter or setter, so srcaddress can only be given through the constructor,
     * and Gson still writes it because Gson reads fields directly.
     */
    public static class EcBean {
        private String srcaddress;

        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
