/*
 * Holds the reply under db_sceneaddtg as text, even though the sample shows the bare number 0.
 */
package com.dalranix.second.menred.entity.host;

public class AddSceneTriggerResponse {


    /**
     * db_sceneaddtg : 0
     */

    private String db_sceneaddtg;

    public String getDb_sceneaddtg() {
        return db_sceneaddtg;
    }

    public void setDb_sceneaddtg(String db_sceneaddtg) {
        this.db_sceneaddtg = db_sceneaddtg;
    }
}
