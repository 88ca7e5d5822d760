/*
 * Wraps db_sceneTopping, whose nested bean carries a single sceneid. An instance whose setSceneid
 * was never called reads sceneid 0, the same value the sample shows, so the two cases look
 * identical.
 */
package com.dalranix.second.menred.entity.host;

public class SetTopScene {


    /**
     * db_sceneTopping : {"sceneid":0}
     */

    private DbSceneToppingBean db_sceneTopping;

    public DbSceneToppingBean getDb_sceneTopping() {
        return db_sceneTopping;
    }

    public void setDb_sceneTopping(DbSceneToppingBean db_sceneTopping) {
        this.db_sceneTopping = db_sceneTopping;
    }

    public static class DbSceneToppingBean {
        /**
         * sceneid : 0
         */

        private int sceneid;

        public int getSceneid() {
            return sceneid;
        }

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }
    }
}
