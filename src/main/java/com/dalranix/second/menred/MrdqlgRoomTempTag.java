package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * Datapoint tag of a Mrdqlg room controller's room temperature.
 */
public class MrdqlgRoomTempTag {
    public static final String temp = "temp";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(temp);
        return tags;
    }
}
