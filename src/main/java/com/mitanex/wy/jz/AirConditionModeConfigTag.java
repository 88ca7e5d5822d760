/*
 * Gives callers a new one-element list holding acmodecfg per call; changing it never affects later
 * calls.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionModeConfigTag {
    public static final String acmodecfg = "acmodecfg";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(acmodecfg);
        return tagList;
    }

}
