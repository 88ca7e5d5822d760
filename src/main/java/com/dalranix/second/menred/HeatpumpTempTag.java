package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 制热制冷温度
 */
public class HeatpumpTempTag {
    /**
     * The field is named mode, but its value is the generic "temp" key.
     */
    public static final String mode = "temp";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        return tags;
    }

}
