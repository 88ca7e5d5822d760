/*
 * Groups two power keys, "power" and "acpower", and getTagList returns both, in that order, in a
 * freshly built list each time.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调开关tag
 */
public class AirConditionPowerTag {
    public static final String power = "power";
    public static final String acpower = "acpower";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(power);
        tags.add(acpower);
        return tags;
    }
}
