/*
 * Holds the reply to removing triggers under db_scenedeltg as text; the sample shows 0.
 */
package com.dalranix.second.menred.entity.host;

public class DeleteSceneTriggerResponse {


    /**
     * db_scenedeltg : 0
     */

    private String db_scenedeltg;

    public String getDb_scenedeltg() {
        return db_scenedeltg;
    }

    public void setDb_scenedeltg(String db_scenedeltg) {
        this.db_scenedeltg = db_scenedeltg;
    }
}
