/*
 * Holds the modbuscheck tag key. Each call returns a newly built, mutable list with that key as
 * its only element.
 */
package com.mitanex.wy.jz;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModbuscheckTag {

    public static final String modbuscheck = "modbuscheck";

    public static List<String> getTagList() {
        List<String> TagList = new ArrayList<>();
        TagList.add(modbuscheck);
        return TagList;
    }
}
