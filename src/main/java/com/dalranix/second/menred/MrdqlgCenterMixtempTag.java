/*
 * Holds the mixing-water temperature key and returns it in a new one-element list on each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterMixtempTag {
    public static final String mixtemp = "mixtemp";//混水温度值（9-32）
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mixtemp);
        return tags;
    }
}
