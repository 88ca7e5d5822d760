/*
 * Holds one scene name string, set by the constructor and replaceable through the setter; no null
 * or empty check is made.
 */
package com.mitanex.wy.eventjz;

public class SelectYingYinSceneEventjz {

    String mYingYinsceneName;

    public SelectYingYinSceneEventjz(String mYingYinsceneName) {
        this.mYingYinsceneName = mYingYinsceneName;
    }

    public void setmYingYinsceneName(String mYingYinsceneName) {
        this.mYingYinsceneName = mYingYinsceneName;
    }

    public String getmYingYinsceneName() {
        return mYingYinsceneName;
    }
}
