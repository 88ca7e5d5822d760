/*
 * Callback reporting a tapped current-song-list entry and its index.
 */
package com.dalranix.second.menred.shengbike.listener;

import com.judian.support.jdplay.api.data.JdSong;

public interface CurrentSongListener {
    void onCurrentSongListItemClick(JdSong jdSong,int index);//当前歌单点击事件
}
