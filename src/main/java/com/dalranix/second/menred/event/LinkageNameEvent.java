/*
 * Carries one linkage name string, stored as given and readable or replaceable through its getter
 * and setter.
 */
package com.dalranix.second.menred.event;

public class LinkageNameEvent {
    String linkage_name;

    public LinkageNameEvent(String linkage_name) {
        this.linkage_name = linkage_name;
    }

    public String getLinkage_name() {
        return linkage_name;
    }

    public void setLinkage_name(String linkage_name) {
        this.linkage_name = linkage_name;
    }
}
