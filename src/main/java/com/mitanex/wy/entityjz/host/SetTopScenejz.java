/*
 * Carries a single scene id inside a db_sceneTopping wrapper; the wrapper is null until
 * setDb_sceneTopping is called, and sceneid stays 0 until set.
 */
package com.mitanex.wy.entityjz.host;

public class SetTopScenejz {

    private DbSceneToppingBean db_sceneTopping;

    public DbSceneToppingBean getDb_sceneTopping() {
        return db_sceneTopping;
    }

    public void setDb_sceneTopping(DbSceneToppingBean db_sceneTopping) {
        this.db_sceneTopping = db_sceneTopping;
    }

    public static class DbSceneToppingBean {

        private int sceneid;

        public int getSceneid() {
            return sceneid;
        }

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }
    }
}
