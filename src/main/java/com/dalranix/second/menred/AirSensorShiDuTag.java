/*
 * Holds the humidity key "snrhumi", the same string as the other humidity tag classes, returned in
 * a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class AirSensorShiDuTag {
    public static final String snrhumi ="snrhumi";

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(snrhumi);
        return tags;
    }
}
