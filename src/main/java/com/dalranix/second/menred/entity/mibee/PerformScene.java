/*
 * Holds one int shakeScene setting and serializes it to JSON with Gson, where the field name
 * becomes the JSON key.
 */
package com.dalranix.second.menred.entity.mibee;

import com.google.gson.Gson;

public class PerformScene {
    private int shakeScene;//摇晃模式
    public PerformScene(int shakeScene) {
        this.shakeScene = shakeScene;
    }

    public int getShakeScene() {
        return shakeScene;
    }

    public void setShakeScene(int shakeScene) {
        this.shakeScene = shakeScene;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
