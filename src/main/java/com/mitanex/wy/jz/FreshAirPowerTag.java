/*
 * Holds two power tag keys. Each call builds a new list ordered power, then fvpower.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirPowerTag {

    public static final String power = "power";
    public static final String fvpower = "fvpower";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(power);
        tagList.add(fvpower);
        return tagList;
    }
}
