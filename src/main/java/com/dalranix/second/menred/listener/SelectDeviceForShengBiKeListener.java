/*
 * Single-method callback that hands a SelectShengBiKeDevice to its implementer.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.SelectShengBiKeDevice;

public interface SelectDeviceForShengBiKeListener {
    void onSelectShengBiKeDeviceClick(SelectShengBiKeDevice selectShengBiKeDevice);
}
