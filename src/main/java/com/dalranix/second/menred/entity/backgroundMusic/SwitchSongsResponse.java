/*
 * Carries a reply under the key switchsongs. The outer type wraps one SwitchsongsBean holding the
 * device id, a singer and a song name as Strings, and progress and total time as ints. These
 * fields are a subset of the playback bean in CurrentPlayMusicInfoResponse, with the same names
 * and types.
 */
package com.dalranix.second.menred.entity.backgroundMusic;

import java.io.Serializable;

public class SwitchSongsResponse implements Serializable {


    /**
     * switchsongs : {"devid":0,"progress":20,"singer":"天籁女歌","songsname":"心愿便利店","total_time":250}
     */

    private SwitchsongsBean switchsongs;

    public SwitchsongsBean getSwitchsongs() {
        return switchsongs;
    }

    public void setSwitchsongs(SwitchsongsBean switchsongs) {
        this.switchsongs = switchsongs;
    }

    public static class SwitchsongsBean implements Serializable {
        /**
         * devid : 0
         * progress : 20
         * singer : 天籁女歌
         * songsname : 心愿便利店
         * total_time : 250
         */

        private int devid;
        /**
         * progress and total_time both read 0 when missing. With the sample's 20 and 250, the
         * integer division 20 / 250 yields 0, so a percentage must multiply first: 20 * 100 / 250
         * = 8.
         */
        private int progress;
        private String singer;
        private String songsname;
        private int total_time;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getSongsname() {
            return songsname;
        }

        public void setSongsname(String songsname) {
            this.songsname = songsname;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }
    }
}
