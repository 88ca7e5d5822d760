/*
 * Holds the mixrunmode tag key. Each call returns a newly built list with that key as its only
 * element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterMixrunmodeTag {

    public static final String mixrunmode = "mixrunmode";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(mixrunmode);
        return TagList;
    }
}
