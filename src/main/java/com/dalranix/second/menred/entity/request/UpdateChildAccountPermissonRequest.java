/*
 * Bundles a CcBean holding an innerid and an EcBean holding a srcaddress with isenabled,
 * permission, notdisturb, messagetype and level values. The four-argument constructor sets cc, ec,
 * isenabled and permission. notdisturb, messagetype and level are reached only through setters.
 * Both nested classes also have a no-argument constructor, so every part can be built empty and
 * filled later.
 */
package com.dalranix.second.menred.entity.request;

public class UpdateChildAccountPermissonRequest {

    private CcBean cc;
    private EcBean ec;
    private int isenabled;
    private String permission;
    /**
     * The only boxed number here: null stands for an unset value, while the int fields below read
     * 0 until set.
     */
    private Integer notdisturb;
    private int messagetype;
    private int level;

    public UpdateChildAccountPermissonRequest() {
    }

    public UpdateChildAccountPermissonRequest(CcBean cc, EcBean ec, int isenabled, String permission) {
        this.cc = cc;
        this.ec = ec;
        this.isenabled = isenabled;
        this.permission = permission;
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

    public int getIsenabled() {
        return isenabled;
    }

    public void setIsenabled(int isenabled) {
        this.isenabled = isenabled;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }


    public static class EcBean {

        /**
         * The parameter is named ec but is stored as srcaddress; it is the address string, not
         * another EcBean.
         */
        public EcBean(String ec) {
            this.srcaddress = ec;
        }

        private String srcaddress;

        public EcBean() {
        }

        public String getSrcaddress() {
            return srcaddress;
        }

        public void setSrcaddress(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }

    public static class CcBean {

        /**
         * Likewise, the string given here becomes innerid.
         */
        public CcBean(String cc) {
            this.innerid = cc;
        }

        private String innerid;

        public CcBean() {
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }


    public Integer getNotdisturb() {
        return notdisturb;
    }

    public void setNotdisturb(Integer notdisturb) {
        this.notdisturb = notdisturb;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
