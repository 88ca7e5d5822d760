/*
 * Returns a freshly built list whose only entry is the tag scene.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class CinemaSceneTag {
    public static final String scene = "scene";
    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(scene);
        return tagList;
    }

}
