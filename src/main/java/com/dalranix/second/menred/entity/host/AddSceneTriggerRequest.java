/*
 * Wraps the db_sceneaddtg payload that adds time triggers to the scene named by sceneid. Trigger
 * entries reuse DownloadScene's trigger element, the same type that DeleteSceneTriggerRequest
 * sends, so one trigger object can feed both requests.
 */
package com.dalranix.second.menred.entity.host;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.util.List;

public class AddSceneTriggerRequest {


    /**
     * db_sceneaddtg : {"sceneid":6,"trigger":[{"loopdays":[],"trtype":1,"month":11,"day":27,"hour":18,"minute":12},{"loopdays":[],"trtype":1,"month":11,"day":27,"hour":15,"minute":12},{"loopdays":[4],"trtype":0,"hour":18,"minute":12},{"loopdays":[0,1,2,3,6],"trtype":0,"hour":18,"minute":12}]}
     */

    private DbSceneaddtgBean db_sceneaddtg;

    public DbSceneaddtgBean getDb_sceneaddtg() {
        return db_sceneaddtg;
    }

    public void setDb_sceneaddtg(DbSceneaddtgBean db_sceneaddtg) {
        this.db_sceneaddtg = db_sceneaddtg;
    }

    public static class DbSceneaddtgBean {
        /**
         * sceneid : 6
         * trigger : [{"loopdays":[],"trtype":1,"month":11,"day":27,"hour":18,"minute":12},{"loopdays":[],"trtype":1,"month":11,"day":27,"hour":15,"minute":12},{"loopdays":[4],"trtype":0,"hour":18,"minute":12},{"loopdays":[0,1,2,3,6],"trtype":0,"hour":18,"minute":12}]
         */

        private int sceneid;
        /**
         * The sample mixes two kinds of entry. trtype 1 entries give month, day, hour and minute
         * with empty loopdays. trtype 0 entries give only hour and minute, plus loopdays such as
         * [0,1,2,3,6].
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
