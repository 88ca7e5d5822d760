/*
 * Reports a tapped device together with a name string passed alongside it.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

//关联场景     关联窗口
public interface EditSceneDeviceDataListener {
    void  onEditSceneDeviceClick(String DeviceNameStr, ProjectListResponse.Device device);
}
