package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * Datapoint tag of a Mrdqlg room controller's power switch.
 */
public class MrdqlgRoomPowerTag {
    public static final String power = "power";//房间开关
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(power);
        return tags;
    }
}
