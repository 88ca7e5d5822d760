/*
 * Holds the name of a source class together with an int scene icon.
 */
package com.mitanex.wy.eventjz;

public class SelectSceneIconEventjz {

    String from_class = "";
    /**
     * The only constructor always overwrites these defaults, "" and 1000, so a null from_class
     * passed in replaces the empty string.
     */
    int scene_icon = 1000;

    public SelectSceneIconEventjz(String from_class, int scene_icon) {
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
