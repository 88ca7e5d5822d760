/*
 * Holds the central mode key, the same "mode" string the other mode classes use, in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModeTag {
    public static final String mode = "mode";//模式切换0.地暖 1.制冷 2.暖风 3.新风 4.除湿
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        return tags;
    }
}
