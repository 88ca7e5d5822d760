/*
 * Request with cc wrapping an innerid, ec wrapping a srcaddress, and a permission string; it has
 * the same cc and ec layout as DeleteChildAccountRequest and GetAlertRequest, but with permission
 * in place of the int type.
 */
package com.dalranix.second.menred.entity;

public class GengXinRoomZhangHaoQuanxian {

    private CcBean cc;
    private EcBean ec;
    /**
     * A String, so the permission value is passed as text, not a number; it stays null until
     * setPermission is called.
     */
    private String permission;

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

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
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
