/*
 * Callback reporting a tapped song together with its list position.
 */
package com.dalranix.second.menred.shengbike.listener;

import com.judian.support.jdplay.api.data.resource.EglSong;

public interface ChildEglSongListener {
    void onChildEglSongItemClick(EglSong eglSong,int position);//点击歌曲列表的歌
}
