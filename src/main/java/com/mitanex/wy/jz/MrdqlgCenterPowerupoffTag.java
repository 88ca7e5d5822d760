/*
 * Holds the powerupoff tag key. Each call returns a newly built list with that key as its only
 * element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPowerupoffTag {

    public static final String powerupoff = "powerupoff";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(powerupoff);
        return TagList;
    }
}
