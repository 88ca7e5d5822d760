/*
 * Returns a new list of snrtemp then temp on each call; both strings also appear in
 * AirConditionTempTag's list.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorWenDuTag {
    public static final String snrtemp = "snrtemp";
    public static final String temp = "temp";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrtemp);
        tagList.add(temp);
        return tagList;
    }

}
