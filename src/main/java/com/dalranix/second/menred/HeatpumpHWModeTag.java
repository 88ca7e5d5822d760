package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpHWModeTag {
    /**
     * The field is named mode, but its value is "hwmode", not "mode".
     */
    public static final String mode = "hwmode";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        return tags;
    }
}
