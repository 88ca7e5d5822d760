/*
 * Request body with one pc object carrying an innerid and a srcaddress, both strings; the field
 * names match the sample JSON keys, so renaming one changes its key.
 */
package com.mitanex.wy.entityjz;

public class CurrentHostListRequestjz {

    /**
     * pc : {"innerid":"00000001d030e95d","srcaddress":"07839942ea2c33f4"}
     */

    private PcBean pc;

    public PcBean getPc() {
        return pc;
    }

    public void setPc(PcBean pc) {
        this.pc = pc;
    }

    /**
     * Nesting places both ids under the key pc in the JSON.
     */
    public static class PcBean {
        /**
         * innerid : 00000001d030e95d
         * srcaddress : 07839942ea2c33f4
         */

        private String innerid;
        private String srcaddress;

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
