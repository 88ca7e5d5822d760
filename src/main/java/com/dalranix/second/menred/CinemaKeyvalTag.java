package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 影音：影院
 */

public class CinemaKeyvalTag {
    //影院
    public static final String keyval = "keyval";

    /**
     * Each call returns a new list holding only keyval.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(keyval);
        return tags;
    }
}
