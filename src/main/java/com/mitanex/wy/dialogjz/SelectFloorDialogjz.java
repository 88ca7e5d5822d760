/*
 * Shows the floors of the project held by the application object in a scroll wheel and returns the
 * chosen floor to the caller. The window is pinned to the bottom of the screen at full width.
 * onCreate builds the list of floor names, preselects the first floor, and lets the wheel's
 * selection listener update mSelectFloor. The confirm button puts that floor into the result
 * Intent under "floor" with RESULT_OK. Cancel just finishes.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectFloorDialogjz extends BaseActiivtyjz implements View.OnClickListener {
    LoopView loopView;
    /**
     * Starts as an empty list and is replaced by the project's floors, which may be null; the null
     * checks below cover that case.
     */
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    List<String> floorNameList = new ArrayList<>();
    /**
     * Stays null when the project has no floors, so confirming then returns null under "floor".
     */
    ProjectListResponse.Floor mSelectFloor = null;
    TextView cancel;
    TextView make_sure;
    ProjectListResponse.Project project;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor_dialog);
        // Both changes write straight into the window's current layout parameters, so the
        // dialog-styled activity sits at the bottom edge across the full width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        loopView = (LoopView) findViewById(R.id.loop_view);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        make_sure = (TextView) findViewById(R.id.make_sure);
        make_sure.setOnClickListener(this);
        project = MyApplication.getInstances().getProject();
        if (project != null) {
            floorList = project.getFloors();
        }
        if(floorList!=null){
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                // Null floors get no name, so the wheel only shows names for non-null floors.
                if(floor!=null){
                    floorNameList.add(floor.getFloorname());
                }
            }
        }
        // Preselecting index 0 matches setCurrentPosition(0) below, so confirming without
        // scrolling returns the floor that is shown first.
        if (floorList != null && floorList.size() > 0) {
            mSelectFloor = floorList.get(0);
        }
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index is the wheel position within floorNameList and is used directly as a
                // position in floorList.
                mSelectFloor = floorList.get(index);
            }
        });
        loopView.setItems(floorNameList);
        loopView.setNotLoop();
        loopView.setTextSize((float) 15);
        loopView.setCurrentPosition(0);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishing without setResult leaves the default RESULT_CANCELED with no data for the
            // caller.
            case R.id.cancel:
                finish();
                break;
            case R.id.make_sure:
                Intent mIntent = new Intent();
                //把返回数据存入Intent
                mIntent.putExtra("floor", mSelectFloor);
                //设置返回数据
                SelectFloorDialogjz.this.setResult(RESULT_OK, mIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
