/*
 * Single-method callback that hands a SelectSceneForShengBiKeBean to its implementer.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.SelectSceneForShengBiKeBean;

public interface SelectSceneForShengBiKeListener {
    void onSceneClick(SelectSceneForShengBiKeBean selectSceneForShengBiKeBean);
}
