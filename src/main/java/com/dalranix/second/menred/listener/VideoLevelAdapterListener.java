/*
 * Single-method callback receiving the EZVideoQualityInfo object from the videogo Open API tied to
 * an item.
 */
package com.dalranix.second.menred.listener;

import com.videogo.openapi.bean.EZVideoQualityInfo;

//监控清晰度点击事件
public interface VideoLevelAdapterListener {
    void onItemClick(EZVideoQualityInfo ezVideoQualityInfo);
}
