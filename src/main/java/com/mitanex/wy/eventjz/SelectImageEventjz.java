/*
 * Holds a single int scene icon value, set by the constructor and changeable through the setter.
 */
package com.mitanex.wy.eventjz;

public class SelectImageEventjz {

    int sceneicon;

    public SelectImageEventjz(int sceneicon) {
        this.sceneicon = sceneicon;
    }

    public int getSceneicon() {
        return sceneicon;
    }

    public void setSceneicon(int sceneicon) {
        this.sceneicon = sceneicon;
    }
}
