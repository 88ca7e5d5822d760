/*
 * Holds the reply to removing a scene task under db_scenedeltask, kept as a string even though the
 * sample shows 0.
 */
package com.dalranix.second.menred.entity.host;

public class DeleteSceneTaskResponse {


    /**
     * db_scenedeltask : 0
     */

    private String db_scenedeltask;

    public String getDb_scenedeltask() {
        return db_scenedeltask;
    }

    public void setDb_scenedeltask(String db_scenedeltask) {
        this.db_scenedeltask = db_scenedeltask;
    }
}
