/*
 * Holds the Modbus stop-bits key, whose value 0 or 1 selects one or two bits, in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModbusstopTag {
    public static final String modbusstop = "modbusstop";//Modbus停止位选择 0=1位，1=2位
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(modbusstop);
        return tags;
    }
}
