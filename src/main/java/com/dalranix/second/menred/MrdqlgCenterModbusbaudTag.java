/*
 * Holds the Modbus baud-rate key, whose value is an index rather than the rate itself, in a new
 * list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModbusbaudTag {
    public static final String modbusbaud = "modbusbaud";//Modbus波特率选择 0=9600，1=4800，2=2400，3=1200
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(modbusbaud);
        return tags;
    }
}
