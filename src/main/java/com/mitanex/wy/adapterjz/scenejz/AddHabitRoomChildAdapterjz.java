/*
 * Builds one row per room of a single floor for the nested list inside AddHabitFlooAdapterjz. Each
 * row shows the room name and a selected or unselected mark taken from isSelect(). A tap passes
 * the floor position given at construction and the room's own position to the listener. The
 * listener then changes the flag, because this adapter never modifies the room data.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.scene.EditSceneHabitFloorjz;
import com.mitanex.wy.listener.EditSceneHabitListenerjz;

import java.util.List;

public class AddHabitRoomChildAdapterjz extends BaseAdapter {

    List<EditSceneHabitFloorjz.EditScneHabitRoom> roomList;
    /**
     * Index of the owning floor in the outer list, sent with every room tap so the listener can
     * find the room by floor index and then room index.
     */
    int floospostion;
    EditSceneHabitListenerjz editSceneHabitListener;
    Context mcontext;

    public AddHabitRoomChildAdapterjz(List<EditSceneHabitFloorjz.EditScneHabitRoom> roomList, EditSceneHabitListenerjz editSceneHabitListener, int floospostion, Context context) {
        this.roomList=roomList;
        this.editSceneHabitListener=editSceneHabitListener;
        this.floospostion=floospostion;
        this.mcontext=context;

    }

    @Override
    public int getCount() {
        return roomList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated again on each call; convertView is not reused.
        View view = View.inflate(mcontext, R.layout.item_add_habit_room_child, null);

        TextView roomName = view.findViewById(R.id.roomName);
        EditSceneHabitFloorjz.EditScneHabitRoom roomChild = roomList.get(position);
        roomName.setText(roomChild.getRoomname());
        boolean select = roomChild.isSelect();
        ImageView roomSelect = view.findViewById(R.id.roomSelect);
        if (select){
            roomSelect.setImageResource(R.mipmap.ic_blue_selected);
        }else{
            roomSelect.setImageResource(R.mipmap.ic_blue_unselected);
        }
        // The whole row is the tap target; for example, the third room of the second floor reports
        // (1, 2).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSceneHabitListener.onRoomClick(floospostion,position);

            }
        });

        return view;
    }
}
