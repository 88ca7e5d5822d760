/*
 * Holds one key, whose field is named airAirquality but whose value is "airquality", returned by
 * getTagList in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirAirqualityTag {
    //新风机空气质量
    public static final String airAirquality = "airquality";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(airAirquality);
        return tags;
    }
}
