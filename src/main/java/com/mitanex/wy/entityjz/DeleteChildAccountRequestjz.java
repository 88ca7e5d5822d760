/*
 * Request body with a cc object carrying an innerid, an ec object carrying a srcaddress, and an
 * int type; the field names equal the keys in the sample comment.
 */
package com.mitanex.wy.entityjz;

public class DeleteChildAccountRequestjz {

    /**
     * cc : {"innerid":"0000014ee52f42af"}
     * ec : {"srcaddress":"918532749a77bcc3"}
     * type : 2
     */

    private CcBean cc;
    private EcBean ec;
    /**
     * type is a primitive int, so it defaults to 0 and has no unset state, unlike cc and ec, which
     * stay null until set.
     */
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class CcBean {
        /**
         * innerid : 0000014ee52f42af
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
     * This class is kept separate from CcBean because it carries srcaddress, not innerid.
     */
    public static class EcBean {
        /**
         * srcaddress : 918532749a77bcc3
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
