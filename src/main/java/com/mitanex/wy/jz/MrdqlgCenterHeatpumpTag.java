/*
 * Holds the heatpump tag key. Each call returns a newly built list with that key as its only
 * element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterHeatpumpTag {

    public static final String heatpump = "heatpump";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(heatpump);
        return TagList;
    }
}
