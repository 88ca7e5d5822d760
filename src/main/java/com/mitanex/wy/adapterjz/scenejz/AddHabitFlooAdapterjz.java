/*
 * Lists floors for selection in a scene habit editor. Each row shows the floor name, its room
 * count, a selected or unselected mark from isSelect(), and a nested ListView of that floor's
 * rooms backed by AddHabitRoomChildAdapterjz. A tap on the left area reports the floor position to
 * the shared EditSceneHabitListenerjz, and the nested adapter reports room taps with the same
 * floor position, so the listener makes every selection change and this adapter only shows the
 * flags. A tap on the right area only opens or closes the room list in the view and leaves the
 * data unchanged.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.scene.EditSceneHabitFloorjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.EditSceneHabitListenerjz;
import com.mitanex.wy.utiljz.Utility;

import java.util.List;

public class AddHabitFlooAdapterjz extends BaseAdapter {
    EditSceneHabitListenerjz listener;
    List<EditSceneHabitFloorjz> floorList;
    Context mContext;
    /**
     * Localised room-unit word, loaded once and placed after the count; for example, a floor with
     * 3 rooms shows "(3" + room + ")".
     */
    String room;

    public AddHabitFlooAdapterjz(List<EditSceneHabitFloorjz> floorList, EditSceneHabitListenerjz listener, Context context) {
        this.floorList=floorList;
        this.listener=listener;
        this.mContext=context;
        room=MyApplication.context.getString(R.string.room);
    }

    @Override
    public int getCount() {
        return floorList.size();
    }

    @Override
    public Object getItem(int position) {
        return floorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so the room list's
        // shown or hidden state resets each time the row is drawn again.
        View view = View.inflate(MyApplication.context, R.layout.item_add_habit_floor, null);
        final ImageView rightDownImage = view.findViewById(R.id.right_down_image);
        TextView roomNumber = view.findViewById(R.id.roomNumber);
        TextView floorName = view.findViewById(R.id.floorName);
        EditSceneHabitFloorjz floor = floorList.get(position);
        floorName.setText(floor.getFloorname());
        List<EditSceneHabitFloorjz.EditScneHabitRoom> roomList = floor.getRoomList();
        // Calls roomList.size() without a null check, so every floor must supply a room list.
        roomNumber.setText("("+roomList.size()+room+")");
       final ListView mRoomChildListView = view.findViewById(R.id.RoomChildListView);
        AddHabitRoomChildAdapterjz adapterjz = new AddHabitRoomChildAdapterjz(roomList,listener,position,mContext);
        mRoomChildListView.setAdapter(adapterjz);
        // The nested list's height is taken from its rows, so this call must come after
        // setAdapter.
        Utility.setListViewHeightBasedOnChildren(mRoomChildListView);
        ImageView floorSelect = view.findViewById(R.id.floorSelect);
         View left = view.findViewById(R.id.left);
         View right = view.findViewById(R.id.right);
        boolean select= floor.isSelect();
        if (select){
            floorSelect.setImageResource(R.mipmap.ic_blue_selected);
        }else{
            floorSelect.setImageResource(R.mipmap.ic_blue_unselected);
        }
        //点击 选择楼层
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFloorClick(position);
            }
        });
        //展开楼层下的房间
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Switches only between VISIBLE and GONE: the arrow turns to 90 degrees when the
               // list opens and back to 0 when it closes. A list in any other visibility state
               // matches neither branch and is left as it is.
               if (mRoomChildListView.getVisibility()==View.VISIBLE){
                   mRoomChildListView.setVisibility(View.GONE);
                   rightDownImage.setRotation(0);
               }else if (mRoomChildListView.getVisibility()==View.GONE){
                   mRoomChildListView.setVisibility(View.VISIBLE);
                   rightDownImage.setRotation(90);
               }
            }
        });
        return view;
    }



}
