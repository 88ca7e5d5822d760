/*
 * Returns a new list of temp, actemp and snrtemp, in that order. AirSensorWenDuTag holds snrtemp
 * and temp too, but lists them the other way round.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionTempTag {
    public static final String temp = "temp";
    public static final String actemp = "actemp";
    public static final String snrtemp = "snrtemp";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(temp);
        tagList.add(actemp);
        tagList.add(snrtemp);
        return tagList;
    }

}
