package com.dalranix.second.menred.ui.activity;

/**
 * Detail screen of a heat pump under an AIO5 unit (MrdqlgAIO5KongTiaoActivity): the same screen
 * as HeatPumpDetailsActivity.
 */
public class HeatPumpAIO5DetailsActivity extends HeatPumpDetailsActivity {
}
