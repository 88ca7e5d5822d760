/*
 * Wraps the single tag keyval in a new list on each getTagList call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class CinemaKeyvalTag {
    public static final String keyval = "keyval";
    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(keyval);
        return tagList;
    }

}
