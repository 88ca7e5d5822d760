/*
 * Builds the expandable rows of a scene editor, one per function type. Each row has an icon, a
 * localized name, a marker for a non-empty description, and a nested ListView of that function's
 * devices. Labels are looked up once in the constructor. getView maps the function type string to
 * a label and an icon, then gives the device list to a new EditSceneDeviceDataAdapterjz that
 * shares this adapter's device listener, and sizes the nested list. Tapping a row toggles its
 * nested list and rotates its arrow.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.EditSceneDeviceDatajz;
import com.mitanex.wy.entityjz.EditSceneFunctionDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.EditSceneDeviceDataListenerjz;
import com.mitanex.wy.utiljz.Utility;

import java.util.List;

public class EditSceneFunctionAdapterjz extends BaseAdapter {

	Context context;
	List<EditSceneFunctionDatajz> editSceneFunctionDataList;
	EditSceneDeviceDataListenerjz editSceneDeviceDataListener;

	/**
	 * Localized labels for the function types, read once so getView does not look them up for
	 * every row.
	 */
	String airCondition;
	String heating;
	String fresh_air;
	String lighting;
	String curtain;
	String doorLock;
	String backgroundMusic;
	String airQuality2;
	String securityDevice;
	String dehumidify;
	String heat_hump;
	String sensorDevice;
	String airSwitch;
	String distributionCenter;
	String roomController;
	String videoAndAudioControlCenter;

	public EditSceneFunctionAdapterjz(Context context, EditSceneDeviceDataListenerjz editSceneDeviceDataListener, List<EditSceneFunctionDatajz> editSceneFunctionDataList) {
		this.context = context;
		this.editSceneDeviceDataListener = editSceneDeviceDataListener;
		this.editSceneFunctionDataList = editSceneFunctionDataList;

		// These come from MyApplication.context rather than the constructor's context, so the
		// labels follow the application's resources.
		this.airCondition = MyApplication.context.getResources().getString(R.string.air_condition);
		this.heating = MyApplication.context.getResources().getString(R.string.heating);
		this.fresh_air = MyApplication.context.getResources().getString(R.string.fresh_air);
		this.lighting = MyApplication.context.getResources().getString(R.string.lighting);
		this.curtain = MyApplication.context.getResources().getString(R.string.curtain);
		this.doorLock = MyApplication.context.getResources().getString(R.string.doorLock);
		this.backgroundMusic = MyApplication.context.getResources().getString(R.string.backgroundMusic);
		this.airQuality2 = MyApplication.context.getResources().getString(R.string.airQuality2);
		this.securityDevice = MyApplication.context.getResources().getString(R.string.securityDevice);
		this.dehumidify = MyApplication.context.getResources().getString(R.string.dehumidify);
		this.heat_hump = MyApplication.context.getResources().getString(R.string.heat_pump);
		this.sensorDevice = MyApplication.context.getResources().getString(R.string.sensorDevice);
		this.airSwitch = MyApplication.context.getResources().getString(R.string.ACContactor);
		this.distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
		this.roomController = MyApplication.context.getString(R.string.thermostat);
		this.videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView then asks for no rows.
		if (editSceneFunctionDataList != null) {
			return editSceneFunctionDataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return editSceneFunctionDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EditSceneFunctionDatajz editSceneFunctionData = editSceneFunctionDataList.get(position);

		String functionType = editSceneFunctionData.getFunctionType();
		String describe = editSceneFunctionData.getDescribe();
		List<EditSceneDeviceDatajz> editSceneDeviceDataList = editSceneFunctionData.getEditSceneDeviceDataList();

		// A fresh row is built on every call, so a row's expanded state is not kept: a re-created
		// row starts with the nested list as the layout defines it.
		View view = View.inflate(context, R.layout.room_device_item, null);
		ImageView blue_circle_imageview = view.findViewById(R.id.blue_circle_chuang_lian);
		ImageView function_type = view.findViewById(R.id.image_function_type);
		TextView functionname = view.findViewById(R.id.functionname);
		ImageView right_arrow = view.findViewById(R.id.right_arrow);

		// The marker shows only for a non-empty description. Both null and "" hide it while
		// keeping its space, since an INVISIBLE view still takes part in layout.
		if (describe != null && describe.length() > 0) {
			blue_circle_imageview.setVisibility(View.VISIBLE);
		} else {
			blue_circle_imageview.setVisibility(View.INVISIBLE);
		}

		ListView child_list_view = view.findViewById(R.id.child_list_view);

		// A null or unmatched type leaves the label and icon as they are in the layout. The
		// smartlock, airsensor and sensor types set only the label; for example, "sensor" shows
		// the sensorDevice text beside the layout's default icon.
		if (functionType != null) {

			if (functionType.equals("aricondition")) {
				functionname.setText(airCondition);
				function_type.setImageResource(R.mipmap.ic_an_fang_type);
			} else if (functionType.equals("heating")) {
				functionname.setText(heating);
				function_type.setImageResource(R.mipmap.ic_di_nuan_type);
			} else if (functionType.equals("freshair")) {
				functionname.setText(fresh_air);
				function_type.setImageResource(R.mipmap.ic_xin_feng_type);
			} else if (functionType.equals("lighting")) {
				functionname.setText(lighting);
				function_type.setImageResource(R.mipmap.ic_deng_guang_type);
			} else if (functionType.equals("curtain")) {
				functionname.setText(curtain);
				function_type.setImageResource(R.mipmap.ic_chuang_lian_type);
			} else if (functionType.equals("smartlock")) {
				functionname.setText(doorLock);
			} else if (functionType.equals("multimedia")) {
				functionname.setText(backgroundMusic);
				function_type.setImageResource(R.mipmap.ic_yin_yue_type);
			} else if (functionType.equals("airsensor")) {
				functionname.setText(airQuality2);
			} else if (functionType.equals("security")) {
				functionname.setText(securityDevice);
				function_type.setImageResource(R.mipmap.ic_an_fang_type);
			} else if (functionType.equals("dehumi")) {
				functionname.setText(dehumidify);
				function_type.setImageResource(R.mipmap.ic_chu_shi_type);
			} else if (functionType.equals("heatpump")) {
				functionname.setText(heat_hump);
				function_type.setImageResource(R.mipmap.heat_pump_select);
			} else if (functionType.equals("sensor")) {
				functionname.setText(sensorDevice);
			} else if (functionType.equals("acb")) {
				functionname.setText(airSwitch);
				function_type.setImageResource(R.mipmap.ic_air_switch_type);
			} else if (functionType.equals("mrdqlg")) {
				functionname.setText(distributionCenter);
				function_type.setImageResource(R.mipmap.ic_mrdqlg_center_type);
			} else if (functionType.equals("mrdqlgroom")) {
				functionname.setText(roomController);
				function_type.setImageResource(R.mipmap.ic_mrdqlg_room_type);
			} else if (functionType.equals("cinema")) {
				functionname.setText(videoAndAudioControlCenter);
				function_type.setImageResource(R.mipmap.ic_cinema_type);
			}
		}

		// Each row builds its own child adapter from this function's device list, and taps on
		// those child rows go to the same listener this adapter was given.
		child_list_view.setAdapter(new EditSceneDeviceDataAdapterjz(editSceneDeviceDataList, editSceneDeviceDataListener, context));
		// Sizing runs after the adapter is attached, so the helper works on this function's device
		// rows.
		Utility.setListViewHeightBasedOnChildren(child_list_view);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible nested list means the row is expanded. Collapsing hides the list and
				// sets the arrow to 0 degrees; expanding shows it and turns the arrow to 90.
				if (child_list_view.getVisibility() == View.VISIBLE) {
					child_list_view.setVisibility(View.GONE);
					right_arrow.setRotation(0);
				} else {
					child_list_view.setVisibility(View.VISIBLE);
					right_arrow.setRotation(90);
				}
			}
		});

		return view;
	}

}
