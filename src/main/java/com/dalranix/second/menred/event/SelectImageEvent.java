/*
 * Carries a single int scene icon value, set at construction and replaceable by the setter, with
 * no range check.
 */
package com.dalranix.second.menred.event;

public class SelectImageEvent {

    int sceneicon;

    public SelectImageEvent(int sceneicon) {
        this.sceneicon = sceneicon;
    }

    public int getSceneicon() {
        return sceneicon;
    }

    public void setSceneicon(int sceneicon) {
        this.sceneicon = sceneicon;
    }
}
