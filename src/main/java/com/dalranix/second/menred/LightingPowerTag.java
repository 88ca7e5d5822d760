/*
 * Holds the two lighting power keys, one per switch kind, and returns them in a new list with the
 * touch-switch key first.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class LightingPowerTag {
    public static final String lgtpwr = "lgtpwr";//    轻触开关功能
    public static final String lnrdimpwr = "lnrdimpwr";// / rgbw
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(lgtpwr);
        tags.add(lnrdimpwr);
        return tags;
    }
}
