package com.dalranix.second.menred.ui.activity;

/**
 * Detail screen of a dehumidifier opened from the device lists ("DeviceID" and "Device" extras):
 * the dehumidifier screen of WIFIChuShiDetailsActivity.
 */
public class ChuShiDetailsActivity extends WIFIChuShiDetailsActivity {
}
