package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 影音：影片源
 */
public class CinemaVideosrcTag {
    //影片源
    public static final String videosrc = "videosrc";

    /**
     * Returns a fresh list containing videosrc only, on every call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(videosrc);
        return tags;
    }
}
