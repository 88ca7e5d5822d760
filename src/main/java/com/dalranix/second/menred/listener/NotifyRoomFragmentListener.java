/*
 * Delivers the status list from a successful multi-parameter status query to the implementer.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.QueryDeviceStatusMultipleResponse;

import java.util.List;

// 获取多参数实时值     返回的数据
public interface NotifyRoomFragmentListener {
    void onQueryDeviceStatusMultipleSuccessful(List<QueryDeviceStatusMultipleResponse.StatusListBean> list);
}
