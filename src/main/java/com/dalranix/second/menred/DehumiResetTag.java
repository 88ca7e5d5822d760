package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：除湿机复位
 */
public class DehumiResetTag {
    // 复位
    public static final String reset = "reset";
    /**
     * Returns a fresh one-item list holding reset on each call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(reset);
        return tags;
    }
}
