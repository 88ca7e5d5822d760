/*
 * Queries the greenDAO Device table for rows whose type equals "lighting" and collects their
 * protocol ids, in query order, into a new list. A null result or a null row is skipped, and
 * duplicate ids are kept. When nothing matches, the method returns an empty list rather than null.
 */
package com.mitanex.wy.jz;

import com.mitanex.wy.entityjz.response.test.Device;
import com.jalbedor.myapplication.greendao.DeviceDao;

import java.util.ArrayList;
import java.util.List;

public class LightingProtocolID {


    public static List<Integer> getLightingProtocolIDList() {
        List<Integer> protocolidList = new ArrayList<Integer>();
        DeviceDao deviceDao = MyApplication.getInstances().getDaoSession().getDeviceDao();
        List<Device> lightingDeviceList = deviceDao.queryBuilder().where(DeviceDao.Properties.Type.eq("lighting")).list();
        if (lightingDeviceList != null) {
            for (Device device : lightingDeviceList) {
                if (device != null) {
                    protocolidList.add(device.getProtocolid());
                }
            }
        }
        return protocolidList;
    }


}
