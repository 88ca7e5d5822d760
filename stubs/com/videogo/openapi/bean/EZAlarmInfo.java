/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * An alarm a camera raised.
 */
package com.videogo.openapi.bean;

public class EZAlarmInfo {
}
