/*
 * Shows a single list that mixes floor headers and room entries. The view type comes from each
 * object's class. Floors show only a name. Rooms show a name, a selected or plain background
 * chosen from a parallel list of flags, and extra top or bottom spacing when they open or close a
 * floor. Tapping a room passes that room and its position to an OnLeftRoomListClick.
 */
package com.dalranix.second.menred.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.RoomFragmentLeftFloorViewHolder;
import com.dalranix.second.menred.holder.RoomFragmentLeftRoomViewHolder;
import com.dalranix.second.menred.listener.OnLeftRoomListClick;

import java.util.List;

public class RoomFragmentLeftFloorAdapter2 extends RecyclerView.Adapter {

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }

    /**
     * Parallel to dataList by position. It is read only at room positions, so it must reach at
     * least as far as the last room.
     */
    List<Boolean> booleanList;

    public List<Object> getDataList() {
        return dataList;
    }

    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Floor and Room objects in display order. Must be non-null, because getItemCount and
     * getItemViewType read it without a check.
     */
    List<Object> dataList;

    public RoomFragmentLeftFloorAdapter2(List<Object> dataList, List<Boolean> booleanList, OnLeftRoomListClick onLeftRoomListClick) {
        this.dataList = dataList;
        this.booleanList = booleanList;
        this.onLeftRoomListClick = onLeftRoomListClick;
    }

    OnLeftRoomListClick onLeftRoomListClick;

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    int fistroom = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns 0 or 1, so one of these branches always creates the holder.
        if (viewType == 0) {
            //楼层
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_floor, parent, false);
            holder = new RoomFragmentLeftFloorViewHolder(view);
        } else if (viewType == 1) {//房间
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_room, parent, false);
            holder = new RoomFragmentLeftRoomViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        // The row at position 0 gets the shape31 background, whether it is a floor or a room.
        if (position==0){
            holder.itemView.setBackgroundResource(R.drawable.shape31);
        }

        int viewType = getItemViewType(position);
        if (viewType == 0) {//楼层
            RoomFragmentLeftFloorViewHolder myViewHolder = (RoomFragmentLeftFloorViewHolder) holder;
            ProjectListResponse.Floor floor = (ProjectListResponse.Floor) dataList.get(position);
            myViewHolder.floor_name.setText(floor.getFloorname());
        } else if (viewType == 1) {//房间
            RoomFragmentLeftRoomViewHolder myViewHolder = (RoomFragmentLeftRoomViewHolder) holder;
            ProjectListResponse.Room room = (ProjectListResponse.Room) dataList.get(position);
            myViewHolder.room_name.setText(room.getRoomname());
            // true draws the selected background with dark text, and false draws the plain
            // background with grey text.
            boolean booleanValue = booleanList.get(position).booleanValue();
            if (booleanValue) {
                myViewHolder.room_background.setImageResource(R.mipmap.ic_main_room_select);
                myViewHolder.room_name.setTextColor(Color.parseColor("#333333"));
            } else {
                myViewHolder.room_background.setImageResource(R.mipmap.ic_main_room);
                myViewHolder.room_name.setTextColor(Color.parseColor("#7B7E7F"));
            }
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room is read again from dataList when tapped, using the position fixed
                    // at bind time.
                    onLeftRoomListClick.onRoomClick((ProjectListResponse.Room) dataList.get(position), position);
                }
            });
            boolean isfirstroomoffloor = room.isIsfirstroomoffloor();//是否是楼层的第一个房间
            boolean islastroomoffloor = room.isIslastroomoffloor();//是否是楼层的最后一个房间
            // Margins are raw pixels: 40 on top for a floor's first room and 36 at the bottom for
            // its last. A room that is both gets both margins. Any other room gets the layout's own
            // margins back.
            if (myViewHolder.room_background.getTag() == null) {
                // The first time a holder is bound, its tags store the layout's original margins
                // before any change, so later binds can restore them.
                myViewHolder.room_background.setTag(((LinearLayout.LayoutParams) myViewHolder.room_background.getLayoutParams()).topMargin);
                myViewHolder.room_name.setTag(((LinearLayout.LayoutParams) myViewHolder.room_name.getLayoutParams()).bottomMargin);
            }
            // Margins are reset on every bind because holders are recycled. For example, a holder
            // once bound to a floor's first room has topMargin 40. When it is rebound to a middle
            // room, this reset puts back the stored original.
            LinearLayout.LayoutParams resetTop = (LinearLayout.LayoutParams) myViewHolder.room_background.getLayoutParams();
            resetTop.topMargin = (Integer) myViewHolder.room_background.getTag();
            myViewHolder.room_background.setLayoutParams(resetTop);
            LinearLayout.LayoutParams resetBottom = (LinearLayout.LayoutParams) myViewHolder.room_name.getLayoutParams();
            resetBottom.bottomMargin = (Integer) myViewHolder.room_name.getTag();
            myViewHolder.room_name.setLayoutParams(resetBottom);
            if (isfirstroomoffloor&&islastroomoffloor){
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) myViewHolder.room_background.getLayoutParams();
                params.topMargin=40;
                myViewHolder.room_background.setLayoutParams(params);
                LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams) myViewHolder.room_name.getLayoutParams();
                params2.bottomMargin=36;
                myViewHolder.room_name.setLayoutParams(params2);
            }else if (isfirstroomoffloor){
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) myViewHolder.room_background.getLayoutParams();
                params.topMargin=40;
                myViewHolder.room_background.setLayoutParams(params);
            }else if (islastroomoffloor){
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) myViewHolder.room_name.getLayoutParams();
                params.bottomMargin=36;
                myViewHolder.room_name.setLayoutParams(params);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Any object that is neither Floor nor Room also reports type 0, the same as a floor.
        Object o = dataList.get(position);
        if (o instanceof ProjectListResponse.Floor) {
            return 0;
        } else if (o instanceof ProjectListResponse.Room) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }
}
