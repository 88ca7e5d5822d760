/*
 * Holds the mixtemp tag key. Each call returns a newly built list with that key as its only
 * element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterMixtempTag {

    public static final String mixtemp = "mixtemp";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(mixtemp);
        return TagList;
    }
}
