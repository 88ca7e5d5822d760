/*
 * Builds one list row per floor, each holding its own nested list of rooms, and hands every tap to
 * the EditSceneHabitListener instead of changing selection itself. The floor row reports its index
 * through onFloorClick. The nested AddHabitRoomChildAdapter receives the same index, so its room
 * taps arrive as a (floor, room) pair. The selection icons only mirror the isSelect flags of the
 * floor and room entities. Whether a floor's room list is expanded is held only in the row's
 * views, not in the data.
 */
package com.dalranix.second.menred.adapter.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.scene.EditSceneHabitFloor;
import com.dalranix.second.menred.listener.EditSceneHabitListener;
import com.dalranix.second.menred.util.Utility;

import java.util.List;

public class AddHabitFlooAdapter extends BaseAdapter {

    Context mContext;

    List<EditSceneHabitFloor> floorList;

    EditSceneHabitListener listener;

    String room;

    public AddHabitFlooAdapter(List<EditSceneHabitFloor> floorList, EditSceneHabitListener listener, Context mContext) {
        this.floorList = floorList;
        this.listener = listener;
        this.mContext = mContext;

        // The localized room word is read once from the application context and used as the suffix
        // of every floor's room count.
        room = MyApplication.context.getString(R.string.room);
    }

    @Override
    public int getCount() {
        return floorList.size();
    }

    @Override
    public Object getItem(int i) {
        return floorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and a fresh row is inflated on every call, so
        // state set on an earlier row, such as an expanded room list, does not carry over to the
        // rebuilt one.
        View itemView = View.inflate(MyApplication.context, R.layout.item_add_habit_floor, null);
        ImageView right_down_image = itemView.findViewById(R.id.right_down_image);
        TextView roomNumber = itemView.findViewById(R.id.roomNumber);
        TextView floorName = itemView.findViewById(R.id.floorName);
        EditSceneHabitFloor editSceneHabitFloor = floorList.get(i);
        floorName.setText(editSceneHabitFloor.getFloorname());


        List<EditSceneHabitFloor.EditScneHabitRoom> roomList = editSceneHabitFloor.getRoomList();
        // For a floor with 3 rooms this shows "(3" followed by the room word and ")". An empty
        // room list shows a count of 0.
        roomNumber.setText("(" + roomList.size() + room + ")");
        ListView RoomChildListView = itemView.findViewById(R.id.RoomChildListView);
        // The nested adapter is given this floor's index i, so a room tap can be traced back to
        // this floor.
        RoomChildListView.setAdapter(new AddHabitRoomChildAdapter(roomList, listener, i, mContext));
        // Called after setAdapter so the helper works from the room rows that now exist.
        Utility.setListViewHeightBasedOnChildren(RoomChildListView);

        ImageView floorSelect = itemView.findViewById(R.id.floorSelect);
        View left = itemView.findViewById(R.id.left);
        View right = itemView.findViewById(R.id.right);

        // The adapter never flips this flag. A tap on the left area only reports the index, and
        // the icon changes only when getView runs again with updated data.
        if (editSceneHabitFloor.isSelect()) {
            floorSelect.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            floorSelect.setImageResource(R.mipmap.ic_blue_unselected);
        }

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFloorClick(i);
            }
        });

        // Expands or collapses the room list of this floor
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A VISIBLE list becomes GONE with the arrow at 0 degrees, and a GONE list becomes
                // VISIBLE with the arrow turned 90 degrees. An INVISIBLE list matches neither
                // branch and is left unchanged.
                if (RoomChildListView.getVisibility() == View.VISIBLE) {
                    RoomChildListView.setVisibility(View.GONE);
                    right_down_image.setRotation(0);
                } else if (RoomChildListView.getVisibility() == View.GONE) {
                    RoomChildListView.setVisibility(View.VISIBLE);
                    right_down_image.setRotation(90);
                }

            }
        });
        return itemView;
    }
}
