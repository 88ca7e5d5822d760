package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：pm2.5
 */
public class DehumiPm25Tag {
    //pm2.5
    public static final String snrpm25 = "snrpm2.5";

    /**
     * The key contains a dot, "snrpm2.5", matching AirSensorPm25Tag.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrpm25);
        return tags;
    }
}
