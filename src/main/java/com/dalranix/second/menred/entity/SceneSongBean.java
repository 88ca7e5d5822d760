/*
 * Reads the scene-song reply through three nested levels: SceneSongBean, then ScenemusicBean with
 * the speaker's devid and list, then one ScenelistBean per song; none of them has setters.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

/**
 * A speaker's scene songs, the reply to {"getscenemusic":devid}:
 * {"scenemusic":{"devid":..,"scenelist":[{"songId":..,"songTitle":..}]}}.
 */
public class SceneSongBean {
    private ScenemusicBean scenemusic;

    public ScenemusicBean getScenemusic() {
        return scenemusic;
    }

    public static class ScenemusicBean {
        private int devid;
        private List<ScenelistBean> scenelist;

        public int getDevid() {
            return devid;
        }

        public List<ScenelistBean> getScenelist() {
            return scenelist;
        }

        /**
         * songId is a primitive int, so it stays 0 when never filled, while songTitle stays null.
         */
        public static class ScenelistBean {
            private int songId;
            private String songTitle;

            public int getSongId() {
                return songId;
            }

            public String getSongTitle() {
                return songTitle;
            }
        }
    }
}
