/*
 * Holds the central controller's heatpump switch key and returns it in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterHeatpumpTag {
    public static final String heatpump = "heatpump";//热泵全能水开关
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(heatpump);
        return tags;
    }
}
