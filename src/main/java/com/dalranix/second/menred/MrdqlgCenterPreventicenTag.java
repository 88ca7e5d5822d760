/*
 * Holds the anti-freeze protection switch key and returns it in a new one-element list on each
 * call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPreventicenTag {
    public static final String preventicen = "preventicen";//防冰冻保护开关，默认为1开启状态
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(preventicen);
        return tags;
    }
}
