/*
 * Returns a new list holding snrhumi, read at call time from this non-final field, so any
 * reassignment shows up.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionHumidityTag {
    public static String snrhumi = "snrhumi";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrhumi);
        return tagList;
    }

}
