/*
 * Holds the two nested parts of an unread-message-count request: an EcBean with an innerid and a
 * srcaddress, and a CcBean with only an innerid. Both nested classes are static, so they can be
 * built on their own and handed to the outer constructor; the setters can replace either part
 * later.
 */
package com.dalranix.second.menred.entity;

public class GetNotReadMessageCountRequest {

    /**
     * Both fields hold whatever the constructor was given, null included; nothing here checks
     * them.
     */
    EcBean ec;
    CcBean cc;

    public GetNotReadMessageCountRequest(EcBean ec, CcBean cc) {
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
        /**
         * The no-argument constructor leaves innerid and srcaddress null until the setters run.
         */
        public EcBean() {

        }

        public EcBean(String innerid, String srcaddress) {
            this.innerid = innerid;
            this.srcaddress = srcaddress;
        }

        String innerid;
        String srcaddress;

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

    public static class CcBean {
        public CcBean(){

        }

        public CcBean(String innerid) {
            this.innerid = innerid;
        }

        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
