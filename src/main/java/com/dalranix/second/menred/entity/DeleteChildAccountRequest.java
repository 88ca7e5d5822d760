/*
 * Request with three parts: cc wraps an innerid, ec wraps a srcaddress, and type is an int. The
 * nested beans are built and attached separately through setCc and setEc.
 */
package com.dalranix.second.menred.entity;

public class DeleteChildAccountRequest {
    private CcBean cc;
    /**
     * Primitive int, so it reads 0 unless setType is called.
     */
    private int type;
    private EcBean ec;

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

    public static class EcBean {
        private String srcaddress;

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    public static class CcBean {
        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
