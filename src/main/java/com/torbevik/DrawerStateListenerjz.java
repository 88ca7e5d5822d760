/*
 * Callbacks to open a drawer for one device id or close it.
 */
package com.torbevik;

public interface DrawerStateListenerjz {

    //打开抽屉
    void openDrawer(int deviceId);

    //关闭抽屉
    void closeDrawer();
}
