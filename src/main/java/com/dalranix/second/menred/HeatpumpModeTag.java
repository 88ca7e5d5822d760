/*
 * Holds the heat-pump mode keys and returns a new list with the shared "mode" string before
 * "acmode".
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatpumpModeTag {
    public static final String mode = "mode";
    public static final String acmode = "acmode";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        tags.add(acmode);
        return tags;
    }
}
