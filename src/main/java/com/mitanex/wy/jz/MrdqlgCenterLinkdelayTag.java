/*
 * Holds the linkdelay tag key. Each call returns a newly built list with that key as its only
 * element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterLinkdelayTag {

    public static final String linkdelay = "linkdelay";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(linkdelay);
        return TagList;
    }
}
