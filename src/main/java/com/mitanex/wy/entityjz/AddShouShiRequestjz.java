/*
 * Request body with a nested cc object holding an innerid and a top-level mobilepassword string;
 * the field names equal the JSON keys in the sample comment below.
 */
package com.mitanex.wy.entityjz;

public class AddShouShiRequestjz {

    /**
     * cc : {"innerid":"00000001d030e952"}
     * mobilepassword : 123456
     */

    private CcBean cc;
    private String mobilepassword;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public String getMobilepassword() {
        return mobilepassword;
    }

    public void setMobilepassword(String mobilepassword) {
        this.mobilepassword = mobilepassword;
    }

    /**
     * Nesting puts innerid under the key cc rather than at the top level.
     */
    public static class CcBean {
        /**
         * innerid : 00000001d030e952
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
