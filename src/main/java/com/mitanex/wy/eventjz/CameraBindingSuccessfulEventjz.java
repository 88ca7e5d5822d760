package com.mitanex.wy.eventjz;

public class CameraBindingSuccessfulEventjz {

    /**
     * There is no getter, so type is readable only within this package.
     */
    String type;

    public CameraBindingSuccessfulEventjz(String type) {
        this.type = type;
    }
}
