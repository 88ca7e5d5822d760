/*
 * Request body with a cc object carrying an innerid, an int type and an ec object carrying a
 * srcaddress; the field names equal the JSON keys in the sample comment.
 */
package com.mitanex.wy.entityjz;

public class GetAlertRequestjz {

    /**
     * cc : {"innerid":"00000001d2be9fc3"}
     * type : 3
     * ec : {"srcaddress":"ffffffffffffffff"}
     */

    private CcBean cc;
    /**
     * type is a primitive int, so it defaults to 0 and cannot be left unset the way cc and ec can
     * stay null.
     */
    private int type;
    private EcBean ec;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public static class CcBean {
        /**
         * innerid : 00000001d2be9fc3
         */

        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }

    /**
     * This class is separate from CcBean because it holds srcaddress instead of innerid.
     */
    public static class EcBean {
        /**
         * srcaddress : ffffffffffffffff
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
