/*
 * Groups two set-temperature keys, "settemp" and "acsettemp", and getTagList returns both in
 * declaration order inside a newly created list each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调设置温度Tag
 */
public class AirConditionSetTempTag {
    public static final String settemp = "settemp";
    public static final String acsettemp = "acsettemp";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(settemp);
        tags.add(acsettemp);
        return tags;
    }
}
