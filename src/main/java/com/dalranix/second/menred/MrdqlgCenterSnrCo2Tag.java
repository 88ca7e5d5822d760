/*
 * Holds the central controller's monitored CO2 key and returns it in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterSnrCo2Tag {
    public static final String snrco2 = "snrco2"; //监测CO2
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(snrco2);
        return tags;
    }
}
