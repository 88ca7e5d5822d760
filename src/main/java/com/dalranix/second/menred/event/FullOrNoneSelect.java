package com.dalranix.second.menred.event;

/**
 * Posted when a device selection changed, so the screen can switch its select-all label.
 */
public class FullOrNoneSelect {
}
