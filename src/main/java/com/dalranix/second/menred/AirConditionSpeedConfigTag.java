/*
 * Holds the single "fansetcfg" key, and getTagList returns it in a new one-element list on every
 * call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调风速范围tag
 */
public class AirConditionSpeedConfigTag {
    public static final String fansetcfg = "fansetcfg";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(fansetcfg);
        return tags;
    }
}
