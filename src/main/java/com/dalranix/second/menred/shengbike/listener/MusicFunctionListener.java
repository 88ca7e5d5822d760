/*
 * Callback reporting which music category item was tapped.
 */
package com.dalranix.second.menred.shengbike.listener;

import com.judian.support.jdplay.api.data.resource.BCategory;

public interface MusicFunctionListener{
    void onItemClick(BCategory bCategory);//分类点击事件
}
