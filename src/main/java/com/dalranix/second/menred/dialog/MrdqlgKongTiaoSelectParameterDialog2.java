/*
 * A bottom-anchored picker that lets the user choose one named option of a device datapoint and
 * sends its value over MQClient. onCreate reads the device id, title and a DatapointBean from the
 * intent. It pairs the datapoint's JSON names array with its values array into a Parameter list.
 * The names fill a LoopView wheel, and selecttext follows the wheel. On confirm, each entry whose
 * name equals selecttext becomes a SetDeviceDpData JSON message. RESULT_OK is then returned.
 */
package com.dalranix.second.menred.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MrdqlgKongTiaoSelectParameterDialog2  extends AppCompatActivity implements View.OnClickListener {

	LoopView mSelectWenDuLoopView;
	TextView mTextcancel, mTextMakeSure,title;

	List<String> items = new ArrayList<>();
	private String mTitle;
	/**
	 * Placeholder. getData replaces it with the noAction resource string, and getFirstSelectText
	 * replaces that with the first name when the list is non-empty.
	 */
	String selecttext = "\u65e0\u64cd\u4f5c";

	int mDeviceID = 0;
	DatapointBean datapointBean = null;
	/**
	 * Produced by the names/values overload of getParameterList. Its getDpText strings are copied
	 * into items in the same order.
	 */
	List<Parameter> parameterList = null;
	Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrdqlg_kong_tiao_select_parameter_dialog2);
		Window win = this.getWindow();
		LayoutParams params = win.getAttributes();
        
		// The attribute object from getAttributes is changed in place to pin the window to the
		// bottom edge at full width.
		params.gravity = Gravity.BOTTOM;
		params.width = LayoutParams.MATCH_PARENT;

		mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);

		mTextcancel = (TextView) findViewById(R.id.text_cancel);
		mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
		mTextcancel.setOnClickListener(this);
		mTextMakeSure.setOnClickListener(this);

		mSelectWenDuLoopView.setCenterTextColor(Color.parseColor("#ffffff"));
		mSelectWenDuLoopView.setTextSize(13);
		mSelectWenDuLoopView.setNotLoop();
		mSelectWenDuLoopView.setCurrentPosition(0);
		getData();
		// initItem needs datapointBean from getData. getFirstSelectText must follow initItem so
		// the default selection equals wheel position 0.
		initItem();
		getFirstSelectText();
		mSelectWenDuLoopView.setItems(items);
		mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				// The index points into items, so the stored text is one of the getDpText names
				// that onClick compares against.
				selecttext = items.get(index);
			}
		});

		setData();
	}

	private void setData() {
		if (title != null) {
			if (mTitle != null) {
				title.setText(mTitle);
			}
		}
	}



	private void getFirstSelectText() {
		if (parameterList != null) {
			if (parameterList.size() > 0) {
				Parameter firstParamter = parameterList.get(0);
				if (firstParamter != null) {
					selecttext = firstParamter.getDpText();
				}
			}
		}
	}


	private void getData() {
		mDeviceID = getIntent().getIntExtra("DeviceID", 0);
		datapointBean = (DatapointBean) getIntent().getSerializableExtra("DataPointBean");
		mTitle = getIntent().getStringExtra("Title");
		// This resource string survives only when no entries were built, and then confirming sends
		// nothing.
		selecttext = MyApplication.context.getString(R.string.noAction);
	}

	private void initItem() {
		if (datapointBean != null) {
			String dpId = datapointBean.getId();
			String values = datapointBean.getValues();
			String names = datapointBean.getNames();
			// Argument order is id, names, values, matching the parameter order of the overload.
			parameterList = getParameterList(dpId, names, values);
			if (parameterList != null) {
				int size = parameterList.size();
				for (int i = 0; i < size; i++) {
					Parameter parameter = parameterList.get(i);
					if (parameter != null) {
						String text = parameter.getDpText();
						if (text != null) {
							items.add(text);
						}
					}
				}

			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing zero for both animations makes the screen close without a transition.
		overridePendingTransition(0, 0);
	}


	/**
	 * Pairs names and values by index. For example, names ["Off","On"] with values [0,1] give
	 * (dpid,0,"Off") and (dpid,1,"On"). Arrays of different lengths give an empty list.
	 */
	private List<Parameter> getParameterList(String dpId, String name, String value) {
		List<Parameter> parameterList = new ArrayList<>();
		if (dpId != null && name != null && value != null) {
			// dpId must be a decimal integer string. parseInt sits outside the try, so its
			// exception is not caught here.
			int dpid = Integer.parseInt(dpId);
			try {
				JSONArray nameArray = new JSONArray(name);
				JSONArray valueArray = new JSONArray(value);
				if (nameArray.length() == valueArray.length()) {
					int length = nameArray.length();
					for (int i = 0; i < length; i++) {
						String dpText = nameArray.getString(i);
						int dpValue = valueArray.getInt(i);
						Parameter parameter = new Parameter(dpid, dpValue, dpText);
						parameterList.add(parameter);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return parameterList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_cancel:
				finish();
				break;
			case R.id.text_make_sure:
				if (selecttext != null) {
					if (parameterList != null) {
						int size = parameterList.size();
						for (int i = 0; i < size; i++) {
							Parameter parameter = parameterList.get(i);
							if (parameter != null) {
								// Compares by display name, so when names repeat, a command is
								// sent for each matching entry.
								if (parameter.getDpText().equals(selecttext)) {
									int dpId = parameter.getDpId();
									// The entry's integer value is sent as the data field, and the
									// screen closes with RESULT_OK whether or not a match was
									// found.
									int dpValue = Integer.valueOf(parameter.getDpValue());
									MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(mDeviceID, dpId, dpValue)));

								}
							}
						}
					}
				}
				setResult(Activity.RESULT_OK);

				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Nests device id, datapoint id and data into a DevdpmsgBean inside a SetDeviceDpData, which
	 * Gson serializes for sending.
	 */
	private SetDeviceDpData getQueryDevieData(int deviceID, int dpID, Object pData) {
		SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
		SetDeviceDpData.DevdpmsgBean devdpmsg = new SetDeviceDpData.DevdpmsgBean();
		devdpmsg.setDevid(deviceID);
		devdpmsg.setDpid(dpID);
		devdpmsg.setData(pData);
		setDeviceDpData.setDevdpmsg(devdpmsg);
		return setDeviceDpData;
	}

	/**
	 * Inclusive integer range: min 1 and max 3 yield entries 1, 2 and 3, each labelled with the
	 * datapoint's unit.
	 */
	private List<Parameter> getParameterList(String dpId, int min, int max) {
		List<Parameter> parameterList = new ArrayList<>();
		if (dpId != null) {
			int dpid = Integer.parseInt(dpId);
			for (int i = min; i < max + 1; i++) {
				parameterList.add(new Parameter(dpid, i, i + " " + datapointBean.getUnit()));
			}
		}
		return parameterList;
	}

	/**
	 * Searches the application's current project for the first device with this id. It returns
	 * null when the project, the device list or a match is missing.
	 */
	private ProjectListResponse.Device getDeviceByDeviceID(int deviceID) {
		ProjectListResponse.Project project = MyApplication.getInstances().getProject();
		if (project != null) {
			List<ProjectListResponse.Device> devices = project.getAllDevice();
			if (devices != null) {
				if (devices.size() > 0) {
					int size = devices.size();
					for (int i = 0; i < size; i++) {
						ProjectListResponse.Device device = devices.get(i);
						if (device != null) {
							if (device.getDeviceid() == deviceID) {
								return device;
							}
						}
					}
				}
			}
		}
		return null;
	}

}
