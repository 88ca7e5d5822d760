/*
 * Reports a tapped item by its position in the adapter.
 */
package com.dalranix.second.menred.listener;

public interface DevicePermissionAreaAdapterOnItemClick {
    void onItemclick(int position);
}
