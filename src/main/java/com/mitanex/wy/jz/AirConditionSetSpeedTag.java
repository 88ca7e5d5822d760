/*
 * Each getTagList call returns a new list of fanset followed by acfanset, so list edits by one
 * caller stay local.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionSetSpeedTag {
    public static final String fanset = "fanset";
    public static final String acfanset = "acfanset";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(fanset);
        tagList.add(acfanset);
        return tagList;
    }

}
