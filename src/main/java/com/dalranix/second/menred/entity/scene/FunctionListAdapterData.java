package com.dalranix.second.menred.entity.scene;

import java.util.List;

/**
 * One device type in the scene's function list: its type key, its place in the list, whether it
 * is marked, and the types the scene already holds.
 */
public class FunctionListAdapterData {
    private String type;
    private int index;
    private boolean xianshi;
    private List<String> sceneAllDeviceType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isXianshi() {
        return xianshi;
    }

    public void setXianshi(boolean xianshi) {
        this.xianshi = xianshi;
    }

    public List<String> getSceneAllDeviceType() {
        return sceneAllDeviceType;
    }

    public void setSceneAllDeviceType(List<String> sceneAllDeviceType) {
        this.sceneAllDeviceType = sceneAllDeviceType;
    }
}
