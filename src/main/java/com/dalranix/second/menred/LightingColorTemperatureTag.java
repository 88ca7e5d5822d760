/*
 * Holds the light colour-temperature key, spelled with a capital T, and returns it in a new
 * one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class LightingColorTemperatureTag {
    public static final String colorT = "colorT";//颜色调光 值colorT
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add( colorT );
        return tags;
    }
}
