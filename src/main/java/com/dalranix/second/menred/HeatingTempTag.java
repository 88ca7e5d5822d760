/*
 * Collects the four heating temperature keys into a new list in declaration order; "temp" and
 * "snrtemp" are the same strings the fresh-air and heat-pump classes use, so a key alone does not
 * tell which device kind it came from.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatingTempTag {
    public static final String temp = "temp";//出水温度
    public static final String fhtemp = "fhtemp"; //回水温度
    public static final String roomtemp = "roomtemp";//室内温度
    public static final String snrtemp = "snrtemp";//地暖监测温度

    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(temp);
        tags.add(fhtemp);
        tags.add(roomtemp);
        tags.add(snrtemp);
        return tags;
    }
}
