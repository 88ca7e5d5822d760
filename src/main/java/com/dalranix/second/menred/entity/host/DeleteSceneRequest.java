/*
 * Builds the db_scenedel payload that removes a scene by id, and renders itself as JSON through
 * toString.
 */
package com.dalranix.second.menred.entity.host;

import com.google.gson.Gson;

public class DeleteSceneRequest {


    /**
     * db_scenedel : {"sceneid":2}
     */

    private DbScenedelBean db_scenedel;

    public DeleteSceneRequest(DbScenedelBean db_scenedel) {
        this.db_scenedel = db_scenedel;
    }

    public DbScenedelBean getDb_scenedel() {
        return db_scenedel;
    }

    public void setDb_scenedel(DbScenedelBean db_scenedel) {
        this.db_scenedel = db_scenedel;
    }

    /**
     * Creates a new Gson on each call and serializes the whole object. For example, sceneid 2 with
     * moduser "u" gives {"db_scenedel":{"sceneid":2,"moduser":"u"}}. Gson drops null fields by
     * default, so a null moduser leaves only sceneid.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static class DbScenedelBean {
        /**
         * sceneid : 2
         */

        private int sceneid;
        private String moduser;

        /**
         * No no-arg constructor is declared, so both values are chosen when the bean is made.
         */
        public DbScenedelBean(int sceneid, String moduser) {
            this.sceneid = sceneid;
            this.moduser = moduser;
        }

        public int getSceneid() {
            return sceneid;
        }

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }
    }
}
