/*
 * Callback an adapter uses to report which child category was tapped.
 */
package com.dalranix.second.menred.shengbike.listener;

import com.judian.support.jdplay.api.data.resource.BCategory;

public interface ChildBCategoryListener {
    void onChildBCategoryItemClick(BCategory child);//子分类点击事件
}
