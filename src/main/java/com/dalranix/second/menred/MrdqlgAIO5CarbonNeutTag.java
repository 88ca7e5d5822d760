/*
 * Holds the carbon-neutral room setting key and returns it in a new one-element list on each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgAIO5CarbonNeutTag {
    public static final String carbonNeut = "carbonNeut";//碳中和房间设定 值= 参数
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(carbonNeut);
        return tags;
    }
}
