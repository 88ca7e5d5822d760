package com.mitanex.wy.jz;

/**
 * Four lighting scene values, with ordinals 0 to 3 in the order Movie, Dinner, Sleep, Read.
 */
public enum LightingMode {

    Movie,
    Dinner,
    Sleep,
    Read
}
