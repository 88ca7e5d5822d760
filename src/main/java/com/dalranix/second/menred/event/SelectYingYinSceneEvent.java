/*
 * Carries one scene name string. The constructor parameter drops the m prefix but writes the same
 * field that the getter and setter use.
 */
package com.dalranix.second.menred.event;

/**
 * 选择音乐 影音场景的 发射器
 */
public class SelectYingYinSceneEvent {

    String mYingYinsceneName;

    public SelectYingYinSceneEvent(String yingYinsceneName) {
        this.mYingYinsceneName = yingYinsceneName;
    }

    public void setmYingYinsceneName(String mYingYinsceneName) {
        this.mYingYinsceneName = mYingYinsceneName;
    }

    public String getmYingYinsceneName() {
        return mYingYinsceneName;
    }
}
