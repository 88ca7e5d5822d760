/*
 * Holds the dimming type tag key, which is returned alone in a newly built list on every call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class LightingDimTypeTag {
    public static final String dimtype = "dimtype";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(dimtype);
        return tagList;
    }
}
