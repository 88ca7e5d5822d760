/*
 * Holds the integer reply under db_sceneadd; the sample shows 0, and the field also reads 0 when
 * never set.
 */
package com.dalranix.second.menred.entity.host;

public class AddSceneResponse {


    /**
     * db_sceneadd : 0
     */

    private int db_sceneadd;

    public int getDb_sceneadd() {
        return db_sceneadd;
    }

    public void setDb_sceneadd(int db_sceneadd) {
        this.db_sceneadd = db_sceneadd;
    }
}
