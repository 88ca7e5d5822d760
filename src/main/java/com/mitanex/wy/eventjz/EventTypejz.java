package com.mitanex.wy.eventjz;

/**
 * 事件类型
 */

public class EventTypejz {
    // 侧滑抽屉的打开与关闭
    public static final int OPEN_PULL_DRAWER_LAYOUT = 0x00000000;
}
