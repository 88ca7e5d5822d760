/*
 * Lists projects in a ListView: those of the signed-in account, or the visitor list when no
 * account inner ID is stored. The list is fetched on every onResume, and again when a started
 * activity returns RESULT_OK. Each successful reply replaces projectList and builds a new
 * HomeListAdapterjz with this activity as its item listener. Tapping an item stores the chosen
 * project in the static field project and opens ProjectDetailsActivityjz, but only for accounts;
 * visitors get a toast instead. The loading dialog is shown once in onCreate and dismissed by
 * whichever callback arrives first.
 */
package com.mitanex.wy.uijz.activity.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.HomeListAdapterjz;
import com.mitanex.wy.adapterjz.ProjectListAdapterjz;
import com.mitanex.wy.entityjz.request.GetAllProjectRequestjz;
import com.mitanex.wy.entityjz.request.VisitorLoginjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.SearchMibeeActivity2jz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeListActivityjz extends BaseActiivtyjz implements View.OnClickListener,
ProjectListAdapterjz.Listener {

	private Dialog loadingDialog = null;
	View relativeLayout_back;
	View add_home;
	ListView home_list_view;
	/**
	 * Read once in onCreate. A null or empty value switches both getData and onItemClick to
	 * visitor behaviour.
	 */
	String accountInnerId = null;
	HomeListAdapterjz homeListAdapter;
	List<ProjectListResponse.Project> projectList;
	/**
	 * Because the field is static, the selected project outlives this instance and other classes
	 * can read it without an intent extra.
	 */
	public static ProjectListResponse.Project project;
	public int go_to_project_details_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list);
		initData();
		relativeLayout_back = findViewById(R.id.relativeLayout_back);
		add_home = findViewById(R.id.add_home);
		home_list_view = (ListView) findViewById(R.id.home_list_view);
		relativeLayout_back.setOnClickListener(this);
		add_home.setOnClickListener(this);
		accountInnerId = SPUtils.getAccountInnerId(MyApplication.context);
		loadingDialog = LoadingDialogUtils.getDialog(this);
		// Shown only here. The fetch it covers starts in onResume, which runs after onCreate;
		// later resumes refetch without showing the dialog.
		showLoadingDialog();
	}

	//--------------------------------- Default Variable section ---------------------------------
	private String youHaveNotBoundAnyHost;
	private String youAreATouristAndCannotSwitchProject;

	private void initData() {
		youHaveNotBoundAnyHost = MyApplication.context.getString(R.string.youHaveNotBoundAnyHost);
		youAreATouristAndCannotSwitchProject = MyApplication.context.getString(R.string.youAreATouristAndCannotSwitchProject);
	}

	private void getData() {
		// A null ID and an empty ID are treated alike: both lead to the visitor request.
		if (accountInnerId != null && accountInnerId.length() > 0) {
			getAllProject(accountInnerId);
		} else {
			getVisitorProject();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.relativeLayout_back :
				finish();
				break;
			case R.id.add_home :
				startActivity(new Intent(HomeListActivityjz.this, SearchMibeeActivity2jz.class));
				break;
		}
	}

	private void getAllProject(final String accountInnerId) {
		GetAllProjectRequestjz.CcBean ccBean = new GetAllProjectRequestjz.CcBean(accountInnerId);
		GetAllProjectRequestjz requestjz = new GetAllProjectRequestjz(ccBean);
		// The token is read from shared preferences on each call. Both callbacks dismiss the
		// dialog, whatever the outcome.
		MyApplication.mibeeAPI.getAllSimpleProject(requestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
			@Override
			public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
				cancelLoadingDialog();
				if (response.body() != null) {
					if (response.body().getErrcode() == 0) {
						// projectList and the adapter hold the same msgbody list, so the positions
						// passed to onItemClick map directly onto adapter rows.
						projectList = response.body().getMsgbody();
						homeListAdapter = new HomeListAdapterjz(response.body().getMsgbody());
						homeListAdapter.setListener(HomeListActivityjz.this);
						home_list_view.setAdapter(homeListAdapter);
					} else if (response.body().getErrcode() == 4) {
						Toast.makeText(MyApplication.context, youHaveNotBoundAnyHost, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(Call<ProjectListResponse> call, Throwable t) {
				Toast.makeText(HomeListActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
				cancelLoadingDialog();
			}
		});
	}

	private void getVisitorProject() {
		// The visitor request uses the fixed value 1 and returns the same response type, so its
		// reply is handled exactly like the account list.
		VisitorLoginjz visitorLoginjz = new VisitorLoginjz(1);
		MyApplication.mibeeAPI.VisitorLogin(visitorLoginjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
			@Override
			public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
				cancelLoadingDialog();
				if (response.body() != null) {
					if (response.body().getErrcode() == 0) {
						projectList = response.body().getMsgbody();
						homeListAdapter = new HomeListAdapterjz(response.body().getMsgbody());
						home_list_view.setAdapter(homeListAdapter);
						homeListAdapter.setListener(HomeListActivityjz.this);
					} else if (response.body().getErrcode() == 4) {
						Toast.makeText(MyApplication.context, youHaveNotBoundAnyHost, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(Call<ProjectListResponse> call, Throwable t) {
				cancelLoadingDialog();
				Toast.makeText(HomeListActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only the result code decides whether the list is reloaded.
		if (resultCode == RESULT_OK) {
			getData();
		}
	}

	@Override
	public void onItemClick(int position) {
		// Guards against taps that arrive before the first reply, or after a shorter list has
		// replaced the old one.
		if (projectList != null) {
			if (position < projectList.size()) {
				if (accountInnerId != null && accountInnerId.length() > 0) {
					Intent intent = new Intent(HomeListActivityjz.this, ProjectDetailsActivityjz.class);
					project = projectList.get(position);
					intent.putExtra("FromClass", "HomeListActivity");
					startActivityForResult(intent, go_to_project_details_code);
				} else {
					Toast.makeText(MyApplication.context, youAreATouristAndCannotSwitchProject, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	private void cancelLoadingDialog() {
		// The isShowing check makes repeated dismissals harmless, for example when onDestroy
		// follows a reply.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing if the activity ends before any reply arrives.
		cancelLoadingDialog();
	}
}
