/*
 * Request body carrying only a nested cc object with an innerid string; the field names match the
 * keys in the sample comment, so renaming either one changes the JSON key.
 */
package com.mitanex.wy.entityjz;

public class BondHostListRequestjz {

    /**
     * cc : {"innerid":"00000001d2be9f2f"}
     */

    private CcBean cc;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {
        /**
         * innerid : 00000001d2be9f2f
         */

        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
