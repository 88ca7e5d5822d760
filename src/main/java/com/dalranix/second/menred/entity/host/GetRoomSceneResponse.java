/*
 * Holds db_getRoomScene for one room. The constructor sets only roomid, which matches the sample
 * carrying roomid alone. scenelist holds DownloadScene profile beans once it is filled.
 */
package com.dalranix.second.menred.entity.host;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.io.Serializable;
import java.util.List;

public class GetRoomSceneResponse implements Serializable {


    /**
     * db_getRoomScene : {"roomid":"1"}
     */

    private DpGetRoomScene db_getRoomScene;

    public DpGetRoomScene getDb_getRoomScene() {
        return db_getRoomScene;
    }

    public void setDb_getRoomScene(DpGetRoomScene db_getRoomScene) {
        this.db_getRoomScene = db_getRoomScene;
    }

    public static class DpGetRoomScene implements Serializable {
        /**
         * roomid : 1
         */

        private String roomid;
        /**
         * Null after construction until setScenelist is called. Java serialization of the outer
         * object also writes these elements, so their type has to be serializable too.
         */
        private List<DownloadScene.PorfileBean> scenelist;

        public DpGetRoomScene(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public List<DownloadScene.PorfileBean> getScenelist() {
            return scenelist;
        }

        public void setScenelist(List<DownloadScene.PorfileBean> scenelist) {
            this.scenelist = scenelist;
        }


    }
}
