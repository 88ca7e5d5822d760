/*
 * Carries the request that attaches device operations and linked scenes to a schedule that already
 * exists on the server. Gson serializes an instance to a JSON object whose single key,
 * db_scheduleaddtask, holds the nested bean, because Gson names JSON members after the fields by
 * default. CreateTimingActivity fills and sends it only after the schedule id has come back from
 * the server.
 */
package com.dalranix.second.menred.my.timing;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.util.List;

public class AddTimingTask {


    /**
     * db_scheduleaddtask : {"scheduleid":7,"moduser":"test","devlist":[{"devid":1,"dpid":2,"opval":3},{"devid":2,"dpid":3,"opval":4}],"scenelink":[1,2,3]}
     */

    private DbScheduleaddtaskBean db_scheduleaddtask;

    public DbScheduleaddtaskBean getDb_scheduleaddtask() {
        return db_scheduleaddtask;
    }

    public void setDb_scheduleaddtask(DbScheduleaddtaskBean db_scheduleaddtask) {
        this.db_scheduleaddtask = db_scheduleaddtask;
    }

    /**
     * Field names double as JSON member names, so renaming one changes the message the server
     * receives.
     */
    public static class DbScheduleaddtaskBean {
        /**
         * scheduleid : 7
         * moduser : test
         * devlist : [{"devid":1,"dpid":2,"opval":3},{"devid":2,"dpid":3,"opval":4}]
         * scenelink : [1,2,3]
         */

        private int scheduleid;
        private String moduser;
        /**
         * Takes the same entry type as the profile's device list, which CreateTimingActivity
         * passes in unchanged.
         */
        private List<DownloadScene.PorfileBean.DevlistBean> devlist;
        /**
         * Scene ids as integers; the activity builds this list by parsing the strings returned
         * from the scene picker, dropping any that fail to parse.
         */
        private List<Integer> scenelink;

        public int getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public List<DownloadScene.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DownloadScene.PorfileBean.DevlistBean> devlist) {
            this.devlist = devlist;
        }

        public List<Integer> getScenelink() {
            return scenelink;
        }

        public void setScenelink(List<Integer> scenelink) {
            this.scenelink = scenelink;
        }

        
    }
}
