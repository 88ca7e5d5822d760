/*
 * Nests a DbScheduleaddtaskBean under the property db_scheduleaddtask. That bean groups a schedule
 * id, the moduser string, a device list whose element type comes from DownloadScenejz, and a list
 * of integer scene links. Both classes are plain mutable holders whose fields are read and written
 * only through getters and setters, with no checks.
 */
package com.mitanex.wy.my.timing;

import com.mitanex.wy.entityjz.response.DownloadScenejz;

import java.util.List;

public class AddTimingTaskjz {

    private DbScheduleaddtaskBean db_scheduleaddtask;

    public DbScheduleaddtaskBean getDb_scheduleaddtask() {
        return db_scheduleaddtask;
    }

    public void setDb_scheduleaddtask(DbScheduleaddtaskBean db_scheduleaddtask) {
        this.db_scheduleaddtask = db_scheduleaddtask;
    }

    public static class DbScheduleaddtaskBean {

        /**
         * A primitive int, so it reads 0 until set, never null.
         */
        private int scheduleid;
        private String moduser;
        /**
         * The setter stores the caller's list reference itself, so later changes to that list show
         * through the getter.
         */
        private List<DownloadScenejz.PorfileBean.DevlistBean> devlist;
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

        public List<DownloadScenejz.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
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
