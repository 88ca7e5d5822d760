/*
 * Builds the list of protocol ids for every stored device whose type is "lighting", reading them
 * through the application's DAO session.
 */
package com.dalranix.second.menred;

import com.jalbedor.myapplication.greendao.DeviceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取照明设备ID
 */
public class LightingProtocolID {
    /**
     * 获取照明设备ID
     */
    public static List<Integer> getLightingProtocolIDList(){
        List<Integer> result = new ArrayList<>();
        // Filters in the database query rather than in Java, so only rows typed exactly "lighting"
        // are loaded.
        List<com.dalranix.second.menred.entity.response.test.Device> devices = MyApplication.getInstances().getDaoSession().getDeviceDao().queryBuilder().where(DeviceDao.Properties.Type.eq("lighting")).list();
        if (devices != null){
            for (com.dalranix.second.menred.entity.response.test.Device device : devices){
                if (device != null){
                    // Null entries are skipped; results keep the query's order, and duplicate ids
                    // are kept, not merged.
                    result.add(Integer.valueOf(device.getProtocolid()));
                }
            }
        }
        return result;
    }
}
