package com.dalranix.second.menred.ui.activity;

/**
 * Detail screen of a dehumidifier under an AIO5 unit (MrdqlgAIO5KongTiaoActivity): the same
 * screen as ChuShiDetailsActivity.
 */
public class AIO5ChuShiDetailsActivity extends ChuShiDetailsActivity {
}
