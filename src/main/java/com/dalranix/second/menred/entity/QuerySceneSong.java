/*
 * Holds one int, getscenemusic, which is 0 until set; there is no other state.
 */
package com.dalranix.second.menred.entity;

public class QuerySceneSong {
    private int getscenemusic;

    public int getGetscenemusic() {
        return getscenemusic;
    }

    public void setGetscenemusic(int getscenemusic) {
        this.getscenemusic = getscenemusic;
    }
}
