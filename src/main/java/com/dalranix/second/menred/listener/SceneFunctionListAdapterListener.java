/*
 * Reports the position of a tapped scene entry.
 */
package com.dalranix.second.menred.listener;

public interface SceneFunctionListAdapterListener {
    //选择场景点击事件
    void onItemClick(int position);

}
