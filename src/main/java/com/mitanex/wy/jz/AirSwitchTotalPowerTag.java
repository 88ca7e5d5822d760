/*
 * Each getTagList call returns a new list whose only element is the tag totalpower.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSwitchTotalPowerTag {
    public static final String totalpower = "totalpower";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(totalpower);
        return tagList;
    }

}
