/*
 * Request body holding an item id inside a nested CcBean and an int type; neither class declares a
 * constructor, so values arrive only through setters, and cc is null and type is 0 until they are
 * set.
 */
package com.mitanex.wy.entityjz.request;

public class YanZhengShouShiRequestjz {

    /**
     * cc : {"innerid":"8c57521309ef4b98ba20bb91e61aadfd"}
     * type : 0
     */
    private CcBean cc;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {
        /**
         * innerid : 8c57521309ef4b98ba20bb91e61aadfd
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
