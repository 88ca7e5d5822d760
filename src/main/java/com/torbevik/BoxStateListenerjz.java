/*
 * Callbacks to show or hide a prompt box, driven from adapter binding.
 */
package com.torbevik;

public interface BoxStateListenerjz {

    //显示提示框
    void showBox();
    //隐藏提示框
    void hideBox();
}
