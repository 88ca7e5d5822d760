/*
 * Shows the current project's floors in a list and keeps that list in step with the project held
 * by MyApplication. onCreate binds the views and registers with EventBus, then calls refreshUI
 * once. Each later SaveProjectCompleteEvent runs refreshUI again, which rebuilds the rows from the
 * project's floors but keeps each floor's expanded state. Taps on the back, edit and add views
 * open other screens, and the adapter calls back into gotoEditFloorName to open the rename screen
 * for one floor.
 */
package com.dalranix.second.menred.floor_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.floor.FloorGuanLiAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.listener.FloorGuanLiAdapterListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloorListActivity extends BaseActiivty implements View.OnClickListener, FloorGuanLiAdapterListener {

    RecyclerView recycler_view;
    View xin_zeng;
    View relativeLayout_back;
    TextView edit_floor;
    /**
     * Null until the first refreshUI that finds a project; after that the same adapter is reused
     * and only its list contents are replaced.
     */
    private FloorGuanLiAdapter floorGuanLiAdapter = null;

    ProjectListResponse.Project project;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_guan_li);
        EventBus.getDefault().register(this);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        edit_floor = findViewById(R.id.edit_floor);
        edit_floor.setOnClickListener(this);
        xin_zeng = findViewById(R.id.xin_zeng);
        xin_zeng.setOnClickListener(this);
        refreshUI();
    }

    /**
     * Does nothing when MyApplication has no project, so the list stays empty until a later event
     * finds one. The first call builds the adapter, and later calls refill the adapter's existing
     * list in place.
     */
    private void refreshUI() {
        project = MyApplication.getInstances().getProject();
        if (project != null) {
            if (floorGuanLiAdapter == null) {

                List<ProjectListResponse.Floor> list = new ArrayList<ProjectListResponse.Floor>();
                // Copying into a fresh ArrayList gives the adapter a list of its own, so the
                // clear() in the other branch empties this list only.
                list.addAll(project.getCloneFloors());
                floorGuanLiAdapter = new FloorGuanLiAdapter(list, this,getBaseContext(), this);
                recycler_view.setAdapter(floorGuanLiAdapter);
            } else {
                if (floorGuanLiAdapter.getList() != null) {
                    // The merge must run before the clear below, because handleItemExpand reads
                    // the expand flags from the old rows that clear() removes.
                    List<ProjectListResponse.Floor> list = handleItemExpand(floorGuanLiAdapter.getList(), project.getCloneFloors());
                    floorGuanLiAdapter.getList().clear();
                    floorGuanLiAdapter.getList().addAll(list);
                    floorGuanLiAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * For each new floor, copies the expand flag from the old row with the same innerid and
     * returns the new list. For example, if the old rows are A (expanded) and B (collapsed) and
     * the project now has A, B and C, then A stays expanded, B stays collapsed, and C keeps
     * whatever flag it arrived with. When innerids repeat in the old list, the last match wins.
     */
    private List<ProjectListResponse.Floor> handleItemExpand(List<ProjectListResponse.Floor> list, List<ProjectListResponse.Floor> floors) {
        for (ProjectListResponse.Floor floor1 : floors) {
            for (ProjectListResponse.Floor floor2 : list) {
                if (floor2.getInnerid().equals(floor1.getInnerid())) {
                    floor1.setExpand(floor2.isExpand());
                }
            }
        }
        return floors;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.edit_floor:
                startActivity(new Intent(FloorListActivity.this, RoomDeletedAndSortActivity.class));
                break;
            case R.id.xin_zeng:
                startActivity(new Intent(FloorListActivity.this, SelectFloorActivity.class));
                break;

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    public void gotoEditFloorName(ProjectListResponse.Floor floor) {
        Intent intent = new Intent(FloorListActivity.this, EditFloorNameByFloorListActivity.class);
        intent.putExtra("FloorInnerID", floor.getInnerid());
        intent.putExtra("FloorName", floor.getFloorname());
        startActivity(intent);
    }

    //接收保存成功的event 重新更新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent saveProjectCompleteEvent) {
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus would keep a reference to
        // this destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
