/*
 * Holds the heating mode keys and returns a new list with "mode" before "fhmode"; the plain "mode"
 * string is shared with other mode tag classes.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class HeatingModeTag {
    public static final String mode = "mode";
    public static final String fhmode = "fhmode";
    public static List<String> getTagList(){
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        tags.add(fhmode);
        return tags;
    }

}
