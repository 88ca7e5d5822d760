/*
 * Request body that sends a cc object holding an innerid together with unionid, newmobile and
 * smscode, all filled in at once by the constructor.
 */
package com.mitanex.wy.entityjz;

public class BindingWeChatRequestjz {

    /**
     * cc : {"innerid":"0000014ee52f42af"}
     * smscode : 123456
     */

    CcBean cc;
    String unionid;
    /**
     * newmobile and smscode have no getters or setters, so only the constructor sets them.
     */
    private String newmobile;
    private String smscode;

    public BindingWeChatRequestjz(CcBean cc, String unionid, String newmobile, String smscode) {
        this.cc = cc;
        this.unionid = unionid;
        this.newmobile = newmobile;
        this.smscode = smscode;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public static class CcBean {
        /**
         * innerid : 0000014ee52f42af
         */

        private String innerid;

        /**
         * There is no no-arg constructor, so an innerid must be given when the object is built.
         */
        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
