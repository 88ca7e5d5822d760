/*
 * Lists the device entries of one scene function as rows with a name and a description. Each
 * getView inflates room_device_child_item for the entry at that position. A tap passes the entry's
 * device and that device's type to the listener handed in, which the function adapter shares
 * across every nested list.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.EditSceneDeviceDatajz;
import com.mitanex.wy.listener.EditSceneDeviceDataListenerjz;

import java.util.ArrayList;
import java.util.List;

public class EditSceneDeviceDataAdapterjz extends BaseAdapter {

	/**
	 * Replaced by the constructor argument, which must be non-null because getCount reads its
	 * size.
	 */
	List<EditSceneDeviceDatajz> list = new ArrayList<EditSceneDeviceDatajz>();
	EditSceneDeviceDataListenerjz sceneDeviceDataListener;
	Context mContext;

	public EditSceneDeviceDataAdapterjz(List<EditSceneDeviceDatajz> list, EditSceneDeviceDataListenerjz sceneDeviceDataListener, Context mContext) {
		this.list = list;
		this.sceneDeviceDataListener = sceneDeviceDataListener;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditSceneDeviceDatajz editSceneDeviceData = list.get(position);

		View view = View.inflate(mContext, R.layout.room_device_child_item, null);
		TextView device_name = view.findViewById(R.id.device_name);
		TextView parameter = view.findViewById(R.id.parameter);

		device_name.setText(editSceneDeviceData.getDevice().getName());
		parameter.setText(editSceneDeviceData.getDescribe());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the device's type alongside the device itself, so the listener can branch
				// on type.
				sceneDeviceDataListener.onEditSceneDeviceClick(editSceneDeviceData.getDevice().getType(), editSceneDeviceData.getDevice());
			}
		});

		return view;
	}
}
