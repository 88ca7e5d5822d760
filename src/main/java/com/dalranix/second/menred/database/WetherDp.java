/*
 * Declares a single curtain tag with the same value as DeviceType.CURTAIN.
 */
package com.dalranix.second.menred.database;

public class WetherDp {
    public static final String CURTAIN="curtain";
}
