/*
 * Shows the rooms of one floor as a tappable list and hands the chosen room back to the caller as
 * an activity result. onCreate reads a serialized floor from the "floor" extra, inflates one row
 * per room into item_parent, and keeps the rows in viewList so that a row's index matches its
 * room's index in roomList. Tapping a row returns that room under "Room" with RESULT_OK. Tapping
 * the background finishes without setting a result.
 */
package com.dalranix.second.menred.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class RoomDetailsDialog extends BaseActiivty implements View.OnClickListener {
    private View content_parent;
    private List<ProjectListResponse.Room> roomList;
    List<View> viewList = new ArrayList<>();
    String floorname;
    LinearLayout item_parent;
    private ProjectListResponse.Floor floor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog window to the top edge of the screen.
        getWindow().getAttributes().gravity = Gravity.TOP;
        setContentView(R.layout.activity_dialog_of_room_details);
        content_parent = findViewById(R.id.content_parent);
        content_parent.setOnClickListener(this);
        item_parent = findViewById(R.id.item_parent);
        floor = (ProjectListResponse.Floor) getIntent().getSerializableExtra("floor");
        // A missing floor leaves both floorname and roomList null, so no rows are built and only
        // the background tap does anything.
        floorname = floor != null ? floor.getFloorname() : null;
        if (floor != null) {
            roomList = floor.getRooms();
        }
        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                View itemview = View.inflate(MyApplication.context, R.layout.item_for_adapter, null);
                TextView room_name = itemview.findViewById(R.id.room_name);
                // The row label is the floor name followed directly by the room name, with no
                // separator between them.
                room_name.setText(floorname + roomList.get(i).getRoomname());
                item_parent.addView(itemview);
                viewList.add(itemview);
            }
        }
        if (viewList != null) {
            if (viewList.size() > 0) {
                for (int i = 0; i < viewList.size(); i++) {
                    // Copies the loop index so each anonymous listener keeps its own row position;
                    // because roomList and viewList are filled in the same order, position picks
                    // the matching room.
                    final int position = i;
                    viewList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("Room", (Serializable) roomList.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The background tap closes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case R.id.content_parent:
                finish();
                break;
            default:
        }
    }
}
