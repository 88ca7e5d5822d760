/*
 * Holds the fresh-air PM2.5 keys and returns them in a new list, built-in reading first; the
 * monitored key's value contains a dot that its field name lacks.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class FreshAirPm2Tag {
    //内置PM2.5
    public static final String inpm25 = "inpm25";

    //监测PM2.5
    public static final String snrpm25 = "snrpm2.5";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add( inpm25 );
        tags.add( snrpm25 );
        return tags;
    }
}
