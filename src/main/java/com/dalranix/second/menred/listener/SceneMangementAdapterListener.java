/*
 * Reports a tapped row by its position to the implementer.
 */
package com.dalranix.second.menred.listener;

/**
 * 场景管理界面--RecyclerView点击事件，实现点开和隐藏
 */
public interface SceneMangementAdapterListener {
    void onItemClick(int position);
}
