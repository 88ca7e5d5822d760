/*
 * Carries the db_scenesettask payload that attaches device tasks to the scene named by sceneid.
 * The outer class is a plain wrapper. The nested bean holds the scene id, moduser, a device list
 * whose entries reuse DownloadScene's profile device element, and a separate list of integers
 * named linkage. In the sample each device entry has its own linkage number and, in some entries,
 * an effectivevalue object.
 */
package com.dalranix.second.menred.entity.host;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.util.List;

public class AddSceneTaskRequest {


    /**
     * db_scenesettask : {"sceneid":2,"devlist":[{"linkage":2,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":8},{"linkage":1,"devid":1},{"linkage":2,"devid":13},{"linkage":3,"devid":14},{"linkage":4,"devid":15},{"linkage":5,"devid":16},{"linkage":6,"effectivevalue":{"IsForce":1,"ForceValue":3,"ForceDuration":7},"devid":17},{"linkage":7,"effectivevalue":{"IsForce":1,"ForceValue":2,"ForceDuration":11},"devid":17},{"linkage":8,"devid":18},{"linkage":9,"effectivevalue":{"IsForce":1,"ForceValue":2,"ForceDuration":21},"devid":19},{"linkage":10,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":10},"devid":11},{"linkage":11,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":10},"devid":11},{"linkage":12,"devid":6},{"linkage":13,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":7},{"linkage":14,"effectivevalue":{"IsForce":1,"ForceValue":2,"ForceDuration":5},"devid":12},{"linkage":15,"devid":3},{"linkage":16,"effectivevalue":{"IsForce":1,"ForceValue":0,"ForceDuration":5},"devid":9},{"linkage":17,"effectivevalue":{"IsForce":1,"ForceValue":0,"ForceDuration":6},"devid":9},{"linkage":18,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":33},"devid":1},{"linkage":19,"devid":1},{"linkage":20,"effectivevalue":{"IsForce":1,"ForceValue":0,"ForceDuration":5},"devid":31},{"linkage":21,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":11},"devid":1},{"linkage":22,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":0},"devid":2},{"linkage":23,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":35},{"linkage":24,"devid":36},{"linkage":25,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":37},{"linkage":26,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":4},"devid":39},{"linkage":27,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":40},{"linkage":28,"devid":41}]}
     */

    private DbSceneaddtaskBean db_scenesettask;

    public DbSceneaddtaskBean getDb_scenesettask() {
        return db_scenesettask;
    }

    public void setDb_scenesettask(DbSceneaddtaskBean db_scenesettask) {
        this.db_scenesettask = db_scenesettask;
    }

    /**
     * An instance starts with sceneid 0 and with moduser, devlist and linkage null. A sceneid of 0
     * looks the same as one that was never set, so set it explicitly.
     */
    public static class DbSceneaddtaskBean {
        /**
         * sceneid : 2
         * devlist : [{"linkage":2,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":8},{"linkage":1,"devid":1},{"linkage":2,"devid":13},{"linkage":3,"devid":14},{"linkage":4,"devid":15},{"linkage":5,"devid":16},{"linkage":6,"effectivevalue":{"IsForce":1,"ForceValue":3,"ForceDuration":7},"devid":17},{"linkage":7,"effectivevalue":{"IsForce":1,"ForceValue":2,"ForceDuration":11},"devid":17},{"linkage":8,"devid":18},{"linkage":9,"effectivevalue":{"IsForce":1,"ForceValue":2,"ForceDuration":21},"devid":19},{"linkage":10,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":10},"devid":11},{"linkage":11,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":10},"devid":11},{"linkage":12,"devid":6},{"linkage":13,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":7},{"linkage":14,"effectivevalue":{"IsForce":1,"ForceValue":2,"ForceDuration":5},"devid":12},{"linkage":15,"devid":3},{"linkage":16,"effectivevalue":{"IsForce":1,"ForceValue":0,"ForceDuration":5},"devid":9},{"linkage":17,"effectivevalue":{"IsForce":1,"ForceValue":0,"ForceDuration":6},"devid":9},{"linkage":18,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":33},"devid":1},{"linkage":19,"devid":1},{"linkage":20,"effectivevalue":{"IsForce":1,"ForceValue":0,"ForceDuration":5},"devid":31},{"linkage":21,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":11},"devid":1},{"linkage":22,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":0},"devid":2},{"linkage":23,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":35},{"linkage":24,"devid":36},{"linkage":25,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":37},{"linkage":26,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":4},"devid":39},{"linkage":27,"effectivevalue":{"IsForce":1,"ForceValue":1,"ForceDuration":5},"devid":40},{"linkage":28,"devid":41}]
         */

        private int sceneid;
        /**
         * moduser does not appear in the sample and stays null unless set.
         */
        private String moduser;
        /**
         * Entries keep the order given and may repeat a device. In the sample devid 17 appears
         * with linkage 6 and 7, and devid 1 appears four times, while linkage 2 is used by both
         * devid 8 and devid 13. Entries with and without effectivevalue mix freely: devid 1 at
         * linkage 18 carries ForceDuration 33, while at linkage 19 it carries none. Nothing here
         * rejects repeats.
         */
        private List<DownloadScene.PorfileBean.DevlistBean> devlist;
        /**
         * A list held at bean level, apart from any linkage values inside the devlist entries;
         * this class does not keep the two in step.
         */
        private List<Integer> linkage;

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

        /**
         * Returns the live list, so edits made through it alter this request.
         */
        public List<DownloadScene.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DownloadScene.PorfileBean.DevlistBean> devlist) {
            this.devlist = devlist;
        }

        /**
         * Null until setLinkage is called, so callers reading it have to handle null.
         */
        public List<Integer> getLinkage() {
            return linkage;
        }

        public void setLinkage(List<Integer> linkage) {
            this.linkage = linkage;
        }

    }
}
