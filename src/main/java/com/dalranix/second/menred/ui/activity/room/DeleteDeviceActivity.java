/*
 * Lets the user remove devices from a grouped selection and return what remains. The groups arrive
 * as a serialized AddDeviceResultEvent extra, and every group and device flag is cleared before
 * the list is shown, so nothing starts selected. The select-all label doubles as the toggle state
 * and flips every flag at once, and a FullOrNoneSelect event resyncs the label with the group
 * flags. Delete drops the selected devices and then any group left empty, editing the list in
 * place. Confirm posts a new AddDeviceResultEvent with that list and finishes.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.device.DeviceListAdapter;
import com.dalranix.second.menred.event.FullOrNoneSelect;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteDeviceActivity extends BaseActiivty implements View.OnClickListener {

    DeviceListAdapter deviceListAdapter;
    RecyclerView recycler_view;
    /**
     * Kept after onCreate because receiveFullOrNoneSelectEvent reads the groups through it.
     */
    XinZengDeviceActivity.AddDeviceResultEvent event;
    /**
     * Working list of groups that select-all, delete and confirm all read and change.
     */
    List<XinZengDeviceActivity.Data> list;
    View relativeLayout_back;
    TextView all_selected,confirm_button,text_deleted;
    private String select_all,unSelectAll;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_device);
        // Registered here and unregistered in onDestroy, so FullOrNoneSelect events reach this
        // screen on the main thread while it exists.
        EventBus.getDefault().register(this);
        initData();
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        all_selected=(TextView) findViewById(R.id.text_all_selected);
        confirm_button=(TextView)findViewById(R.id.confirm_button);
        all_selected.setOnClickListener(this);
        confirm_button.setOnClickListener(this);
        text_deleted= (TextView) findViewById (R.id.text_deleted);
        text_deleted.setOnClickListener(this);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        // Without this extra, no adapter is set and the list stays null, so select-all finds
        // nothing to change.
        event = (XinZengDeviceActivity.AddDeviceResultEvent) getIntent().getSerializableExtra("AddDeviceResultEvent");
        if(event!=null){
            list = event.getList();
            if(list!=null){
                // Clears both group and device flags so that earlier selections do not carry over
                // as pending deletions.
                for(int i=0;i<list.size();i++){
                    XinZengDeviceActivity.Data data = list.get(i);
                    if(data!=null){
                        data.setIselected(false);
                    }
                    if(data!=null){
                        List<XinZengDeviceActivity.Data.Device> listdevice = data.getListDevices();
                        if(listdevice!=null){
                            for(int j=0;j<listdevice.size();j++){
                                XinZengDeviceActivity.Data.Device device = listdevice.get(j);
                                if(device!=null){
                                    device.setIsselected(false);
                                }
                            }
                        }
                    }
                }
            }
            deviceListAdapter = new DeviceListAdapter(event.getList());
            recycler_view.setAdapter(deviceListAdapter);
        }
    }

    private void initData(){
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_all_selected:
                // The label text is the toggle state. If it reads select_all, every flag is set
                // and the label switches to unSelectAll, and the reverse holds as well. A label
                // matching neither string changes nothing.
                if(all_selected.getText().toString().equals(select_all)){
                    all_selected.setText(unSelectAll);
                    for(int i=0;list!=null&&i<list.size();i++){
                        XinZengDeviceActivity.Data data = list.get(i);
                        if(data==null) continue;
                        data.setIselected(true);
                        List<XinZengDeviceActivity.Data.Device> listdevice = data.getListDevices();
                        for(int j=0;listdevice!=null&&j<listdevice.size();j++){
                            XinZengDeviceActivity.Data.Device device = listdevice.get(j);
                            if(device!=null) device.setIsselected(true);
                        }
                    }
                    if(deviceListAdapter!=null) deviceListAdapter.notifyDataSetChanged();
                }else if(all_selected.getText().toString().equals(unSelectAll)){
                    all_selected.setText(select_all);
                    for(int i=0;list!=null&&i<list.size();i++){
                        XinZengDeviceActivity.Data data = list.get(i);
                        if(data==null) continue;
                        data.setIselected(false);
                        List<XinZengDeviceActivity.Data.Device> listdevice = data.getListDevices();
                        for(int j=0;listdevice!=null&&j<listdevice.size();j++){
                            XinZengDeviceActivity.Data.Device device = listdevice.get(j);
                            if(device!=null) device.setIsselected(false);
                        }
                    }
                    if(deviceListAdapter!=null) deviceListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.confirm_button://确定按钮
                // Posts the list as it stands after any deletions. The receiving screen gets it
                // through EventBus rather than as an activity result.
                EventBus.getDefault().post(new XinZengDeviceActivity.AddDeviceResultEvent(list));
                finish();
                break;
            case R.id.text_deleted://删除按钮
                // Order matters: devices are removed first, so a group whose devices were all
                // selected is left empty and is then dropped by deleteEmptyData.
                deleteSelectDevice();
                deleteEmptyData();
                deviceListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Replaces each group's device list with a new list of its unselected, non-null devices. For
     * example, a group holding A (selected) and B keeps only B.
     */
    private void deleteSelectDevice(){
        if(list==null){
            return;
        }
        for(int i=0;i<list.size();i++){
            XinZengDeviceActivity.Data data = list.get(i);
            if(data!=null){
                List<XinZengDeviceActivity.Data.Device> listDevice = data.getListDevices();
                List<XinZengDeviceActivity.Data.Device> listDevice2 = new ArrayList<>();
                if(listDevice!=null){
                    for(int j=0;j<listDevice.size();j++){
                        XinZengDeviceActivity.Data.Device device = listDevice.get(j);
                        if(device!=null&&!device.isIsselected()){
                            listDevice2.add(device);
                        }
                    }
                }
                data.setListDevices(listDevice2);
            }
        }
    }

    /**
     * Rebuilds the list in place from a snapshot, keeping only groups with at least one device.
     * Clearing and refilling the same list object means the later notifyDataSetChanged and confirm
     * both work on this list.
     */
    private void deleteEmptyData(){
        List<XinZengDeviceActivity.Data> list2 = new ArrayList<>();
        list2.addAll(list);
        list.clear();
        for(int i=0;i<list2.size();i++){
            XinZengDeviceActivity.Data data = list2.get(i);
            List<XinZengDeviceActivity.Data.Device> listDevices = data.getListDevices();
            if(listDevices!=null&&listDevices.size()>0){
                list.add(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFullOrNoneSelectEvent(FullOrNoneSelect fullOrNoneSelect){
        // Assumes all groups are selected until one without its flag is found. Only group flags
        // are checked, not device flags.
        boolean isFull = true;
        List<XinZengDeviceActivity.Data> list = event.getList();
        if(list!=null&&list.size()>0){
            for(XinZengDeviceActivity.Data data:list){
                if(!data.isIselected()){
                    isFull=false;
                    break;
                }
            }
        }else{
            // A null or empty list leaves the label untouched.
            return;
        }
        if(isFull){
            all_selected.setText(unSelectAll);
        }else {
            all_selected.setText(select_all);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
