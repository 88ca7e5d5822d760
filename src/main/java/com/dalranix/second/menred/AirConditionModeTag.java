/*
 * Groups two keys that carry a mode value, "mode" and "acmode", and getTagList returns both, in
 * that order, in a new list per call.
 */
package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空调模式tag
 */
public class AirConditionModeTag {
    public static final String mode = "mode";
    public static final String acmode = "acmode";
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(mode);
        tags.add(acmode);
        return tags;
    }
}
