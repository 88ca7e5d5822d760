/*
 * Request body built in one step from a cc part holding an innerid, an ec part holding a
 * srcaddress, and an int type. The type is meant to carry one of the two constants declared here,
 * although the constructor accepts any int.
 */
package com.dalranix.second.menred.entity.request;

public class BindMibeeRequest {
    /**
     * These static values belong to the class, not to any instance; only the type field carries
     * the chosen one.
     */
    public final static int BIND_HOST = 1;//添加绑定主机
    public final static int UNBIND_HOST = 2;//添加解除主机

    private CcBean cc;
    private  EcBean ec;
    private int type;

    public BindMibeeRequest(CcBean cc, EcBean ec,int type) {
        this.cc = cc;
        this.ec = ec;
        this.type=type;
    }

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
        private String innerid;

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
    public static class EcBean {
        private String innerid;

        private String srcaddress;

        /**
         * Only srcaddress is set here; innerid stays null until setInnerid is called.
         */
        public EcBean(String srcaddress) {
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
}
