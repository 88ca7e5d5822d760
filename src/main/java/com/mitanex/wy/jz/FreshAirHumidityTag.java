/*
 * Holds two humidity tag keys. Each call returns a newly built list with innerhumid first and
 * snrhumi second.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirHumidityTag {

    public static final String innerhumid = "innerhumid";
    public static final String snrhumi = "snrhumi";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<String>();
        tagList.add(innerhumid);
        tagList.add(snrhumi);
        return tagList;
    }
}
