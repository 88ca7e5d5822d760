package com.dalranix.second.menred;

import java.util.ArrayList;
import java.util.List;

public class CurtainTripTag {
    //窗帘行程tag
    public static final String bldlnr= "bldlnr";

    /**
     * Returns a new list holding only bldlnr on each call.
     */
    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        tags.add(bldlnr);
        return tags;
    }
}
