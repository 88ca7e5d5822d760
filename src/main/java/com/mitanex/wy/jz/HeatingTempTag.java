/*
 * Holds four temperature tag keys. Each call builds a new four-element list in the fixed order
 * temp, fhtemp, roomtemp, snrtemp, so the index of each key stays the same across calls.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class HeatingTempTag {
    public static final String temp = "temp";
    public static final String fhtemp = "fhtemp";
    public static final String roomtemp = "roomtemp";
    public static final String snrtemp = "snrtemp";

    public static List<String> getTagList(){
        List<String> tagList = new ArrayList<>();
        tagList.add(temp);
        tagList.add(fhtemp);
        tagList.add(roomtemp);
        tagList.add(snrtemp);
        return tagList;
    }
}
