/*
 * Carries no data; an instance is only a bare signal.
 */
package com.dalranix.second.menred.event;

public class DeleteMrdqlgCenterEvent {

    public DeleteMrdqlgCenterEvent() {

    }
}
