package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpHWPowerTag {
    /**
     * The field is named mode, yet it holds the power key "hwpower".
     */
    public static final String mode = "hwpower";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        return tags;
    }
}
