/*
 * Holds the Modbus parity key, whose value is an index into parity modes, in a new list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModbuscheckTag {
    public static final String modbuscheck = "modbuscheck";//Modbus奇偶校验选择 0=无校验，1=奇校验，2=偶校验
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(modbuscheck);
        return tags;
    }
}
