/*
 * Holds the power-restore restart key, whose values are 1 or 0, in a new one-element list.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class MrdqlgCenterPowerupoffTag {
    public static final String powerupoff = "powerupoff";//来电再开机  1=开，0=关（默认）
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(powerupoff);
        return tags;
    }
}
