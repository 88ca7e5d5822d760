/*
 * Holds the fresh-air timer key and hands it out in a new single-element list each time getTagList
 * runs.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirTimerTag {
    //定时器
    public static final String timer = "timer";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( timer );
        return tags;
    }
}
