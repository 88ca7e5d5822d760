/*
 * Holds one snapshot of a speaker's playback state: song identity, title, singer, cover path, play
 * state, play mode, progress and volume. Each field is a plain value with its own getter and
 * setter, and nothing links the fields or checks them against each other. The className tag is the
 * only member whose value the getter does not read from its field.
 */
package com.dalranix.second.menred.shengbike.controlbean;

/**
 * The speaker's report of what it plays, sent on the project's notify queue (className "MyMusic").
 */
public class MyMusic {
    /**
     * Starts as "MyMusic" and has no setter; getClassName ignores this field and returns the same
     * literal.
     */
    private String className = "MyMusic";
    private String uuid;
    private String songId;
    private String name;//歌名
    private String singer;//歌手
    private String imgPath;//封面
    private int isPlayed;//播放状态
    private int playMode;//播放模式 0-3
    /**
     * progress and maxProgress are stored as given. Nothing here checks that progress stays within
     * 0..maxProgress.
     */
    private int progress;//播放进度
    private int maxProgress;//总长度
    /**
     * currentVolume is likewise not checked against maxVolume.
     */
    private int currentVolume;//当前音量
    private int maxVolume;//最大音量

    /**
     * A new instance has null strings and 0 in every int field; only className has a value.
     */
    public MyMusic() {
    }

    /**
     * Returns the literal, so the result is "MyMusic" whatever the className field holds.
     */
    public String getClassName() {
        return "MyMusic";
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(int isPlayed) {
        this.isPlayed = isPlayed;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }
}
