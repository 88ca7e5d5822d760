/*
 * Shows a menu with a back row and two option rows, voice and normally-on. onCreate binds the rows
 * before registering this activity as their click listener, then reads the device from the
 * "Device" extra. Both option rows start ParameterNotMatchedDialogjz with no extras.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.ParameterNotMatchedDialogjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class OtherActivityjz extends BaseActiivtyjz implements OnClickListener {

	private View relativeLayout_back;
	private View voiceParent;
	private View normallyOnParent;
	
	/**
	 * Holds the serializable "Device" extra; it is null if the launching Intent carried none.
	 */
	private ProjectListResponse.Device mDevice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_activity);
		
		initView();
		
		initListener();
		
		initData();
	}

	private void initData() {
		mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
	}

	private void initListener() {
		relativeLayout_back.setOnClickListener(this);
		voiceParent.setOnClickListener(this);
		normallyOnParent.setOnClickListener(this);
	}

	private void initView() {
		relativeLayout_back = findViewById(R.id.relativeLayout_back);
		voiceParent = findViewById(R.id.voiceParent);
		normallyOnParent = findViewById(R.id.normallyOnParent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			finish();
			break;
		case R.id.voiceParent:
			gotoVoiceActivity();
			break;
		case R.id.normallyOnParent:
			gotoNormallyActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the same screen as gotoVoiceActivity and passes no extras, so the target receives no
	 * device data.
	 */
	private void gotoNormallyActivity() {
		startActivity(new Intent(this,ParameterNotMatchedDialogjz.class));
	}

	private void gotoVoiceActivity() {
		startActivity(new Intent(this,ParameterNotMatchedDialogjz.class));
	}
}
