/*
 * Shows a flat list of devices, one row per EditSceneDeviceData, with the device name and its
 * describe text. Tapping a row passes the device's type and the device itself to an
 * EditSceneDeviceDataListener. EditSceneFunctionAdapter creates this adapter as the child list
 * inside each function group.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.EditSceneDeviceData;
import com.dalranix.second.menred.listener.EditSceneDeviceDataListener;

import java.util.ArrayList;
import java.util.List;

public class EditSceneDeviceDataAdapter extends BaseAdapter {
    List<EditSceneDeviceData> list = new ArrayList<>();
    Context mContext;

    public EditSceneDeviceDataAdapter(List<EditSceneDeviceData> list, EditSceneDeviceDataListener sceneDeviceDataListener, Context mContext) {
        this.list = list;
        this.sceneDeviceDataListener = sceneDeviceDataListener;
        this.mContext = mContext;
    }

    EditSceneDeviceDataListener sceneDeviceDataListener;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each item must hold a non-null device, because both the name text and the click handler
        // dereference getDevice(). A new row is inflated on every call.
        final EditSceneDeviceData editSceneDeviceData = list.get(i);
        view = View.inflate(mContext, R.layout.room_device_child_item, null);
        TextView device_name = (TextView) view.findViewById(R.id.device_name);
        TextView parameter = (TextView) view.findViewById(R.id.parameter);

        device_name.setText(editSceneDeviceData.getDevice().getName());
        parameter.setText(editSceneDeviceData.getDescribe());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the device at tap time and sent along with the same device
                // object.
                sceneDeviceDataListener.onEditSceneDeviceClick(editSceneDeviceData.getDevice().getType(),editSceneDeviceData.getDevice());
            }
        });
        return view;
    }
}
