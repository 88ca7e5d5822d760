/*
 * Returns a fresh list containing only power; each call yields a separate list instance.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSwitchPowerTag {
    public static final String power = "power";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(power);
        return tagList;
    }

}
