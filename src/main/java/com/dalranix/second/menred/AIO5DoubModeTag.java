/*
 * Publishes one device tag key, "doubmode", and getTagList wraps it in a new one-element list on
 * every call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：双触联模式设置tag
 */
public class AIO5DoubModeTag {
    //双触联模式设置
    public static final String doubmode = "doubmode";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(doubmode);
        return tags;
    }
}
