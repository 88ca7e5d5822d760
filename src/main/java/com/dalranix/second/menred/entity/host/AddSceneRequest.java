/*
 * Builds the db_sceneadd payload for creating a scene with its rooms, icon and device targets. The
 * outer class only wraps the nested bean: callers fill the bean through its setters and attach it
 * with setDb_sceneadd. Device entries reuse the element type of DownloadScene's profile device
 * list, so an added scene and a downloaded one share a single entry shape.
 */
package com.dalranix.second.menred.entity.host;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.util.List;

public class AddSceneRequest {


    /**
     * db_sceneadd : {"scenename":"哈哈","habit":1,"roomid":["1","2","3","4","8","101","107","108","109","110","111","112","114"],"icon":1,"devlist":[{"dpid":1,"targetvalue":1,"devid":41},{"dpid":1,"targetvalue":1,"devid":88},{"dpid":1,"targetvalue":1,"devid":2},{"dpid":1,"targetvalue":1,"devid":115},{"dpid":13,"targetvalue":45,"devid":47},{"dpid":1,"targetvalue":1,"devid":8},{"dpid":1,"targetvalue":1,"devid":114},{"dpid":1,"targetvalue":1,"devid":111},{"dpid":1,"targetvalue":1,"devid":107},{"dpid":1,"targetvalue":1,"devid":180},{"dpid":2,"targetvalue":45,"devid":55},{"dpid":1,"targetvalue":1,"devid":76},{"dpid":1,"targetvalue":1,"devid":38},{"dpid":1,"targetvalue":1,"devid":8},{"dpid":1,"targetvalue":0,"devid":103},{"dpid":9,"targetvalue":"10.10.10.11","devid":27},{"dpid":1,"targetvalue":1,"devid":51}]}
     */

    private DbSceneaddBean db_sceneadd;

    public DbSceneaddBean getDb_sceneadd() {
        return db_sceneadd;
    }

    public void setDb_sceneadd(DbSceneaddBean db_sceneadd) {
        this.db_sceneadd = db_sceneadd;
    }

    /**
     * Every field starts unset, strings and lists as null and habit and icon as 0. An icon that
     * was never chosen therefore looks the same as icon 0.
     */
    public static class DbSceneaddBean {
        /**
         * scenename : 哈哈
         * habit : 1
         * roomid : ["1","2","3","4","8","101","107","108","109","110","111","112","114"]
         * icon : 1
         * devlist : [{"dpid":1,"targetvalue":1,"devid":41},{"dpid":1,"targetvalue":1,"devid":88},{"dpid":1,"targetvalue":1,"devid":2},{"dpid":1,"targetvalue":1,"devid":115},{"dpid":13,"targetvalue":45,"devid":47},{"dpid":1,"targetvalue":1,"devid":8},{"dpid":1,"targetvalue":1,"devid":114},{"dpid":1,"targetvalue":1,"devid":111},{"dpid":1,"targetvalue":1,"devid":107},{"dpid":1,"targetvalue":1,"devid":180},{"dpid":2,"targetvalue":45,"devid":55},{"dpid":1,"targetvalue":1,"devid":76},{"dpid":1,"targetvalue":1,"devid":38},{"dpid":1,"targetvalue":1,"devid":8},{"dpid":1,"targetvalue":0,"devid":103},{"dpid":9,"targetvalue":"10.10.10.11","devid":27},{"dpid":1,"targetvalue":1,"devid":51}]
         */

        private String moduser;
        private String scenename;
        private int habit;
        private int icon;
        /**
         * roomid values are kept as strings, as in the sample, even though each of them is
         * numeric.
         */
        private List<String> roomid;

        /**
         * In the sample the same devid can appear more than once (devid 8 is listed twice).
         * targetvalue is numeric in most entries but text for dpid 9. The list is stored as given,
         * with no check for either case.
         */
        private List<DownloadScene.PorfileBean.DevlistBean> devlist;

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }

        public String getScenename() {
            return scenename;
        }

        public void setScenename(String scenename) {
            this.scenename = scenename;
        }

        public int getHabit() {
            return habit;
        }

        public void setHabit(int habit) {
            this.habit = habit;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public List<String> getRoomid() {
            return roomid;
        }

        public void setRoomid(List<String> roomid) {
            this.roomid = roomid;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this
         * request.
         */
        public List<DownloadScene.PorfileBean.DevlistBean> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<DownloadScene.PorfileBean.DevlistBean> devlist) {
            this.devlist = devlist;
        }

    }
}
