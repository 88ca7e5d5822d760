package com.dalranix.second.menred.event;

/**
 * Posted when the scene file was reloaded, so scene lists redraw.
 */
public class RefreshSceneEvent {
}
