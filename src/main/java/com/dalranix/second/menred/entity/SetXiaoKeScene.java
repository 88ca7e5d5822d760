/*
 * Nests a devid and a list of integer ids under a setaisscenelist object, the same fields as the
 * inner bean of QueryXiaoKeSceneResponse. The outer reference stays null until set, and
 * setScenelist keeps the caller's list itself.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class SetXiaoKeScene {

    SetAisSceneList setaisscenelist;

    public SetAisSceneList getSetaisscenelist() {
        return setaisscenelist;
    }

    public void setSetaisscenelist(SetAisSceneList setaisscenelist) {
        this.setaisscenelist = setaisscenelist;
    }

    public static class SetAisSceneList {

        int devid;
        List<Integer> scenelist;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public List<Integer> getScenelist() {
            return scenelist;
        }

        public void setScenelist(List<Integer> scenelist) {
            this.scenelist = scenelist;
        }
    }
}
