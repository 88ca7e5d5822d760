/*
 * Holds the "totalpower" key for total electricity use, and getTagList returns it in a newly built
 * one-element list each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空气开关总用电量
 */
public class AirSwitchTotalPowerTag {
    //空气开关总用电量tag
    public static final String totalpower = "totalpower";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(totalpower);
        return tags;
    }
}
