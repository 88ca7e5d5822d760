/*
 * Holds the heat-pump temperature key, the same "temp" string other classes use, in a new
 * one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 制热制冷温度
 */
public class HeatpumpTempTag {
    public static final String temp = "temp";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(temp);
        return tags;
    }

}
