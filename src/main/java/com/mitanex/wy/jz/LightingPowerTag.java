/*
 * Holds two lighting power tag keys. Each call returns a new list ordered lgtpwr, then lnrdimpwr.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class LightingPowerTag {

    public static final String lgtpwr = "lgtpwr";
    public static final String lnrdimpwr = "lnrdimpwr";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(lgtpwr);
        tagList.add(lnrdimpwr);
        return tagList;
    }
}
