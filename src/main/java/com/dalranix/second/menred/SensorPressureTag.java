package com.dalranix.second.menred;

/**
 * The pressure sensor: the protocol id a "sensor" device must carry to be listed as one, and the
 * name of its pressure data point.
 */
public class SensorPressureTag {
    public static final int protocolid = 0x91;
    public static final String PRESSURE_TAG = "snrpressure";
}
