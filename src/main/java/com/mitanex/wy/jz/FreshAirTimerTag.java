/*
 * Holds the timer tag key, which is returned as the only element of a new list on each call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirTimerTag {
    public static final String timer = "timer";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<String>();
        tagList.add(timer);
        return tagList;
    }

}
