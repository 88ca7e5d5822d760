/*
 * Single-method callback passing a nested SceneSongBean.ScenemusicBean.ScenelistBean entry to its
 * implementer.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.SceneSongBean;

public interface ShengBiKeSceneSongListener {
    void onSceneSongItemClick(SceneSongBean.ScenemusicBean.ScenelistBean scenelistBean);
}
