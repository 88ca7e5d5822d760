/*
 * Holds the heat-pump power key, the same "power" string other classes use, in a new one-element
 * list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 制热制冷电源
 */
public class HeatpumpPowerTag {
    public static final String power = "power";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(power);
        return tags;
    }
}
