/*
 * Supplies one row per room to a ListView, showing the room name and a marker that is visible only
 * when isIsselect() is true. Each getView call builds a row from item_room_list_child and attaches
 * a click handler that passes that row's room to the Listener.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.List;

public class RoomListChildAdapter extends BaseAdapter {

    List<ProjectListResponse.Room> list;
    Listener listener;
    Context mContext;

    public RoomListChildAdapter(List<ProjectListResponse.Room> list, Listener listener,Context context) {
        this.list = list;
        this.listener = listener;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View inflate = View.inflate(mContext, R.layout.item_room_list_child,null);
        TextView room_name = (TextView) inflate.findViewById(R.id.room_name);
        ImageView room_select_image = (ImageView) inflate.findViewById(R.id.room_select_image);

        final ProjectListResponse.Room room = list.get(position);
        if(room !=null){
            String roomname = room.getRoomname();
            if(roomname !=null){
                room_name.setText(roomname);
            }
        }

        // A null room gets no name text and a hidden marker.
        if(room !=null && room.isIsselect()){
            room_select_image.setVisibility(View.VISIBLE);
        }else{
            room_select_image.setVisibility(View.GONE);
        }

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Passes the room object held in the list at this position; for a null entry it
                  // passes null.
                  listener.onRoomSelect(room);
            }
        });


        return inflate;
    }

    /**
     * Callback for room row taps; RoomListAdapter hands the same instance to every child adapter
     * it builds.
     */
    public interface Listener{
        void onRoomSelect(ProjectListResponse.Room room);
    }
}
