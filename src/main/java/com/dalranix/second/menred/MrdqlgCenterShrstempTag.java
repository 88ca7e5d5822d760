/*
 * Holds the central room setpoint key and returns it in a new one-element list on each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterShrstempTag {
    public static final String shrstemp = "shrstemp";//中控房间设定值
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(shrstemp);
        return tags;
    }
}
