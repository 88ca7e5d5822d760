/*
 * Lists the rooms of the floor passed in the "floor" extra as a vertical column of rows, shown at
 * the top of the screen. Each row's label is the floor name followed by the room name. Tapping a
 * row returns that Room to the caller under "Room" and closes the screen. Tapping the outer
 * container closes the screen without a result.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomDetailsDialogjz extends BaseActiivtyjz implements View.OnClickListener {

    private View content_parent;
    private ProjectListResponse.Floor floor;
    String floorname;
    LinearLayout item_parent;
    private List<ProjectListResponse.Room> roomList;
    /**
     * Holds the row views in the same order as roomList, so the index of a view matches the index
     * of its Room.
     */
    List<View> viewList = new ArrayList();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 48 is Gravity.TOP.
        getWindow().getAttributes().gravity = 48;//49顶点居中   顶部居左
        setContentView((int) R.layout.activity_dialog_of_room_details);
        this.content_parent = findViewById(R.id.content_parent);
        content_parent.setOnClickListener(this);
        this.item_parent = (LinearLayout) findViewById(R.id.item_parent);
        // A missing extra leaves floor, floorname and roomList null, so no rows are added.
        ProjectListResponse.Floor floor = (ProjectListResponse.Floor) getIntent().getSerializableExtra("floor");
        this.floor = floor;
        this.floorname = floor != null ? floor.getFloorname() : null;
        if (this.floor != null) {
            this.roomList = this.floor.getRooms();
        }
        if (this.roomList != null) {
            for (int i = 0; i < this.roomList.size(); i++) {
                View item = View.inflate(MyApplication.context, (int) R.layout.item_for_adapter, null);
                ((TextView) item.findViewById(R.id.room_name)).setText(this.floorname + this.roomList.get(i).getRoomname());
                this.item_parent.addView(item);
                this.viewList.add(item);
            }
        }
        if (this.viewList != null && this.viewList.size() > 0) {
            for (int i = 0; i < this.viewList.size(); i++) {
                // The index is copied into a final local so each anonymous listener keeps its own
                // row number.
                final int finalI = i;
                ((View) this.viewList.get(finalI)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("Room", (Serializable) RoomDetailsDialogjz.this.roomList.get(finalI));
                        // -1 is RESULT_OK. The caller reads the chosen Room from the "Room" extra.
                        RoomDetailsDialogjz.this.setResult(-1, intent);
                        RoomDetailsDialogjz.this.finish();
                    }
                });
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
            case R.id.content_parent:
                finish();
                break;
        }
    }
}
