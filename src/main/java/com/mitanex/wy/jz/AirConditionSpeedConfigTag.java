/*
 * Each call builds a fresh list with the single tag fansetcfg, and the caller owns the returned
 * list.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirConditionSpeedConfigTag {
    public static final String fansetcfg = "fansetcfg";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(fansetcfg);
        return tagList;
    }

}
