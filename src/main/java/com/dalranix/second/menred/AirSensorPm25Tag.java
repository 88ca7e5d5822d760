/*
 * Holds the PM2.5 sensor key "snrpm2.5", with its dot, and getTagList returns it in a fresh
 * one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class AirSensorPm25Tag {
    public static final String snrpm25 ="snrpm2.5";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrpm25);
        return tags;
    }
}
