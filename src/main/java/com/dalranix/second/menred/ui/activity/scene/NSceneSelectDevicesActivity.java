/*
 * Lets the user pick the devices that make up a scene. The intent supplies the devices already
 * chosen, all candidate devices, an insertion index and a new-delay flag. A background AsyncTask
 * reads these extras, marks each candidate whose id matches a chosen device, groups the candidates
 * by function through DeviceType.getFunction and stores the groups in the shared field list.
 * onPostExecute then binds that list to the RecyclerView. On confirm, the selected devices are
 * gathered from the same list into DevlistBean objects and posted on the default EventBus as an
 * AddDeviceResultEvent with the index and flag, and the page closes.
 */
package com.dalranix.second.menred.ui.activity.scene;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.NSceneSelectFunctionsAdapter;
import com.dalranix.second.menred.database.DeviceType;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.common.bean.NDevice;
import com.dalranix.second.menred.util.common.bean.NFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类用于选择情景组成颗粒
 */
public class NSceneSelectDevicesActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View title_right_view;
    NSceneSelectFunctionsAdapter adapter;
    RecyclerView recycler_view;
    //传送过来的页面，从哪一点开始添加颗粒
    private int delayIndex;
    //传送过来的结果，是否是新的延时
    boolean isNewDelay;
    List<NFunction> list;//生成的组件最大映射集合，所有可选择的设备都存放在这个集合里

    public static final String SelectDeviceTag = "SelectDeviceTag";//已经选择过的设备列表
    /**
     * Intent extra keys that callers must use; SelectDeviceTag and AlternativeDeviceTag carry
     * Serializable lists, DelayIndexTag an int and IsNewDelayTag a boolean.
     */
    public static final String IsNewDelayTag = "IsNewDelayTag";
    public static final String AlternativeDeviceTag = "AlternativeDeviceTag";
    public static final String DelayIndexTag = "DelayIndexTag";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nactivity_scene_select_device);
        //获取相关组件并注册点击事件
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        title_right_view = findViewById(R.id.title_right_view);
        relativeLayout_back.setOnClickListener(this);
        title_right_view.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Reading the extras and grouping the devices runs off the main thread, so the
        // RecyclerView has no adapter until onPostExecute calls freshUI.
        new DataAsyn().execute();//进行数据的获取
    }

    /**
     * Builds a new adapter over the grouped function list on each call; while list is still null,
     * nothing is bound and the list stays empty.
     */
    private void freshUI() {
        if (list != null) {
            adapter = new NSceneSelectFunctionsAdapter(list);
            recycler_view.setAdapter(adapter);
        }
    }

    /**
     * Runs on the AsyncTask's background thread. setSelect runs before DeviceType.getFunction, so
     * the selection flags are already set on the candidate devices when they are grouped. A
     * missing index defaults to 0 and a missing flag to false.
     */
    private void getDatas() {
        delayIndex = getIntent().getIntExtra(DelayIndexTag, 0);//获取传送过来的页面，从哪一点开始添加颗粒
        isNewDelay = getIntent().getBooleanExtra(IsNewDelayTag, false);//获取传送过来的结果，是否是新的延时
        // Both list extras are cast unchecked; an absent extra yields null, which setSelect
        // accepts without acting.
        List<DownloadScene.PorfileBean.DevlistBean> list = (List<DownloadScene.PorfileBean.DevlistBean>) getIntent().getSerializableExtra(SelectDeviceTag);//获取已经选择过的设备列表
        List<NDevice> alternativeDevice = (List<NDevice>) getIntent().getSerializableExtra(AlternativeDeviceTag);//获取当前可选择的所有设备列表
        setSelect(list, alternativeDevice);//将生成的可选择设备中，已选择的设备标记为选择状态
        List<NFunction> listf = DeviceType.getFunction(alternativeDevice);//将可选择设备按功能试分类
        this.list = listf;//赋给本类的集合变量
    }

    /**
     * 将生成的可选择设备中，已选择的设备标记为选择状态
     * @param list 已选择设备集合，从扩展属性中进行获取
     * @param alternativeDevice 生成的可选择设备
     */
    private void setSelect(List<DownloadScene.PorfileBean.DevlistBean> list, List<NDevice> alternativeDevice) {
        // Flags are reset only when there is a non-empty chosen list and a candidate list;
        // otherwise candidates keep the isselected value they arrived with. Example: chosen devids
        // 5 and 9, candidates 5 and 7 gives 5 selected and 7 cleared.
        if (list != null && list.size() != 0 && alternativeDevice != null) {
            for (NDevice nDevice : alternativeDevice) {
                nDevice.setIsselected(false);
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : list) {
                    // Matching uses the device id alone; the candidate's boxed id is unboxed for
                    // an int comparison, and the first match ends the inner loop.
                    if (devlistBean.getDevid() == nDevice.getDeviceid().intValue()) {
                        nDevice.setIsselected(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        } else if (id == R.id.title_right_view) {
            List<DownloadScene.PorfileBean.DevlistBean> list = getSelctDevice();
            // An empty selection shows a toast and keeps the page open, so no event is posted.
            if (list.size() == 0) {
                Toast.makeText(this, R.string.must_select_one_device, Toast.LENGTH_SHORT).show();
                return;
            }
            // Subscribers get the chosen devices together with the delayIndex and isNewDelay read
            // from the intent, which tell them where to place the devices.
            EventBus.getDefault().post(new AddDeviceResultEvent(list,delayIndex,isNewDelay));
            finish();
        }
    }

    /**
     * 选择设备完成后通过EventBus发布的事件，携带被选中的设备
     */
    public static class AddDeviceResultEvent implements Serializable {//用于存放添加颗粒的结果的bean类，实现serializable
        List<DownloadScene.PorfileBean.DevlistBean> datas;//被选中的颗粒
        int delayIndex;//传送过来的页面，从哪一点开始添加颗粒
        boolean isNewDelay = false;//传送过来的结果，是否是新的延时

        public AddDeviceResultEvent(List<DownloadScene.PorfileBean.DevlistBean> datas, int delayIndex, boolean isNewDelay) {
            this.datas = datas;
            this.delayIndex = delayIndex;
            this.isNewDelay = isNewDelay;
        }

        public List<DownloadScene.PorfileBean.DevlistBean> getDatas() {
            return datas;
        }

        public boolean isNewDelay() {
            return isNewDelay;
        }

        public void setNewDelay(boolean newDelay) {
            isNewDelay = newDelay;
        }

        public void setDatas(List<DownloadScene.PorfileBean.DevlistBean> datas) {
            this.datas = datas;
        }

        public int getDelayIndex() {
            return delayIndex;
        }

        public void setDelayIndex(int delayIndex) {
            this.delayIndex = delayIndex;
        }
    }

    /**
     * Walks every function group and every device in it, skipping null groups, null device lists
     * and null devices. Each selected device is copied into a new DevlistBean with its id and
     * name. The result is never null, only empty.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSelctDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> beans = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NFunction nFunction = list.get(i);
                if (nFunction != null) {
                    List<NDevice> devices = nFunction.getDevices();
                    if (devices != null) {
                        for (int i1 = 0; i1 < devices.size(); i1++) {
                            NDevice nDevice = devices.get(i1);
                            if (nDevice != null) {
                                if (nDevice.getIsselected()) {
                                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                                    devlistBean.devid = nDevice.getDeviceid();
                                    devlistBean.devname = nDevice.getName();
                                    // The protocol id is copied only when present; otherwise the
                                    // bean keeps its default.
                                    if(nDevice.getProtocolid()!=null){
                                        devlistBean.setProtoid(nDevice.getProtocolid());
                                    }
                                    beans.add(devlistBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return beans;
    }

    /**
     * An inner task that holds the activity. doInBackground fills the fields, and onPostExecute
     * reads list back on the main thread after that work is done.
     */
    class DataAsyn extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            getDatas();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
            //设置layout中组件对应的值
            freshUI();
        }
    }
}
