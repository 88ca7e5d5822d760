package com.dalranix.second.menred.listener;

//添加设备
public interface SceneAddDeviceListener {
    //房间里面的设备的多选按钮点击
    void onDeviceSelected(int floorPosition,int roomPosition);

    //全选    点击
    void onAllSelectedClick(int floorPosition);

    //设置那个房间要隐藏
    void onChildLisViewItemClick(int floorPosition, int roomPosition);
}
