package com.dalranix.second.menred.ui.activity;

/**
 * Detail screen of a room panel under an AIO5 unit (MrdqlgAIO5KongTiaoActivity): the same screen
 * as a panel under a Mrdqlg air conditioner (MrdqlgRoomDetailsActivity3).
 */
public class AIO5MrdqlgRoomDetailsActivity extends MrdqlgRoomDetailsActivity3 {
}
