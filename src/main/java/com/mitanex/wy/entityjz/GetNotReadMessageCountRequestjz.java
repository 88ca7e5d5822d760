/*
 * Request body pairing an ec object, which holds innerid and srcaddress, with a cc object that
 * holds only innerid; the outer constructor takes both nested objects ready-made.
 */
package com.mitanex.wy.entityjz;

public class GetNotReadMessageCountRequestjz {
    EcBean ec;
    CcBean cc;

    public GetNotReadMessageCountRequestjz(EcBean ec, CcBean cc) {
        this.ec = ec;
        this.cc = cc;
    }

    public EcBean getEc() {
        return ec;
    }

    public void setEc(EcBean ec) {
        this.ec = ec;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class EcBean {
        String innerid;
        String srcaddress;

        /**
         * The empty constructor leaves both ids null so setters can fill them in later, while the
         * two-argument constructor sets both at once.
         */
        public EcBean() {
        }

        public EcBean(String innerid, String srcaddress) {
            this.innerid = innerid;
            this.srcaddress = srcaddress;
        }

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

    /**
     * Carries only innerid; build it with the one-argument constructor, or with the empty one
     * followed by setInnerid.
     */
    public static class CcBean {
        String innerid;

        public CcBean() {
        }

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
