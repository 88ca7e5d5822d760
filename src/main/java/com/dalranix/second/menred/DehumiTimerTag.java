package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：除湿机定时器
 */
public class DehumiTimerTag {
    //除湿机定时器
    public static final String timer = "timer";
    /**
     * Returns a new list holding only timer, created on each call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(timer);
        return tags;
    }
}
