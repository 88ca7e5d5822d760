/*
 * Request body built entirely in its constructor: an SMS code, a mobile wrapped in Cc, a source
 * address wrapped in Ec, a permission string and the sharescene int.
 */
package com.dalranix.second.menred.entity.request;

public class AddChildAccopuntRequest {
    private String smscode;
    private Cc cc;
    private Ec ec;
    private String permission;
    private int sharescene;

    public AddChildAccopuntRequest(String smscode, Cc cc, Ec ec, String permission, int sharescene) {
        this.smscode = smscode;
        this.cc = cc;
        this.ec = ec;
        this.permission = permission;
        this.sharescene = sharescene;
    }

    /**
     * Wraps the mobile so it sits in its own nested object.
     */
    public static class Cc {
        private String mobile;

        public Cc(String mobile) {
            this.mobile = mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class Ec {
        private String srcaddress;

        public Ec(String srcaddress) {
            this.srcaddress = srcaddress;
        }
    }
}
