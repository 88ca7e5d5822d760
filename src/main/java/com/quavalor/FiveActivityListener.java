/*
 * Drag callbacks from FiveCallBack: drag start and end, and drops on the add or delete zones.
 */
package com.quavalor;

public interface FiveActivityListener {
     void arriveAddLocation(int drag_item_position);

     void arriveDeleteLocation(int drag_item_position);

     void startDrag();

     void stopDrag();

}
