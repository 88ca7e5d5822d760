package com.dalranix.second.menred.entity.host;

import java.util.List;

/**
 * Changes a scene's own settings on the gateway: {"db_sceneEditParam":{"sceneid":..,"scenename":..,
 * "icon":..,"habit":..,"roomid":[..],"rooms":[..],"sos":..}}. The reply carries db_sceneEditParam.
 */
public class EditSceneParamsRequest {

    private DbSceneEditParamBean db_sceneEditParam;

    public void setDb_sceneEditParam(DbSceneEditParamBean db_sceneEditParam) {
        this.db_sceneEditParam = db_sceneEditParam;
    }

    /**
     * Fields left unset are not sent, so the gateway keeps the values it has for them.
     */
    public static class DbSceneEditParamBean {
        private Integer sceneid;
        private String scenename;
        private Integer icon;
        private Integer habit;
        private List<String> roomid;
        private List<String> rooms;
        private String sos;

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }

        public void setScenename(String scenename) {
            this.scenename = scenename;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setHabit(int habit) {
            this.habit = habit;
        }

        public void setRoomid(List<String> roomid) {
            this.roomid = roomid;
        }

        public void setRooms(List<String> rooms) {
            this.rooms = rooms;
        }

        public void setSos(String sos) {
            this.sos = sos;
        }
    }
}
