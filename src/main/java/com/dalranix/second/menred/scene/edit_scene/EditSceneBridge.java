/*
 * Holds scene-editing state shared between screens in one lazily created instance: the selected
 * devices, a data point with its value, and the scene's device list that EditSceneActivity stores
 * before opening RoomDeviceActivity.
 */
package com.dalranix.second.menred.scene.edit_scene;

import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class EditSceneBridge
{
       public List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();
       /**
        * Public and static, so code can read or replace it directly without going through
        * getInstance.
        */
       public static EditSceneBridge addSceneBridge;
       public DatapointBean mDataPointBean = null;
       /**
        * Stays -1 until setDatapointValue is called.
        */
       public int mDataPointValue = -1;
       public List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList;

       /**
        * Synchronized so concurrent first calls still end up with the same instance.
        */
       public static synchronized EditSceneBridge getInstance()
       {
              if (addSceneBridge == null)
              {
                     addSceneBridge = new EditSceneBridge();
              }
              return addSceneBridge;
       }

       /**
        * Stores the caller's list reference itself, so later changes to that list show through
        * here.
        */
       public void setSelectDevice(List<ProjectListResponse.Device> seelctDeviceList)
       {
              mSelectDeviceList = seelctDeviceList;
       }

       public List<ProjectListResponse.Device> getSeelctDevice()
       {
              return mSelectDeviceList;
       }

       public void setDataPointBean(DatapointBean dataPointBean)
       {
              mDataPointBean = dataPointBean;
       }

       public DatapointBean getDataPointBean()
       {
              return mDataPointBean;
       }


       public int getDatapointValue()
       {
              return mDataPointValue;
       }

       public void setDatapointValue(int datapointValue)
       {
              this.mDataPointValue = datapointValue;
       }

       public void setDevlistBean(List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList)
       {
              mDevlistBeanList = devlistBeanList;
       }

       public List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean()
       {
              return mDevlistBeanList;
       }
}
