/*
 * Shows floors and their rooms as one flat list in which each LeftData item wraps either a Floor
 * or a Room. getItemViewType classifies items by the class of that payload: a Floor at position 0
 * is type 0, any other Floor is type 1, and a Room is type 2. onCreateViewHolder and
 * onBindViewHolder both branch on that number. Two selection ids drive the rows:
 * selectFloorInnerID decides which floor shows the expanded triangle and which rooms are visible,
 * and selectRoomInnerID decides which room icon is highlighted. Taps go to OnLeftRoomListClick
 * with the bound position. The setters only replace fields, so the caller must notify the adapter
 * afterwards.
 */
package com.dalranix.second.menred.room;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.RoomFragmentLeftFloorViewHolder;
import com.dalranix.second.menred.holder.RoomFragmentLeftRoomViewHolder;
import com.dalranix.second.menred.listener.OnLeftRoomListClick;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null whenever the adapter is attached, since getItemCount and getItemViewType
     * read it without a check.
     */
    List<LeftData> dataList;

    /**
     * Compared with each room's innerid in setRoomImage; null, or an id that matches no room,
     * leaves every room icon in its unselected form.
     */
    String selectRoomInnerID;

    public String getSelectRoomInnerID() {
        return selectRoomInnerID;
    }

    public void setSelectRoomInnerID(String selectRoomInnerID) {
        this.selectRoomInnerID = selectRoomInnerID;
    }

    public String getSelectFloorInnerID() {
        return selectFloorInnerID;
    }

    public void setSelectFloorInnerID(String selectFloorInnerID) {
        this.selectFloorInnerID = selectFloorInnerID;
    }

    /**
     * Null or empty means no floor is chosen; every room row is then shown and the floor triangles
     * are left as they were.
     */
    String selectFloorInnerID;
    String TAG = "LeftAdapter";
    /**
     * Must be non-null, because every row's click handler calls it.
     */
    OnLeftRoomListClick onLeftRoomListClick;

    public LeftAdapter(List<LeftData> dataList, String selectRoomInnerID, String selectFloorInnerID, OnLeftRoomListClick onLeftRoomListClick) {
        this.dataList = dataList;
        this.selectRoomInnerID = selectRoomInnerID;
        this.selectFloorInnerID = selectFloorInnerID;
        this.onLeftRoomListClick = onLeftRoomListClick;
    }

    public List<LeftData> getDataList() {
        return dataList;
    }

    public void setDataList(List<LeftData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Counts floors and rooms together, including rooms that are currently collapsed to zero
        // size.
        return dataList.size();
    }

    /**
     * Types 0 and 1 share a holder class but inflate different layouts, so only the first floor
     * row looks different; getItemViewType yields only 0, 1 or 2, so the null result is never
     * reached.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType ==0){

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_floor, parent, false);
            viewHolder = new RoomFragmentLeftFloorViewHolder(itemView);

        }else if (viewType == 1){

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_floor_of_other, parent, false);
            viewHolder = new RoomFragmentLeftFloorViewHolder(itemView);

        }else if (viewType == 2){

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_room, parent, false);
            viewHolder = new RoomFragmentLeftRoomViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The top row gets the shape31 background whatever its type; other rows get no background
        // set here.
        if (position == 0){
            holder.itemView.setBackgroundResource(R.drawable.shape31);
        }

        // The type is worked out again from the data rather than taken from the holder, so it
        // matches the item now at this position.
        int itemViewType = getItemViewType(position);

        if (itemViewType ==0){

            RoomFragmentLeftFloorViewHolder roomFragmentLeftFloorViewHolder = (RoomFragmentLeftFloorViewHolder) holder;

            LeftData leftData = dataList.get(position);

            // Type 0 is also the fallback for a payload that is neither a Floor nor a Room, so a
            // null payload arrives here as a null floor, which the checks below skip.
            ProjectListResponse.Floor floor = (ProjectListResponse.Floor) leftData.getData();

            if (floor!=null){

                String floorname = floor.getFloorname();

                if (floorname != null) {

                    // the first floor row shows at most two characters
                    if (floorname.length() > 2) {

                        // For example, "B1 Basement" shows as "B1", while "1F" is shown whole.
                        String name = floorname.substring(0, 2);

                        roomFragmentLeftFloorViewHolder.floor_name.setText(name);

                    } else {

                        roomFragmentLeftFloorViewHolder.floor_name.setText(floorname);
                    }

                }

            }

            // When a floor is chosen, the matching floor gets the expanded icon and every other
            // floor the collapsed one; when none is chosen, the icon is not touched.
            if (selectFloorInnerID != null && selectFloorInnerID.length() > 0) {

                if (floor != null && selectFloorInnerID.equals(floor.getInnerid())) {

                    roomFragmentLeftFloorViewHolder.leftTriangle.setImageResource(R.mipmap.left_triangle_zhan_kai_icon);

                } else roomFragmentLeftFloorViewHolder.leftTriangle.setImageResource(R.mipmap.left_triangle_shou_qi_icon);
            }

            roomFragmentLeftFloorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // floor may be null here, and position is the index at bind time; the handler
                    // is replaced on each bind.
                    onLeftRoomListClick.onFloorClick(floor, position);

                }
            });

        }else if ( itemViewType ==1 ){

            RoomFragmentLeftFloorViewHolder roomFragmentLeftFloorViewHolder = (RoomFragmentLeftFloorViewHolder) holder;

            // The instanceof test in getItemViewType guarantees a non-null Floor for type 1;
            // unlike the top row, this row shows the full name without truncation.
            ProjectListResponse.Floor floor = (ProjectListResponse.Floor) dataList.get(position).getData();

            roomFragmentLeftFloorViewHolder.floor_name.setText(floor.getFloorname());

            if (selectFloorInnerID != null && selectFloorInnerID.length() > 0) {

                if (selectFloorInnerID.equals(floor.getInnerid())) {

                    roomFragmentLeftFloorViewHolder.leftTriangle.setImageResource(R.mipmap.left_triangle_zhan_kai_icon);

                } else roomFragmentLeftFloorViewHolder.leftTriangle.setImageResource(R.mipmap.left_triangle_shou_qi_icon);
            }

            roomFragmentLeftFloorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onLeftRoomListClick.onFloorClick(floor, position);
                }
            });


        }else if (itemViewType == 2){

            RoomFragmentLeftRoomViewHolder roomFragmentLeftRoomViewHolder = (RoomFragmentLeftRoomViewHolder) holder;

            LeftData leftData = dataList.get(position);

            // Non-null for the same reason: type 2 is only returned when the payload is a Room.
            ProjectListResponse.Room room = (ProjectListResponse.Room) leftData.getData();

            roomFragmentLeftRoomViewHolder.room_name.setText(room.getRoomname());

            // Text colour follows the item's own isSelect flag, while the icon follows
            // selectRoomInnerID, so both must be updated together for a room to look fully
            // selected.
            setRoomTextColor(roomFragmentLeftRoomViewHolder, leftData);

            setRoomImage(roomFragmentLeftRoomViewHolder,leftData,room);


            // rooms of the expanded floor are shown, the others are collapsed
            if (selectFloorInnerID != null && selectFloorInnerID.length() > 0) {

                if (selectFloorInnerID.equals(room.getFloorinnerid())) {

                    // Rows of the chosen floor are restored to 56 dp high, converted to pixels
                    // through DisplayUtil, and to full width; the restore is needed because a
                    // reused holder may still carry the zero size set for a collapsed room.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) roomFragmentLeftRoomViewHolder.itemView.getLayoutParams();

                    layoutParams.height = DisplayUtil.dip2px(MyApplication.context, 56);

                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;

                    roomFragmentLeftRoomViewHolder.itemView.setLayoutParams(layoutParams);

                    roomFragmentLeftRoomViewHolder.itemView.setVisibility(View.VISIBLE);

                } else {

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) roomFragmentLeftRoomViewHolder.itemView.getLayoutParams();

                    // Rooms of other floors get zero size as well as GONE, so they take no space
                    // while staying in dataList and keeping their positions.
                    layoutParams.height = 0;

                    layoutParams.width = 0;

                    roomFragmentLeftRoomViewHolder.itemView.setLayoutParams(layoutParams);

                    roomFragmentLeftRoomViewHolder.itemView.setVisibility(View.GONE);

                }
            } else {

                // With no floor chosen, every room row is shown at full size, for the same reuse
                // reason as in the expanded case.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) roomFragmentLeftRoomViewHolder.itemView.getLayoutParams();

                layoutParams.height = DisplayUtil.dip2px(MyApplication.context, 56);

                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;

                roomFragmentLeftRoomViewHolder.itemView.setLayoutParams(layoutParams);

                roomFragmentLeftRoomViewHolder.itemView.setVisibility(View.VISIBLE);
            }

            roomFragmentLeftRoomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The room is fetched again from dataList when the row is tapped, using the
                    // position captured when the row was bound.
                    LeftData leftData = dataList.get(position);

                    ProjectListResponse.Room room = (ProjectListResponse.Room) leftData.getData();

                    onLeftRoomListClick.onRoomClick(room,position);
                }
            });

        }

    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Highlights the room whose innerid equals selectRoomInnerID and shows every other room in its
     * plain form; a null room is skipped.
     */
    private void setRoomImage(RoomFragmentLeftRoomViewHolder roomFragmentLeftRoomViewHolder, LeftData leftData, ProjectListResponse.Room room) {

        if (room!=null){
            int icon = room.getIcon();

            if (room.getInnerid().equals(selectRoomInnerID)){

                setRoomTypeImageSelected(icon, roomFragmentLeftRoomViewHolder.room_background);

            }else setRoomTypeImageUnSelected(icon, roomFragmentLeftRoomViewHolder.room_background);
        }
    }

    /**
     * A selected room gets dark text (#333333) and any other room grey text (#7B7E7F), based only
     * on the LeftData flag.
     */
    private void setRoomTextColor(RoomFragmentLeftRoomViewHolder roomFragmentLeftRoomViewHolder, LeftData leftData) {

        if (leftData.isSelect()) roomFragmentLeftRoomViewHolder.room_name.setTextColor(Color.parseColor("#333333"));
        else roomFragmentLeftRoomViewHolder.room_name.setTextColor(Color.parseColor("#7B7E7F"));

    }

    /**
     * For example, items [Floor A, Room a1, Floor B, Room b1] give types 0, 2, 1, 2; a payload of
     * any other class, or null, falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {

        LeftData leftData = dataList.get(position);

        if (leftData.getData() instanceof ProjectListResponse.Floor){

            if (position == 0){

                return 0;

            }else return 1;

        }else if (leftData.getData() instanceof ProjectListResponse.Room){

            return 2;
        }

        return 0;
    }

    // maps the room type index to the image of the selected room
    private void setRoomTypeImageSelected(int roomtype, ImageView imageView) {

        // Indices 0 to 12 each have an image, and any other value sets nothing, so the view keeps
        // its previous image. The indices must match setRoomTypeImageUnSelected so that a room
        // shows the same picture in both states.
        switch (roomtype) {

            case 0:
                imageView.setImageResource(R.mipmap.ke_ting_select);
                break;

            case 1:
                imageView.setImageResource(R.mipmap.zhu_wo_select);
                break;

            case 2:
                imageView.setImageResource(R.mipmap.ci_wo_select);
                break;

            case 3:
                imageView.setImageResource(R.mipmap.chu_fang_select);
                break;

            case 4:
                imageView.setImageResource(R.mipmap.can_ting_select);
                break;

            case 5:
                imageView.setImageResource(R.mipmap.wei_sheng_jian_select);
                break;

            case 6:
                imageView.setImageResource(R.mipmap.di_xia_shi_select);
                break;

            case 7:
                imageView.setImageResource(R.mipmap.she_bei_jian_select);
                break;

            case 8:
                imageView.setImageResource(R.mipmap.yi_mao_jian_select);
                break;

            case 9:
                imageView.setImageResource(R.mipmap.shu_fang_select);
                break;

            case 10:
                imageView.setImageResource(R.mipmap.er_tong_fang_select);
                break;

            case 11:
                imageView.setImageResource(R.mipmap.chu_cang_shi_select);
                break;

            case 12:
                imageView.setImageResource(R.mipmap.ying_yin_shi_select);
                break;

        }


    }

    /**
     * Plain counterpart of setRoomTypeImageSelected, with the same 0 to 12 indices; any other
     * value likewise sets no image.
     */
    private void setRoomTypeImageUnSelected(int roomtype, ImageView imageView) {

        switch (roomtype) {

            case 0:
                imageView.setImageResource(R.mipmap.ic_room_type_ke_ting);
                break;

            case 1:
                imageView.setImageResource(R.mipmap.ic_room_type_zhu_wo);
                break;

            case 2:
                imageView.setImageResource(R.mipmap.ic_room_type_ci_wo);
                break;

            case 3:
                imageView.setImageResource(R.mipmap.ic_room_type_chu_fang);
                break;

            case 4:
                imageView.setImageResource(R.mipmap.ic_room_type_can_ting);
                break;

            case 5:
                imageView.setImageResource(R.mipmap.ic_room_type_wei_sheng_jian);
                break;

            case 6:
                imageView.setImageResource(R.mipmap.ic_room_type_di_xia_shi);
                break;

            case 7:
                imageView.setImageResource(R.mipmap.ic_room_type_she_bei_jian);
                break;

            case 8:
                imageView.setImageResource(R.mipmap.ic_room_type_yi_mao_jian);
                break;

            case 9:
                imageView.setImageResource(R.mipmap.ic_room_type_shu_fang);
                break;

            case 10:
                imageView.setImageResource(R.mipmap.ic_room_type_er_tong_fang);
                break;

            case 11:
                imageView.setImageResource(R.mipmap.ic_room_type_chu_cang_shi);
                break;

            case 12:
                imageView.setImageResource(R.mipmap.ic_room_type_ying_yin_shi);
                break;

        }


    }

}
