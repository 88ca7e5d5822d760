/*
 * Lets the user rename a project. The text field is prefilled from the ProjectName extra, and the
 * save button sends the typed name with the ProjectInnerID extra through MyApplication.mibeeAPI.
 * On error code 0 it shows a success toast, posts a ProjectDetailsActivityRefreshEventjz with the
 * inner ID and new name on the default EventBus, and closes. A transport failure shows an error
 * toast and keeps the screen open.
 */
package com.mitanex.wy.uijz.activity.project;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.request.EditProjectNameRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.ProjectDetailsActivityRefreshEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProjectNameActivityjz extends BaseActiivtyjz implements View.OnClickListener{

	View relativeLayout_back;
	View save_project_name;
	EditText project_name;
	String mProjectName;
	String mProjectInnerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_project_name);
		// Runs before the click listeners are attached, so the three toast strings are set before
		// any click can read them.
		initData();
		relativeLayout_back = findViewById(R.id.relativeLayout_back);
		save_project_name = findViewById(R.id.save_project_name);
		project_name = (EditText) findViewById(R.id.project_name);
		mProjectName = getIntent().getStringExtra("ProjectName");
		mProjectInnerID = getIntent().getStringExtra("ProjectInnerID");
		// Without the ProjectName extra the field stays empty and mProjectName stays null, so the
		// equality check in saveProjectName never matches.
		if (mProjectName != null) {
			if (project_name != null) {
				project_name.setText(mProjectName);
			}
		}			
		relativeLayout_back.setOnClickListener(this);
		save_project_name.setOnClickListener(this);
	}

	//--------------------------------- Default Variable section ---------------------------------
	private String updateProjectNameSuccessful;
	private String updateProjectNameError;
	private String cannotBeEqualOldName;

	private void initData() {

		updateProjectNameSuccessful = MyApplication.context.getString(R.string.updateProjectNameSuccessful);
		updateProjectNameError = MyApplication.context.getString(R.string.updateProjectNameError);
		cannotBeEqualOldName = MyApplication.context.getString(R.string.cannotBeEqualOldName);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.relativeLayout_back :
				finish();
				break;
			case R.id.save_project_name :
				saveProjectName();
				break;
		}
	}

	public void saveProjectName() {
		// The comparison is exact and case-sensitive. With an old name of Home, typing Home shows
		// the toast, while Home with a trailing space counts as different and is sent.
		if (project_name.getText().toString().equals(mProjectName)) {
			ToastUtils.showShort(cannotBeEqualOldName);
		} else {
			EditProjectNameRequestjz.PcBean pcBean = new EditProjectNameRequestjz.PcBean(mProjectInnerID);
			EditProjectNameRequestjz editProjectNameRequest = new EditProjectNameRequestjz(project_name.getText().toString(), pcBean);
			MyApplication.mibeeAPI.EditProjectNameInfo(editProjectNameRequest, SPUtils.getToken(MyApplication.context))
				.enqueue(new Callback<SendCodejz>() {
					@Override
					public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
						// Only a non-null body with error code 0 counts as success. The refresh
						// event reads the field again, so it carries the text present when the
						// reply arrives.
						if (response.body() != null && response.body().getErrcode() == 0) {
							ToastUtils.showShort(updateProjectNameSuccessful);
							ProjectDetailsActivityRefreshEventjz refreshEvent = new ProjectDetailsActivityRefreshEventjz(mProjectInnerID, project_name.getText().toString());
							EventBus.getDefault().post(refreshEvent);
							finish();
						}
					}

					@Override
					public void onFailure(Call<SendCodejz> call, Throwable t) {
						ToastUtils.showShort(updateProjectNameError);
					}
				});
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Every context this activity attaches to is first passed through MyContextWrapper.wrap.
		super.attachBaseContext(MyContextWrapper.wrap(newBase));
	}

}
