package com.mitanex.wy.eventjz;

public class LinkageNameEventjz {
    String linkage_name;

    /**
     * The name is stored unchecked, and null or empty is passed through.
     */
    public LinkageNameEventjz(String linkage_name) {
        this.linkage_name = linkage_name;
    }

    public String getLinkage_name() {
        return linkage_name;
    }

    public void setLinkage_name(String linkage_name) {
        this.linkage_name = linkage_name;
    }
}
