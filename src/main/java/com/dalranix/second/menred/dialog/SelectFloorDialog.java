/*
 * Shows a bottom-anchored wheel of the current project's floors, as returned by
 * getWithOutDefaultFloors, and returns the chosen floor. The selection is tracked in mSelectFloor:
 * it starts at the first floor and the wheel listener updates it. Confirm puts it in the result
 * under "floor", while cancel closes with no result.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectFloorDialog extends BaseActiivty implements View.OnClickListener {

    LoopView loopView;
    TextView cancel, make_sure;
    /**
     * Starts empty, so when there is no project both the name list and the wheel stay empty.
     */
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    List<String> floorNameList = new ArrayList<>();

    ProjectListResponse.Project project; //所在的项目
    ProjectListResponse.Floor mSelectFloor = null;


    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor_dialog);

        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;


        loopView = findViewById(R.id.loop_view);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        make_sure = findViewById(R.id.make_sure);
        make_sure.setOnClickListener(this);

        //先获得楼层
        project = MyApplication.getInstances().getProject();
        if (project != null) {
            floorList = project.getWithOutDefaultFloors();
        }
        // Null floors are left out of the name list, so after a null entry the wheel positions no
        // longer line up with floorList indices.
        if (floorList != null) {
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor != null) {
                    String floorName = floor.getFloorname();
                    floorNameList.add(floorName);
                }
            }
        }

        // Preselects the first floor so that confirming without scrolling returns it. With no
        // floors, mSelectFloor stays null.
        if (floorList != null && floorList.size() > 0) {
            mSelectFloor = floorList.get(0);
        }

        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Treats the wheel index directly as an index into floorList.
                mSelectFloor = floorList.get(i);
            }
        });

        loopView.setItems(floorNameList);
        loopView.setNotLoop();
        loopView.setTextSize(15);
        loopView.setCurrentPosition(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.make_sure:
                Intent intent = new Intent();
                // Puts mSelectFloor in the result even when it is null.
                intent.putExtra("floor", mSelectFloor);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
