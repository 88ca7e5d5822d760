/*
 * Callback with one method, onProjectModify, taking no arguments.
 */
package com.dalranix.second.menred.util;

/*
    工程修改监听器
 */
public interface ProjectModifyListener {
    void onProjectModify();
}
