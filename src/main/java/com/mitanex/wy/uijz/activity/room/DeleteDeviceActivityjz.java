/*
 * Lets the user mark devices in a grouped device list and returns the list with the marked devices
 * removed. The list arrives inside an AddDeviceResultEvent intent extra, and every group and
 * device flag is cleared first so the screen opens with nothing selected. The select-all label
 * also records the toggle state. Delete removes the selected devices, then drops groups left with
 * no devices, posts an AddDeviceResultEvent holding the same list object on EventBus and finishes.
 */
package com.mitanex.wy.uijz.activity.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.devicejz.DeviceListAdapterjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除设备界面
 */

public class DeleteDeviceActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;//返回键
    TextView all_selected;//全选按钮
    TextView text_deleted;//删除按钮
    RecyclerView recycler_view;
    DeviceListAdapterjz deviceListAdapter;
    /**
     * Event read from the intent; its list is the one shown, edited and posted back.
     */
    XinZengDeviceActivityjz.AddDeviceResultEvent event;
    List<XinZengDeviceActivityjz.Data> list;

    /**
     * Label texts compared with the toggle's current text to decide whether the press selects or
     * clears everything.
     */
    private String select_all;//全选
    private String unSelectAll;//取消全选

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_device);
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        all_selected = (TextView) findViewById(R.id.text_all_selected);
        all_selected.setOnClickListener(this);
        text_deleted = (TextView) findViewById(R.id.text_deleted);
        text_deleted.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra no adapter is set and list stays null; the click handlers check both
        // for null.
        event = (XinZengDeviceActivityjz.AddDeviceResultEvent) getIntent().getSerializableExtra("AddDeviceResultEvent");
        if (event != null) {
            list = event.getList();
            if (list != null) {
                // Flags are cleared on both levels so no device starts out selected and gets
                // removed by a direct Delete press.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        list.get(i).setIselected(false);
                    }
                    if (list.get(i) != null) {
                        List<XinZengDeviceActivityjz.Data.Device> listDevices = list.get(i).getListDevices();
                        if (listDevices != null) {
                            for (int j = 0; j < listDevices.size(); j++) {
                                if (listDevices.get(j) != null) {
                                    listDevices.get(j).setIsselected(false);
                                }
                            }
                        }
                    }
                }
            }
            //加载适配器
            deviceListAdapter = new DeviceListAdapterjz(event.getList());
            recycler_view.setAdapter(deviceListAdapter);
        }
    }

    private void initData() {
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back://返回键
                finish();
                break;
            case R.id.text_all_selected://全选按钮
                // The label text is the only record of the toggle state; if it matches neither
                // string, the press does nothing.
                if (all_selected.getText().toString().equals(select_all)) {
                    all_selected.setText(unSelectAll);//取消全选
                    //遍历列表
                    for (int i = 0; list != null && i < list.size(); i++) {
                        XinZengDeviceActivityjz.Data data = list.get(i);
                        if (data == null) continue;
                        // Both the group flag and each device flag are set, but deletion later
                        // reads only the device flags.
                        data.setIselected(true);
                        List<XinZengDeviceActivityjz.Data.Device> devices = data.getListDevices();
                        for (int j = 0; devices != null && j < devices.size(); j++) {
                            XinZengDeviceActivityjz.Data.Device device = devices.get(j);
                            if (device != null) device.setIsselected(true);

                        }
                    }
                    if (deviceListAdapter != null) deviceListAdapter.notifyDataSetChanged();
                } else if (all_selected.getText().toString().equals(unSelectAll)) {
                    all_selected.setText(select_all);
                    //遍历列表
                    for (int i = 0; list != null && i < list.size(); i++) {
                        XinZengDeviceActivityjz.Data data = list.get(i);
                        if (data == null) continue;
                        data.setIselected(false);
                        List<XinZengDeviceActivityjz.Data.Device> devices = data.getListDevices();
                        for (int j = 0; devices != null && j < devices.size(); j++) {
                            XinZengDeviceActivityjz.Data.Device device = devices.get(j);
                            if (device != null) device.setIsselected(false);

                        }
                    }
                    if (deviceListAdapter != null) deviceListAdapter.notifyDataSetChanged();
                }
                break;
            // Devices are removed first so that groups they leave empty are then caught by
            // deleteEmptyData; the list is posted even when nothing was selected.
            case R.id.text_deleted://删除按钮
                deleteSelectDevice();
                deleteEmptyData();
                EventBus.getDefault().post(new XinZengDeviceActivityjz.AddDeviceResultEvent(list));
                finish();
                break;
        }
    }


    /***
     * 删除选中的设备
     */
    private void deleteSelectDevice() {
        // Example: devices [A selected, B selected, C]. At j=0 A is removed and j steps back; the
        // next pass at 0 removes B; C is kept, leaving [C].
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XinZengDeviceActivityjz.Data data = list.get(i);
                if (data != null) {
                    List<XinZengDeviceActivityjz.Data.Device> listDevices = data.getListDevices();
                    if (listDevices != null) {
                        for (int j = 0; j < listDevices.size(); j++) {
                            XinZengDeviceActivityjz.Data.Device device = listDevices.get(j);
                            if (device != null) {
                                if (device.isIsselected()) {
                                    listDevices.remove(j);
                                    j--;//删除后下一项前移，需重新检查当前下标
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除没有设备的房间
     */
    private void deleteEmptyData() {
        // A group is dropped only when its device list exists and is empty; a null group or a
        // group with a null device list stays.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XinZengDeviceActivityjz.Data data = list.get(i);
                if (data != null) {
                    List<XinZengDeviceActivityjz.Data.Device> listDevices = data.getListDevices();
                    if (listDevices != null) {
                        if (listDevices.size() == 0) {
                            list.remove(i);
                            i--;//删除后下一项前移，需重新检查当前下标
                        }
                    }

                }
            }
        }
    }
}
