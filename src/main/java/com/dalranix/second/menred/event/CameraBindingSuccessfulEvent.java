/*
 * Carries a single type string, which only its constructor sets.
 */
package com.dalranix.second.menred.event;

public class CameraBindingSuccessfulEvent {

    String type;

    public CameraBindingSuccessfulEvent(String type) {
        this.type = type;
    }
}
