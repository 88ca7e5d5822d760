package com.dalranix.second.menred.my.timing;

/**
 * Request that clears a schedule's tasks (its device actions and scene links) before they are
 * written again. Gson writes it as {"db_scheduledeltask":{...}}.
 */
public class DeleteTimingTask {

    private DbScheduledeltaskBean db_scheduledeltask;

    public void setDb_scheduledeltask(DbScheduledeltaskBean db_scheduledeltask) {
        this.db_scheduledeltask = db_scheduledeltask;
    }

    public static class DbScheduledeltaskBean {
        private int scheduleid;
        private int devid;
        private int scenelink;
        private String moduser;

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public void setScenelink(int scenelink) {
            this.scenelink = scenelink;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }
    }
}
