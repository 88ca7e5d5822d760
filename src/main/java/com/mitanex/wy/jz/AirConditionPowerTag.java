/*
 * Builds a fresh list of power then acpower per call; power is also the sole tag of
 * AirSwitchPowerTag and DehumiPowerTag.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionPowerTag {
    public static final String power = "power";
    public static final String acpower = "acpower";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(power);
        tagList.add(acpower);
        return tagList;
    }

}
