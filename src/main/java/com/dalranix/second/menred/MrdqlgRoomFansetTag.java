package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * Datapoint tag of a Mrdqlg room controller's fan speed.
 */
public class MrdqlgRoomFansetTag {
    public static final String fanset = "fanset";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(fanset);
        return tags;
    }
}
