/*
 * Lets the user choose a floor and then go on to pick a room type for it. The floor list is filled
 * from the cached project in onCreate and refilled each time the floor dialog is opened; the
 * chosen floor comes back through onActivityResult and is kept in floor. The next button passes
 * floor to SelectRoomTypeActivity, and this screen finishes when that activity returns RESULT_OK
 * with data. A separate button opens XinZengFloorActivity to add a floor.
 */
package com.dalranix.second.menred.floor_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.room.SelectRoomTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectFloorActivity extends BaseActiivty implements View.OnClickListener{


    View relativeLayout_back;// 回退按钮；
    View next; // 下一步；

    View xin_zeng;//  新添楼层；
    View show_floor_dialog;

    TextView floor_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor);

        xin_zeng = findViewById(R.id.xin_zeng);//  新添楼层；
        xin_zeng.setOnClickListener(this);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);// 回退按钮
        relativeLayout_back.setOnClickListener(this);

        next = findViewById(R.id.next);// 下一步；
        next.setOnClickListener(this);

        show_floor_dialog = findViewById(R.id.show_floor_dialog);
        show_floor_dialog.setOnClickListener(this);

        floor_name = findViewById(R.id.floor_name);
        floorList = new ArrayList<>();

        getFloors();

        // A floor is preselected only when the project has more than one floor; otherwise floor
        // stays null until one is chosen in the dialog.
        if(floorList != null && floorList.size() > 1){
            // 设置初始化展示楼层；
            ProjectListResponse.Floor floor = floorList.get(0);
            this.floor = floor;
            floor_name.setText(floor.getFloorname());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    List<ProjectListResponse.Floor>  floorList;

    /**
     * Set to the first floor in onCreate or to the dialog result, and sent as the floor extra by
     * the next button.
     */
    ProjectListResponse.Floor   floor;// 记录选择的楼层；

    /**
     * 从Application中拿到缓存的对象；
     */
    private void getFloors(){
        // Appends to floorList without clearing it, so a reload must clear the list first; with no
        // cached project the list is left unchanged.
        project = MyApplication.getInstances().getProject();
        if(project != null){
            floorList.addAll(project.getFloors());
        }
    }

    ProjectListResponse.Project project;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xin_zeng:// 新增楼层；
                Intent intent = new Intent(SelectFloorActivity.this,XinZengFloorActivity.class) ;
                startActivity(intent);
                break;
            case R.id.next:// 下一步；
                Intent intents = new Intent(SelectFloorActivity.this, SelectRoomTypeActivity.class);
                intents.putExtra("floor",floor);
                startActivityForResult(intents,mGoToSelectRoomTypeActivityCode);
                break;
            case R.id.relativeLayout_back:// 点击回退按钮；
                finish();
                break;
            case R.id.show_floor_dialog:// 展示一个楼层的dialog；

                // Cleared and reloaded so the list includes floors added since onCreate, for
                // example through XinZengFloorActivity.
                floorList.clear();
                getFloors();

                Intent in = new Intent(SelectFloorActivity.this, SelectFloorDialog.class) ;
                List<String> strFloor = new ArrayList<>();
                if(floorList != null){
                    for(int i = 0 ; i < floorList.size() ; i++){
                        ProjectListResponse.Floor f = floorList.get(i);
                        if(f != null){
                            strFloor.add(f.getFloorname());
                        }
                    }
                }

                startActivityForResult(in,request_floor_name);

                break;
            default:
                break;
        }
    }

    /**
     * Request codes 0 and 1 tell the dialog result apart from the room type result in
     * onActivityResult.
     */
    int request_floor_name = 0;

    int mGoToSelectRoomTypeActivityCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dialog returns the chosen floor as a Serializable extra named floor; a null extra
        // leaves the label as it was.
        if(requestCode == request_floor_name && resultCode == Activity.RESULT_OK){// 选择楼层返回；

            floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
            Log.e("floor",String.valueOf(floor));
            if(floor != null){
                floor_name.setText(floor.getFloorname());
            }
        }

        // When the room type screen finishes with RESULT_OK and data, this screen closes too, so
        // the user does not return to floor selection.
        if(requestCode == mGoToSelectRoomTypeActivityCode && resultCode == Activity.RESULT_OK && data != null){
            finish();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
