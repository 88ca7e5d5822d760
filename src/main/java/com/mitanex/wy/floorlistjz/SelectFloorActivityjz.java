/*
 * Lets the user pick a floor of the cached project and go on to the room-type screen with it.
 * onCreate preselects the first floor, and the floor picker activity can replace that choice
 * through onActivityResult under request code 0. The "next" button starts SelectRoomTypeActivityjz
 * under request code 1, sending the chosen Floor as a Serializable extra. When that screen returns
 * OK with data, this one closes too, and the add-floor button opens XinZengFloorActivityjz without
 * waiting for a result.
 */
package com.mitanex.wy.floorlistjz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectFloorDialogjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.room.SelectRoomTypeActivityjz;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:选择楼层
 */
public class SelectFloorActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    //新增楼层
    View xin_zeng;
    //布局返回按钮
    View relativeLayout_back;
    //布局下一步按钮
    View next;
    //楼层名展示布局
    View show_floor_dialog;
    //楼层名
    TextView floor_name;
    //楼层请求码
    int request_floor_name = 0;
    //项目
    ProjectListResponse.Project project;
    //楼层
    ProjectListResponse.Floor floor;
    //存储所有的楼层
    List<ProjectListResponse.Floor> floorList;
    //选择房间类型的请求码
    int mGoToSelectRoomTypeActivityCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor);
        xin_zeng = findViewById(R.id.xin_zeng);
        xin_zeng.setOnClickListener(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);

        show_floor_dialog = findViewById(R.id.show_floor_dialog);
        show_floor_dialog.setOnClickListener(this);
        floor_name = (TextView) findViewById(R.id.floor_name);
        floorList = new ArrayList<>();
        getFloors();
        // The first floor is preselected only when the project has more than one floor; otherwise
        // floor stays null until the picker returns one.
        if (floorList != null && floorList.size() > 1) {
            floor = floorList.get(0);
            floor_name.setText(floor.getFloorname());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取所有楼层
     */
    private void getFloors() {
        // Adds the cached project's floors to floorList, so callers that need a fresh list clear
        // it first, as the picker branch in onClick does.
        project = MyApplication.getInstances().getProject();
        if (project != null)
            floorList.addAll(project.getFloors());
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击下一步
            case R.id.next:
                Intent intent1 = new Intent(SelectFloorActivityjz.this, SelectRoomTypeActivityjz.class);
                // The floor is sent as a Serializable extra, the same form in which a chosen floor
                // comes back from the picker, and it may be null if none was chosen.
                intent1.putExtra("floor", floor);
                startActivityForResult(intent1, mGoToSelectRoomTypeActivityCode);
                break;
            //返回
            case R.id.relativeLayout_back:
                finish();
                break;
            //点击了显示可以选择楼层名的对话框的布局
            case R.id.show_floor_dialog:
                // Clears and reloads the floors so the list reflects the project as it is at the
                // time of the click.
                floorList.clear();
                getFloors();
                Intent intent = new Intent(SelectFloorActivityjz.this, SelectFloorDialogjz.class);
                List<String> floorlist = new ArrayList<>();
                if (floorList != null) {
                    for (int i = 0; i < floorList.size(); i++) {
                        ProjectListResponse.Floor floor = floorList.get(i);
                        if (floor != null) {
                            floorlist.add(floor.getFloorname());
                        }
                    }
                }
                // Request code 0 marks the picker's result for onActivityResult.
                startActivityForResult(intent, request_floor_name);
                break;
            //点击了新增楼层
            case R.id.xin_zeng:
                Intent intent2 = new Intent(SelectFloorActivityjz.this, XinZengFloorActivityjz.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 启动的Activity返回后，调用这个函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从选择楼层回来的
        if (requestCode == request_floor_name && resultCode == Activity.RESULT_OK && data != null) {
            floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
            if (floor != null) {
                Log.e("floor", floor.toString());
                floor_name.setText(floor.getFloorname());
            }
        }
        //从选择房间类型界面返回
        if (requestCode == mGoToSelectRoomTypeActivityCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                finish();
            }
        }
    }

    /**
     * The base context goes through MyContextWrapper before the activity is set up.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
