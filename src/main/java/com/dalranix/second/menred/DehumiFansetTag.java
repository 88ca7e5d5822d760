package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：除湿机风速设置
 */
public class DehumiFansetTag {
    public static final String fanset = "fanset";
    /**
     * Returns a new list with only fanset, built on each call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(fanset);
        return tags;
    }
}
