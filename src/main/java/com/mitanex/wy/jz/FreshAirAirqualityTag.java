/*
 * Holds the single air-quality tag key and returns it as a new, mutable one-element list on each
 * call.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class FreshAirAirqualityTag {
    public static final String airAirquality = "airquality";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<String>();
        tagList.add(airAirquality);
        return tagList;
    }
}
