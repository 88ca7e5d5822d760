/*
 * Holds the db_sceneadd payload for a scene given only by name, habit value and room ids: an outer
 * wrapper with one getter and setter pair around a nested bean whose field names match the sample
 * keys. Unlike AddSceneRequest, which wraps the same outer key, it carries no icon and no device
 * list.
 */
package com.dalranix.second.menred.entity.host;

import java.util.List;

public class AddSceneHabit {


    /**
     * db_sceneadd : {"scenename":"习惯场景","habit":1,"roomid":["1"]}
     */

    private DbSceneaddBean db_sceneadd;

    public DbSceneaddBean getDb_sceneadd() {
        return db_sceneadd;
    }

    public void setDb_sceneadd(DbSceneaddBean db_sceneadd) {
        this.db_sceneadd = db_sceneadd;
    }

    /**
     * The sample leaves out moduser, so it stays null unless set. habit is a primitive and reads 0
     * when it was never set.
     */
    public static class DbSceneaddBean {
        /**
         * scenename : 习惯场景
         * habit : 1
         * roomid : ["1"]
         */

        private String moduser;
        private String scenename;
        private int habit;
        private List<String> roomid;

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

        public List<String> getRoomid() {
            return roomid;
        }

        public void setRoomid(List<String> roomid) {
            this.roomid = roomid;
        }
    }
}
