/*
 * Nests a devid and a list of integer ids under a setaisdevlist object, the same fields as the
 * inner bean of QueryXiaoKeDeviceResponse. The outer reference is null until set, and setDevlist
 * stores the caller's list itself.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class SetXiaoKeDevice {

    SetAisDevList setaisdevlist;

    public SetAisDevList getSetaisdevlist() {
        return setaisdevlist;
    }

    public void setSetaisdevlist(SetAisDevList setaisdevlist) {
        this.setaisdevlist = setaisdevlist;
    }

    public static class SetAisDevList {

        int devid;
        List<Integer> devlist;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public List<Integer> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<Integer> devlist) {
            this.devlist = devlist;
        }
    }
}
