/*
 * Request with cc wrapping an innerid, ec wrapping a srcaddress and an int type; it matches
 * DeleteChildAccountRequest field for field, though its getters and setters are ordered
 * differently.
 */
package com.dalranix.second.menred.entity;

public class GetAlertRequest {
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
