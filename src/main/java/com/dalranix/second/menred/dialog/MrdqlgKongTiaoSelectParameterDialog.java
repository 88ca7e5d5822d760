/*
 * A bottom-anchored picker screen that lets the user choose a numeric setting for one device
 * datapoint and sends it over MQClient. onCreate reads the device id, title and a DatapointBean
 * from the intent, then expands the datapoint's min, max and step into a Parameter2 list. The
 * value strings of that list fill a LoopView wheel. selecttext follows the wheel. On confirm, each
 * entry whose value text equals selecttext is turned into a SetDeviceDpData JSON message.
 * RESULT_OK is then returned.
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
import com.dalranix.second.menred.Parameter2;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MrdqlgKongTiaoSelectParameterDialog extends AppCompatActivity implements View.OnClickListener {

	private LoopView mSelectWenDuLoopView;
	private TextView mTextcancel, mTextMakeSure, title;

	private List<String> items = new ArrayList<>();
	private String mTitle;
	/**
	 * Placeholder selection. getData replaces it with the noAction resource string, and
	 * getFirstSelectText replaces that with the first entry when one exists.
	 */
	private String selecttext = "\u65e0\u64cd\u4f5c";


	/**
	 * Read from the "DeviceID" extra, defaulting to 0. It is sent as devid in every command.
	 */
	private int mDeviceID = 0;
	private DatapointBean datapointBean = null;
	/**
	 * Built in initItem. The items list holds the non-null getValue strings of these entries in
	 * the same order, so a wheel index maps back to an entry.
	 */
	private List<Parameter2> parameterList = null;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrdqlg_kong_tiao_select_parameter_dialog);
		Window win = this.getWindow();
		LayoutParams params = win.getAttributes();

		// The attribute object from getAttributes is changed in place to pin the window to the
		// bottom edge at full width.
		params.gravity = Gravity.BOTTOM;
		params.width = LayoutParams.MATCH_PARENT;

		mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
		title = (TextView) findViewById(R.id.title);

		mTextcancel = (TextView) findViewById(R.id.text_cancel);
		mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
		mTextcancel.setOnClickListener(this);
		mTextMakeSure.setOnClickListener(this);

		mSelectWenDuLoopView.setCenterTextColor(Color.parseColor("#ffffff"));
		mSelectWenDuLoopView.setTextSize(13);
		mSelectWenDuLoopView.setNotLoop();
		mSelectWenDuLoopView.setCurrentPosition(0);
		// Order matters here. getData must load the extras before initItem reads datapointBean.
		// getFirstSelectText must run after initItem so that selecttext matches wheel position 0.
		// items must be filled before setItems.
		getData();
		setData();
		initItem();
		getFirstSelectText();
		mSelectWenDuLoopView.setItems(items);
		mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				// The index points into items, so the stored text is one of the getValue strings
				// later matched in onClick.
				selecttext = items.get(index);
			}
		});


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
				Parameter2 firstParamter = parameterList.get(0);
				if (firstParamter != null) {
					selecttext = firstParamter.getValue();
				}
			}
		}
	}

	private void getData() {
		datapointBean = (DatapointBean) getIntent().getSerializableExtra("DataPointBean");
		mDeviceID = getIntent().getIntExtra("DeviceID", 0);
		mTitle = getIntent().getStringExtra("Title");
		// If the datapoint yields no entries, this text is never replaced, nothing matches it on
		// confirm, and no command is sent.
		selecttext = MyApplication.context.getString(R.string.noAction);
	}

	private void initItem() {
		if (datapointBean != null) {
			String dpId = datapointBean.getId();
			String min = datapointBean.getMin();
			String max = datapointBean.getMax();
			String step = datapointBean.getStep();
			// min, max and step must be numeric strings, because parseDouble throws on null or
			// malformed text.
			double minNumber = Double.parseDouble(min);
			double maxNumber = Double.parseDouble(max);
			double stepNumber = Double.parseDouble(step);
			datapointBean.getValues();
			datapointBean.getNames();

			parameterList = getParameterList(dpId, minNumber, maxNumber, stepNumber);
			if (parameterList != null) {
				int size = parameterList.size();
				for (int i = 0; i < size; i++) {
					Parameter2 parameter = parameterList.get(i);
					if (parameter != null) {
						String text = parameter.getValue();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			finish();
			break;
		case R.id.text_make_sure:
			// Linear scan that sends one command for each entry whose value text equals the
			// selection. RESULT_OK is set and the screen closes even when nothing matched or
			// nothing was sent.
			if (selecttext != null) {
				if (parameterList != null) {
					int size = parameterList.size();
					for (int i = 0; i < size; i++) {
						Parameter2 parameter = parameterList.get(i);
						if (parameter != null) {
							if (parameter.getValue().equals(selecttext)) {
								int dpId = parameter.getId();
								// The entry's key, parsed as a double, becomes the data field of
								// the command.
								double dpValue = Double.valueOf(parameter.getKey());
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

	/**
	 * BigDecimal addition keeps decimal steps exact. Starting at 16 with step 0.1 gives 16.1, 16.2
	 * and so on, with no binary drift, and max itself is included.
	 */
	private List<Parameter2> getParameterList(String dpId, double min, double max, double step) {
		List<Parameter2> parameterList = new ArrayList<>();
		if (dpId != null) {
			int dpid = Integer.parseInt(dpId);
			for (BigDecimal d = BigDecimal.valueOf(min); d.compareTo(BigDecimal.valueOf(max)) <= 0; d = d.add(BigDecimal.valueOf(step))) {
				double i = d.doubleValue();
				// The text form of step decides the number type. Step 1.0 gives "1.0", which ends
				// in "0", so entries 16, 17 and so on are stored as int. Step 0.5 gives "0.5", so
				// entries 16.0 and 16.5 stay double.
				if (String.valueOf(step).endsWith("0")) {
					int j = (int) i;
					parameterList.add(new Parameter2(dpid, j, j + " " + datapointBean.getUnit()));
				} else {
					parameterList.add(new Parameter2(dpid, i, i + " " + datapointBean.getUnit()));
				}
			}
		}
		return parameterList;
	}
}
