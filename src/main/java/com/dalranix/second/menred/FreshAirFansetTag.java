/*
 * Groups two fan-speed keys, "fanset" and "fvfanset", and getTagList returns both, in that order,
 * in a new list per call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 新风机风速设置
 */
public class FreshAirFansetTag {
    //风机风速
    public static final String fanset = "fanset";
    public static final String fvfanset = "fvfanset";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(fanset);
        tags.add(fvfanset);
        return tags;
    }
}
