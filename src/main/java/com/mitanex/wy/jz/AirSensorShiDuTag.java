/*
 * Gives a new list holding snrhumi, the same tag that AirConditionHumidityTag and DehumiShiDuTag
 * return.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorShiDuTag {
    public static final String snrhumi = "snrhumi";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrhumi);
        return tagList;
    }

}
