/*
 * Passes one ProjectListResponse.Floor to the implementer through gotoEditFloorName.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

/**
 * 设置-->  楼层管理
 */
public interface FloorGuanLiAdapterListener  {
    void gotoEditFloorName(ProjectListResponse.Floor floor);
}
