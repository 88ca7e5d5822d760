package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：除湿机开关
 */
public class DehumiPowerTag {
    //除湿机开关
    public static final String mode = "power";
    /**
     * The field is named mode, but its value is "power".
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        return tags;
    }
}
