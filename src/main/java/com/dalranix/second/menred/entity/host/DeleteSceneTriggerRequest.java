/*
 * Wraps the db_scenedeltg payload that removes triggers from the scene named by sceneid. It uses
 * the same DownloadScene trigger element that AddSceneTriggerRequest sends.
 */
package com.dalranix.second.menred.entity.host;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.util.List;

public class DeleteSceneTriggerRequest {


    /**
     * db_scenedeltg : {"sceneid":5,"trigger":[{"loopdays":[4],"trtype":0,"hour":18,"minute":10}]}
     */

    private DbScenedeltgBean db_scenedeltg;

    public DbScenedeltgBean getDb_scenedeltg() {
        return db_scenedeltg;
    }

    public void setDb_scenedeltg(DbScenedeltgBean db_scenedeltg) {
        this.db_scenedeltg = db_scenedeltg;
    }

    public static class DbScenedeltgBean {
        /**
         * sceneid : 5
         * trigger : [{"loopdays":[4],"trtype":0,"hour":18,"minute":10}]
         */

        private int sceneid;
        /**
         * The sample removes one repeating trigger, trtype 0 with loopdays [4] at 18:10. Entries
         * therefore carry the full trigger fields rather than a separate id.
         */
        private List<DownloadScene.TriggerBean> trigger;

        public int getSceneid() {
            return sceneid;
        }

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }

        public List<DownloadScene.TriggerBean> getTrigger() {
            return trigger;
        }

        public void setTrigger(List<DownloadScene.TriggerBean> trigger) {
            this.trigger = trigger;
        }
    }
}
