/*
 * Update body whose target id sits in a nested CcBean and whose source address sits in a nested
 * EcBean, while an enabled flag, a permission string, a do-not-disturb value, a message type and a
 * level sit on the outer object.
 */
package com.mitanex.wy.entityjz.request;

public class UpdateChildAccountPermissonRequestjz {
    /**
     * cc : {"innerid":"0da6845fe1d2405f8030a043fd934f3e"}
     * isenabled : 1
     * permission : 1111111s
     */

    private CcBean cc;
    private EcBean ec;
    private int isenabled;
    private String permission;
    /**
     * Boxed, so it stays null until setNotdisturb is called, while the int fields isenabled,
     * messagetype and level start at 0.
     */
    private Integer notdisturb;
    private int messagetype;
    private int level;

    /**
     * This constructor and the no-argument constructors of both nested beans let every field be
     * filled through setters instead.
     */
    public UpdateChildAccountPermissonRequestjz() {
    }

    /**
     * Sets the target, the source address, the enabled flag and the permission string, while
     * notdisturb stays null and messagetype and level stay 0 unless their setters run.
     */
    public UpdateChildAccountPermissonRequestjz(CcBean cc, EcBean ec, int isenabled, String permission) {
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

    /**
     * The value is stored as given, and its format is not checked here.
     */
    public void setPermission(String permission) {
        this.permission = permission;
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

    public static class EcBean {
        private String srcaddress;

        public EcBean() {
        }

        public EcBean(String srcaddress) {
            this.srcaddress = srcaddress;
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
         * innerid : 0da6845fe1d2405f8030a043fd934f3e
         */

        private String innerid;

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
