package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：设置湿度
 */
public class DehumiSethumiTag {
    //设置湿度
    public static final String sethumi = "sethumi";
    /**
     * Builds a new list holding only sethumi on every call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(sethumi);
        return tags;
    }
}
