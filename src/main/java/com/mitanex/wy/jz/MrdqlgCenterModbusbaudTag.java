/*
 * Holds the modbusbaud tag key. Each call returns a newly built list with that key as its only
 * element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModbusbaudTag {

    public static final String modbusbaud = "modbusbaud";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(modbusbaud);
        return TagList;
    }
}
