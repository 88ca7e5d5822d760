/*
 * Holds the carbon dioxide tag key, which is returned alone in a newly built list on every call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirCarbonDioxideTag {

    public static final String snrco2 = "snrco2";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(snrco2);
        return tagList;
    }
}
