/*
 * Single-method callback delivering a Parameter to the implementing class.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.Parameter;

public interface YingYinZhongKongSelectSceneListener {
    void onYingYinSceneItemClick(Parameter parameter);
}
