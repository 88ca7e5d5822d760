/*
 * Each call returns its own new list holding just the tag videosrc.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class CinemaVideosrcTag {
    public static final String videosrc = "videosrc";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(videosrc);
        return tagList;
    }

}
