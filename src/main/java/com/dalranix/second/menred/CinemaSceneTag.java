package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 影音：场景
 */
public class CinemaSceneTag {
    //场景
    public static final String scene = "scene";

    /**
     * Builds a new one-item list with scene on every call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(scene);
        return tags;
    }
}
