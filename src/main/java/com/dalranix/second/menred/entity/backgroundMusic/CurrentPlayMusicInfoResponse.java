/*
 * Holds a device's current playback state as one nested object: the outer type only wraps a single
 * PlayerinfoBean under the key playerinfo, and callers reach every value through getPlayerinfo().
 * Both levels implement Serializable, so the whole pair can go through Java serialization. No
 * serialVersionUID is declared, so the JVM derives one from each class's shape, and adding,
 * removing or renaming a field breaks reading copies serialized before the change.
 */
package com.dalranix.second.menred.entity.backgroundMusic;

import java.io.Serializable;

public class CurrentPlayMusicInfoResponse implements Serializable {

    /**
     * playerinfo : {"devid":0,"audio_src":1,"screen_sw":1,"mute":1,"volume":80,"sound_eff":5,"play_pause":1,"play_mode":1,"singer":"天籁当歌","songsname":"千亩桃花","progress":2,"total_time":250}
     */

    private PlayerinfoBean playerinfo;

    /**
     * Returns null until the wrapper is set or filled, so callers must check it before reading any
     * nested value.
     */
    public PlayerinfoBean getPlayerinfo() {
        return playerinfo;
    }

    public void setPlayerinfo(PlayerinfoBean playerinfo) {
        this.playerinfo = playerinfo;
    }

    public static class PlayerinfoBean implements Serializable{
        /**
         * devid : 0
         * audio_src : 1
         * screen_sw : 1
         * mute : 1
         * volume : 80
         * sound_eff : 5
         * play_pause : 1
         * play_mode : 1
         * singer : 天籁当歌
         * songsname : 千亩桃花
         * progress : 2
         * total_time : 250
         */

        private int devid;
        /**
         * Every numeric field is a plain int, so a key missing from the JSON leaves 0 rather than
         * null, and that 0 cannot be told apart from a real 0.
         */
        private int audio_src;
        private int screen_sw;
        private int mute;
        private int volume;
        private int sound_eff;
        private int play_pause;
        private int play_mode;
        /**
         * Unlike the ints, singer and songsname stay null when their keys are absent.
         */
        private String singer;
        private String songsname;
        /**
         * progress and total_time are ints, so a ratio taken from the sample, 2 / 250, truncates
         * to 0 under integer division. total_time is 0 when missing, so a caller dividing by it
         * must guard against zero.
         */
        private int progress;
        private int total_time;

        public int getAudio_src() {
            return audio_src;
        }

        public void setAudio_src(int audio_src) {
            this.audio_src = audio_src;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getMute() {
            return mute;
        }

        public void setMute(int mute) {
            this.mute = mute;
        }

        public int getPlay_mode() {
            return play_mode;
        }

        public void setPlay_mode(int play_mode) {
            this.play_mode = play_mode;
        }

        public int getPlay_pause() {
            return play_pause;
        }

        public void setPlay_pause(int play_pause) {
            this.play_pause = play_pause;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getScreen_sw() {
            return screen_sw;
        }

        public void setScreen_sw(int screen_sw) {
            this.screen_sw = screen_sw;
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

        public int getSound_eff() {
            return sound_eff;
        }

        public void setSound_eff(int sound_eff) {
            this.sound_eff = sound_eff;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
