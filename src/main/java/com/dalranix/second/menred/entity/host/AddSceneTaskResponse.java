/*
 * Holds the reply to adding scene tasks: a text field under db_sceneaddtask and a numeric
 * errorcode. The sample shows errorcode as 0, and it also reads 0 if never set.
 */
package com.dalranix.second.menred.entity.host;

public class AddSceneTaskResponse {


    /**
     * db_sceneaddtask :
     * errorcode : 0
     */

    private String db_sceneaddtask;
    private int errorcode;

    public String getDb_sceneaddtask() {
        return db_sceneaddtask;
    }

    public void setDb_sceneaddtask(String db_sceneaddtask) {
        this.db_sceneaddtask = db_sceneaddtask;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }
}
