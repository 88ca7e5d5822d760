/*
 * Groups two fan-speed setting keys, "fanset" and "acfanset", and getTagList returns both, in that
 * order, in a new list per call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调风速设置tag
 */
public class AirConditionSetSpeedTag {
    public static final String fanset = "fanset";
    public static final String acfanset = "acfanset";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(fanset);
        tags.add(acfanset);
        return tags;
    }
}
