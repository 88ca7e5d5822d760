/*
 * Holds the heating power keys, the shared "power" string and "fhpower", and returns them in that
 * order in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatingPowerTag {
    public static final String power = "power";
    public static final String fhpower = "fhpower";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(power);
        tags.add(fhpower);
        return tags;
    }
}
