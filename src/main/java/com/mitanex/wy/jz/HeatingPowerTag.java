/*
 * Holds two heating power tag keys. Every call returns a new list ordered power, then fhpower.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class HeatingPowerTag {
    public static final String power = "power";
    public static final String fhpower = "fhpower";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(power);
        tagList.add(fhpower);
        return tagList;
    }
}
