/*
 * Holds one EZAlarmInfo together with two boolean flags for list display. Both flags default to
 * false, and the getters and setters store and return values without any checks.
 */
package com.video.alarm;

import com.videogo.openapi.bean.EZAlarmInfo;

public class MyAlarmBean {
    EZAlarmInfo ezAlarmInfo = null;
    boolean selectState = false;
    boolean visibilityState = false;

    public MyAlarmBean() {
    }

    /**
     * Stores the given alarm info reference directly, without copying it.
     */
    public MyAlarmBean(
            EZAlarmInfo ezAlarmInfo, boolean selectState, boolean visibilityState) {
        this.ezAlarmInfo = ezAlarmInfo;
        this.selectState = selectState;
        this.visibilityState = visibilityState;
    }

    public EZAlarmInfo getEzAlarmInfo() {
        return ezAlarmInfo;
    }

    public void setEzAlarmInfo(EZAlarmInfo ezAlarmInfo) {
        this.ezAlarmInfo = ezAlarmInfo;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public boolean isVisibilityState() {
        return visibilityState;
    }

    public void setVisibilityState(boolean visibilityState) {
        this.visibilityState = visibilityState;
    }
}
