/*
 * Holds the mixrunmode switch-state key and returns it in a new one-element list on each call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterMixrunmodeTag {
    public static final String mixrunmode = "mixrunmode";//换转开关状态
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mixrunmode);
        return tags;
    }
}
