/*
 * Holds db_editRoomScene: a room id and a list of integer scene ids, both set through the nested
 * constructor.
 */
package com.dalranix.second.menred.entity.host;

import java.io.Serializable;
import java.util.List;

public class EditRoomSceneResponse implements Serializable {


    /**
     * db_editRoomScene : {"roomid":"1","scenelist":[1,3,4,5,6,7]}
     */

    private DpGetRoomScene db_editRoomScene;

    public DpGetRoomScene getDb_editRoomScene() {
        return db_editRoomScene;
    }

    public void setDb_editRoomScene(DpGetRoomScene db_editRoomScene) {
        this.db_editRoomScene = db_editRoomScene;
    }

    /**
     * This is a different type from GetRoomSceneResponse.DpGetRoomScene despite the same simple
     * name. Here scenelist holds plain integers such as [1,3,4,5,6,7]; there it holds full scene
     * profiles. It is Serializable so that the wrapper can be serialized along with it.
     */
    public static class DpGetRoomScene implements Serializable {
        /**
         * roomid : 1
         * scenelist : [1,3,4,5,6,7]
         */

        private String roomid;
        private List<Integer> scenelist;

        public DpGetRoomScene(String roomid, List<Integer> scenelist) {
            this.roomid = roomid;
            this.scenelist = scenelist;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public List<Integer> getScenelist() {
            return scenelist;
        }

        public void setScenelist(List<Integer> scenelist) {
            this.scenelist = scenelist;
        }
    }
}
