/*
 * Holds the reply under db_sceneEditParam as a string, even though the sample shows the number 0.
 */
package com.dalranix.second.menred.entity.host;

public class EditSceneParamsResponse {


    /**
     * db_sceneEditParam : 0
     */

    private String db_sceneEditParam;

    public String getDb_sceneEditParam() {
        return db_sceneEditParam;
    }

    public void setDb_sceneEditParam(String db_sceneEditParam) {
        this.db_sceneEditParam = db_sceneEditParam;
    }
}
