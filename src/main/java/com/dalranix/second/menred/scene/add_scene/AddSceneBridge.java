/*
 * Lazily created singleton that carries state between scene-editing screens: the selected devices,
 * one datapoint definition with its chosen value, and the scene's device entries. Setters keep the
 * passed list or bean reference, so later changes by any holder of that reference show through
 * here.
 */
package com.dalranix.second.menred.scene.add_scene;

import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class AddSceneBridge {
    public static AddSceneBridge addSceneBridge = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static AddSceneBridge getInstance() {
        if (addSceneBridge == null) {
            addSceneBridge = new AddSceneBridge();
        }
        return addSceneBridge;
    }

   public List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();
   public void setSelectDevice(List<ProjectListResponse.Device>list){
       this.mSelectDeviceList = list;
    }
    public List<ProjectListResponse.Device> getSeelctDevice(){
        return mSelectDeviceList;
    }


    public DatapointBean mDataPointBean = null;
    public int mDataPointValue = -1;

    public void setDataPointBean(DatapointBean datapointBean){
        this.mDataPointBean = datapointBean;
    }
    public DatapointBean getDataPointBean(){
        return mDataPointBean;
    }

    public int getDatapointValue(){
        return mDataPointValue;
    }
    public void setDatapointValue(int value){
        this.mDataPointValue =value;
    }

    /**
     * Null until a setter runs; the getter returns this same reference, so callers that edit the
     * list edit the shared one.
     */
    public List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList;
    public void setDevlistBean(List<DownloadScene.PorfileBean.DevlistBean>list){
         this.mDevlistBeanList = list;
    }
    public List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
         return mDevlistBeanList;
    }

}
