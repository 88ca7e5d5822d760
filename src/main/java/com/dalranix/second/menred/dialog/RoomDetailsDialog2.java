/*
 * Shows a small menu for one room, passed in the "Room" extra, in the top-right corner, with two
 * actions plus a background tap that closes it. One action opens GengHuanBeiJingTuActivity with
 * the room. The other opens ChaKanFangJianQuanXianActivity only when the current user name appears
 * in the project's main_mobile, and otherwise shows a toast. initView must run before
 * initListener, since the listeners attach to the views it looks up. initData only supplies values
 * that the click handling reads.
 */
package com.dalranix.second.menred.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.roomdetalis.ChaKanFangJianQuanXianActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.GengHuanBeiJingTuActivity;
import com.dalranix.second.menred.util.SPUtils;

@SuppressLint("NonConstantResourceId")
public class RoomDetailsDialog2 extends BaseActiivty implements View.OnClickListener {
    View geng_huan_bei_jing_tu;
    View cha_kan_quan_xian;
    View content_parent;
    /**
     * A single Intent is reused by both actions; whichever action runs sets the target class and
     * the Room extra on it before starting it.
     */
    Intent intent = new Intent();
    ProjectListResponse.Room mRoom = null;
    ProjectListResponse.Project project;
    String user_name;
    Gson gson = new Gson();
    String youAreNotTheMainAccount;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to its content and anchors it to the top-right corner.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
        setContentView(R.layout.activity_dialog2_of_room_details);
        initView();
        initListener();
        initData();
    }


    private void initData() {
        mRoom = (ProjectListResponse.Room) getIntent().getSerializableExtra("Room");
        // Any exception here is swallowed and leaves project and user_name null, which turns the
        // permission action into a silent no-op.
        try {
            project = MyApplication.getInstances().getProject();
            user_name = SPUtils.getUserName(MyApplication.context);
        } catch (Exception e) {

        }
        youAreNotTheMainAccount = MyApplication.context.getString(R.string.youAreNotTheMainAccount);
    }

    private void initListener() {
        geng_huan_bei_jing_tu.setOnClickListener(this);
        cha_kan_quan_xian.setOnClickListener(this);
        content_parent.setOnClickListener(this);
    }

    private void initView() {
        geng_huan_bei_jing_tu = findViewById(R.id.geng_huan_bei_jing_tu);
        cha_kan_quan_xian = findViewById(R.id.cha_kan_quan_xian);
        content_parent = findViewById(R.id.content_parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.geng_huan_bei_jing_tu:
                intent.putExtra("Room", mRoom);
                intent.setClass(RoomDetailsDialog2.this, GengHuanBeiJingTuActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cha_kan_quan_xian:
                // With no project or user name, the tap returns without closing the dialog or
                // giving any feedback.
                if (project == null || user_name == null) {
                    return;
                }
                String main_mobile = project.getMain_mobile();
                // The same early return applies when the project has no main_mobile; the dialog
                // stays open.
                if (main_mobile == null) {
                    return;
                }
                // This is a substring match: user_name passes if it occurs anywhere inside
                // main_mobile, not only when it equals the whole value.
                if (main_mobile.contains(user_name)) {
                    intent.setClass(RoomDetailsDialog2.this, ChaKanFangJianQuanXianActivity.class);
                    intent.putExtra("Room", mRoom);
                    startActivity(intent);
                    finish();
                } else {
                    // A non-matching user gets the toast, and the dialog still closes.
                    Toast.makeText(MyApplication.context, youAreNotTheMainAccount, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.content_parent:
                finish();
                break;
        }
    }
}
