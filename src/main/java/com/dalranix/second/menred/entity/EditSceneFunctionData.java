/*
 * Groups a list of EditSceneDeviceData under one function type string, with a plain String
 * description for the group, unlike the SpannableString each device row carries.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

//编辑情景图标功能实体类
public class EditSceneFunctionData {
    String functionType;//情景配置部分
    /**
     * Stored as passed and null until set, so check it before iterating.
     */
    List<EditSceneDeviceData> editSceneDeviceDataList;
    String describe;

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public List<EditSceneDeviceData> getEditSceneDeviceDataList() {
        return editSceneDeviceDataList;
    }

    public void setEditSceneDeviceDataList(List<EditSceneDeviceData> editSceneDeviceDataList) {
        this.editSceneDeviceDataList = editSceneDeviceDataList;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
