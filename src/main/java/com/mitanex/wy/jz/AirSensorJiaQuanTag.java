/*
 * getTagList wraps the one tag snrch2o in a new ArrayList each time it is called.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class AirSensorJiaQuanTag {
    public static final String snrch2o = "snrch2o";

    public static List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(snrch2o);
        return tagList;
    }

}
