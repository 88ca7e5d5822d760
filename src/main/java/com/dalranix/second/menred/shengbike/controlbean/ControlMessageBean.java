/*
 * Mutable holder for one music-control command: a command type plus the category, song list,
 * indexes, playback progress and volume it may carry, each read and written through plain
 * accessors. The fields are package-private, so classes in this package can reach them without the
 * getters. No setter checks its value, whether a range, a negative number or null.
 */
package com.dalranix.second.menred.shengbike.controlbean;

import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class ControlMessageBean {
    String serialNumber;//序列号
    int commandType;//命令类型
    BCategory bCategory;//音乐分类
    List<EglSong> playSongList;//歌单列表
    int index;//index
    long musicProgress;//音乐播放进度
    int volume;//音量值
    int playSongIndex;//歌单index

    /**
     * Leaves the numbers at 0 and the references null, so a reader must treat a null category or
     * song list as not set.
     */
    public ControlMessageBean() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getCommandType() {
        return commandType;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public BCategory getbCategory() {
        return bCategory;
    }

    public void setbCategory(BCategory bCategory) {
        this.bCategory = bCategory;
    }

    public List<EglSong> getPlaySongList() {
        return playSongList;
    }

    public void setPlaySongList(List<EglSong> playSongList) {
        this.playSongList = playSongList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getMusicProgress() {
        return musicProgress;
    }

    public void setMusicProgress(long musicProgress) {
        this.musicProgress = musicProgress;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getPlaySongIndex() {
        return playSongIndex;
    }

    public void setPlaySongIndex(int playSongIndex) {
        this.playSongIndex = playSongIndex;
    }
}
