/*
 * Holds the "acmodecfg" key, and getTagList returns it in a newly built one-element list, so no
 * two callers share a list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调模式范围tag
 */
public class AirConditionModeConfigTag {
    public static final String acmodecfg = "acmodecfg";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(acmodecfg);
        return tags;
    }
}
