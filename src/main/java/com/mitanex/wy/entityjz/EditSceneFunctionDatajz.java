/*
 * Groups scene-editing device entries under one function type string with a plain text
 * description. The list is null until set, and its getter returns that same list, so changes made
 * through it affect this object.
 */
package com.mitanex.wy.entityjz;

import java.util.List;

public class EditSceneFunctionDatajz {
    String functionType;
    String describe;
    List<EditSceneDeviceDatajz> editSceneDeviceDataList;

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public List<EditSceneDeviceDatajz> getEditSceneDeviceDataList() {
        return editSceneDeviceDataList;
    }

    public void setEditSceneDeviceDataList(List<EditSceneDeviceDatajz> editSceneDeviceDataList) {
        this.editSceneDeviceDataList = editSceneDeviceDataList;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
