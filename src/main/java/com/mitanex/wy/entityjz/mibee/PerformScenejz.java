/*
 * Holds one shakeScene number set at construction and renders it as JSON through Gson, so 5 gives
 * {"shakeScene":5}.
 */
package com.mitanex.wy.entityjz.mibee;

import com.google.gson.Gson;

public class PerformScenejz {

    private int shakeScene;

    public PerformScenejz(int shakeScene) {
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
