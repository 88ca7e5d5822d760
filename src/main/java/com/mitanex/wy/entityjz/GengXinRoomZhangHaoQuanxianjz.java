/*
 * Request body with a cc object carrying an innerid, an ec object carrying a srcaddress, and a
 * permission value; the field names match the keys in the sample comment.
 */
package com.mitanex.wy.entityjz;

public class GengXinRoomZhangHaoQuanxianjz {


    /**
     * cc : {"innerid":"1234567812345678"}
     * ec : {"srcaddress":"1234567812345679"}
     * permission : 1,3
     */
    private CcBean cc;
    private EcBean ec;
    /**
     * permission is a single String, so several values travel as one text such as 1,3 in the
     * sample; this class does not split or check it.
     */
    private String permission;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public static class CcBean {
        /**
         * innerid : 1234567812345678
         */

        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }

    public static class EcBean {
        /**
         * srcaddress : 1234567812345679
         */

        private String srcaddress;

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }
}
