/*
 * Lists two temperature keys, with "snrtemp" first and "temp" second, the reverse of
 * AirConditionTempTag's order; getTagList builds a new list per call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气传感器：温度
 */

public class AirSensorWenDuTag {
    public static final String snrtemp ="snrtemp";
    public static final String temp ="temp";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrtemp);
        tags.add(temp);
        return tags;
    }
}
