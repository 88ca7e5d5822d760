/*
 * Collects three temperature keys, "temp", "actemp" and "snrtemp", and getTagList returns all
 * three in declaration order in a freshly built list on each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调温度Tag
 */
public class AirConditionTempTag {
    public static final String temp = "temp";
    public static final String actemp = "actemp";
    public static final String snrtemp = "snrtemp";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(temp);
        tags.add(actemp);
        tags.add(snrtemp);
        return tags;
    }
}
