/*
 * Receives the adapter position of a tapped floor tab from FloorTabAdapterjz.
 */
package com.mitanex.wy.floortabjz;

public interface FloorTabCallBackjz
{
    void itemClick(int position);
}
