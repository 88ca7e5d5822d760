package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：Active碳过滤网使用时长
 */
public class DehumiFilterAusedTag {
    // Active碳过滤网使用时长
    public static final String filterAused = "filterAused";
    /**
     * The key is filterAused; each call returns a fresh single-item list.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(filterAused);
        return tags;
    }
}
