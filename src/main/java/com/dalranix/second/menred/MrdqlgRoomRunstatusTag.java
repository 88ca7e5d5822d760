package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * Datapoint tag of a Mrdqlg room controller's run status.
 */
public class MrdqlgRoomRunstatusTag {
    public static final String runstatus = "runstatus";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(runstatus);
        return tags;
    }
}
