/*
 * Wraps the db_scenedeltask payload that removes one device task from a scene. The nested bean
 * identifies the task by sceneid, devid and linkage, with moduser alongside.
 */
package com.dalranix.second.menred.entity.host;

public class DeleteSceneTask {


    /**
     * db_scenedeltask : {"sceneid":2,"devid":47,"linkage":8}
     */

    private DbScenedeltaskBean db_scenedeltask;

    public DbScenedeltaskBean getDb_scenedeltask() {
        return db_scenedeltask;
    }

    public void setDb_scenedeltask(DbScenedeltaskBean db_scenedeltask) {
        this.db_scenedeltask = db_scenedeltask;
    }

    /**
     * The three ids are primitives that read 0 until set, so an id left unset cannot be told apart
     * from an explicit 0. moduser is missing from the sample and stays null unless set.
     */
    public static class DbScenedeltaskBean {
        /**
         * sceneid : 2
         * devid : 47
         * linkage : 8
         */

        private int sceneid;
        private String moduser;
        private int devid;
        private int linkage;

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

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getLinkage() {
            return linkage;
        }

        public void setLinkage(int linkage) {
            this.linkage = linkage;
        }
    }
}
