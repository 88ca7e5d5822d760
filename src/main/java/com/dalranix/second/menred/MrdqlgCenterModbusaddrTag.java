/*
 * Holds the Modbus address key for the central controller and returns it in a new one-element
 * list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterModbusaddrTag {
    public static final String modbusaddr = "modbusaddr";//modbusaddr地址1-247
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(modbusaddr);
        return tags;
    }
}
