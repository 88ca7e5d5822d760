/*
 * Shows the rooms of one floor as rows with a selection icon, and reports a tap on a row to
 * EditSceneHabitListener.onRoomClick as the floor index given at construction plus the room's
 * index. The adapter never changes isSelect itself. A changed icon appears only after the rows are
 * rebuilt from updated room entities.
 */
package com.dalranix.second.menred.adapter.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.scene.EditSceneHabitFloor;
import com.dalranix.second.menred.listener.EditSceneHabitListener;

import java.util.List;

public class AddHabitRoomChildAdapter extends BaseAdapter {

    EditSceneHabitListener editSceneHabitListener;

    List<EditSceneHabitFloor.EditScneHabitRoom> roomList;

    /**
     * Index of the owning floor in the parent list, fixed for this adapter's lifetime and sent
     * back with every room tap.
     */
    int floospostion;

    Context mcontext;

    public AddHabitRoomChildAdapter(List<EditSceneHabitFloor.EditScneHabitRoom> roomList, EditSceneHabitListener editSceneHabitListener, int floospostion, Context mcontext) {
        this.roomList = roomList;
        this.editSceneHabitListener = editSceneHabitListener;
        this.floospostion = floospostion;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return roomList.size();
    }

    @Override
    public Object getItem(int i) {
        return roomList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call rather than reusing the recycled view, so each row is
        // built from scratch.
        View itemView = View.inflate(mcontext, R.layout.item_add_habit_room_child, null);
        TextView roomName = itemView.findViewById(R.id.roomName);
        EditSceneHabitFloor.EditScneHabitRoom editScneHabitRoom = roomList.get(i);
        roomName.setText(editScneHabitRoom.getRoomname());
        ImageView roomSelect = itemView.findViewById(R.id.roomSelect);

        if (editScneHabitRoom.isSelect()) {
            roomSelect.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            roomSelect.setImageResource(R.mipmap.ic_blue_unselected);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is captured per row, so each row reports its own room index together with the
                // shared floor index.
                editSceneHabitListener.onRoomClick(floospostion, i);
            }
        });
        return itemView;
    }
}
