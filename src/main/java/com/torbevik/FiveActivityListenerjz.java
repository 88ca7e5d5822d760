/*
 * Drag callbacks: start, stop, and reaching the delete or add area with a code.
 */
package com.torbevik;

public interface FiveActivityListenerjz {

    //开始拖动
    void startDrag();

    //停止拖动
    void stopDrag();

    //到达删除区域
    void arriveDeleteLocation(int code);

    //到达添加区域
    void arriveAddLocation(int code);
}
