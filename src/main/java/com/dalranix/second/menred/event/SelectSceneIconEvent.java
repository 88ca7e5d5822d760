/*
 * Pairs a source class string with an int scene icon value; both are set through the constructor
 * or the setters.
 */
package com.dalranix.second.menred.event;

public class SelectSceneIconEvent {

    /**
     * These initial values never survive, because the only constructor overwrites both fields.
     */
    String from_class = "";
    int scene_icon = 1000;

    public SelectSceneIconEvent(String from_class, int scene_icon) {
        this.from_class = from_class;
        this.scene_icon = scene_icon;
    }

    public String getFrom_class() {
        return from_class;
    }

    public void setFrom_class(String from_class) {
        this.from_class = from_class;
    }

    public int getScene_icon() {
        return scene_icon;
    }

    public void setScene_icon(int scene_icon) {
        this.scene_icon = scene_icon;
    }
}
