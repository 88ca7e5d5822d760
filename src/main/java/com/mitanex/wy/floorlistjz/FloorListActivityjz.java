/*
 * Lists the current project's floors and reloads them from MyApplication each time the screen
 * resumes. It also opens screens for editing, adding and renaming floors. The adapter calls
 * gotoEditFloorName with a floor, which opens the rename screen with that floor's inner ID and
 * name. Leaving through the back view or the back key calls ProjectModifyClient.noticeChange and
 * starts MainActivity.
 */
package com.mitanex.wy.floorlistjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.floorjz.FloorGuanLiAdapterjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.FloorGuanLiAdapterListenerjz;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.ProjectModifyClient;

import java.util.ArrayList;
import java.util.List;

public class FloorListActivityjz extends BaseActiivtyjz implements View.OnClickListener, FloorGuanLiAdapterListenerjz {
    RecyclerView recycler_view;
    View relativeLayout_back;
    TextView edit_floor;
    View xin_zeng;
    private FloorGuanLiAdapterjz floorGuanLiAdapter = null;
    ProjectListResponse.Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_guan_li);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        edit_floor = findViewById(R.id.edit_floor);
        edit_floor.setOnClickListener(this);
        xin_zeng = findViewById(R.id.xin_zeng);
        xin_zeng.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        project = MyApplication.getInstances().getProject();
        if (project == null) return;

        // The first resume builds the adapter on a new list of the project's floors. Later resumes
        // refill the adapter's own list in place and redraw it, so a rename made on another screen
        // shows on return. A null project leaves whatever is shown.
        if (floorGuanLiAdapter == null) {
            List<ProjectListResponse.Floor> _floors=new ArrayList<>();
            _floors.addAll(project.getFloors());
            floorGuanLiAdapter = new FloorGuanLiAdapterjz(_floors, this, getBaseContext(),this);
            recycler_view.setAdapter(floorGuanLiAdapter);
        } else {
            List<ProjectListResponse.Floor> list = floorGuanLiAdapter.getList();
            if (list != null) {
                list.clear();
                list.addAll(project.getFloors());
                floorGuanLiAdapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                // The change notice goes out before this activity finishes, and then a new
                // MainActivity intent is started.
                ProjectModifyClient.getInstance().noticeChange();
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.edit_floor:
                Toast.makeText(this, "点击了编辑楼层", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, RoomDeletedAndSortActivityjz.class));
                break;
            case R.id.xin_zeng:
                Intent intent = new Intent(this, SelectFloorActivityjz.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then the same notice and MainActivity start follow as for
        // the back view.
        super.onBackPressed();
        ProjectModifyClient.getInstance().noticeChange();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context lookup in this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void gotoEditFloorName(ProjectListResponse.Floor _floor) {
        Intent intent=new Intent(this, EditFloorNameByFloorListActivityjz.class);
        // These keys must match those read by EditFloorNameByFloorListActivityjz: "FloorInnerID"
        // and "FloorName".
        intent.putExtra("FloorInnerID",_floor.getInnerid());
        intent.putExtra("FloorName",_floor.getFloorname());
        startActivity(intent);
    }
}
