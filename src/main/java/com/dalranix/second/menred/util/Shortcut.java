package com.dalranix.second.menred.util;

/**
 * A screen that can carry out the launcher shortcut kept in MyApplication.shortcut_action.
 */
public interface Shortcut {
    void doShortcut();
}
