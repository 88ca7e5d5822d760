/*
 * Drives a RecyclerView list that mixes floor and room entries, each a LeftDatajz wrapping a floor
 * or room payload. getItemViewType gives a floor at position 0 type 0, any later floor type 1 and
 * a room type 2, and onCreateViewHolder inflates a matching layout and holder for each. Binding
 * marks a floor as expanded when its innerid equals selectFloorInnerID, shows only the rooms on
 * that floor and collapses the rest to zero size. A room's icon follows selectRoomInnerID and its
 * text colour follows the entry's select flag. Taps go to the OnLeftRoomListClickjz callback.
 */
package com.mitanex.wy.room;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.RoomFragmentLeftFloorViewHolderjz;
import com.mitanex.wy.holderjz.RoomFragmentLeftRoomViewHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.OnLeftRoomListClickjz;
import com.mitanex.wy.utiljz.DisplayUtil;

import java.util.List;

public class LeftAdapterjz extends RecyclerView.Adapter {
    String TAG = "LeftAdapter";
    /**
     * Must be non-null, because getItemCount and getItemViewType use it without a check.
     */
    List<LeftDatajz> dataList;
    /**
     * Innerid of the room drawn with the highlighted icon; null matches no room.
     */
    String selectRoomInnerID;
    /**
     * Innerid of the expanded floor; null or empty skips both the triangle update and the room
     * show/hide step, so rows keep whatever they showed before.
     */
    String selectFloorInnerID;

    /**
     * Receives floor and room taps through the click handlers set during binding.
     */
    OnLeftRoomListClickjz onLeftRoomListClick;

    public LeftAdapterjz(List<LeftDatajz> dataList, String selectRoomInnerID, String selectFloorInnerID, OnLeftRoomListClickjz onLeftRoomListClick) {
        this.dataList = dataList;
        this.selectRoomInnerID = selectRoomInnerID;
        this.selectFloorInnerID = selectFloorInnerID;
        this.onLeftRoomListClick = onLeftRoomListClick;
    }

    public String getSelectRoomInnerID() {
        return selectRoomInnerID;
    }

    /**
     * The setters only store the value; the caller must notify the adapter before bound rows
     * change.
     */
    public void setSelectRoomInnerID(String selectRoomInnerID) {
        this.selectRoomInnerID = selectRoomInnerID;
    }

    public String getSelectFloorInnerID() {
        return selectFloorInnerID;
    }

    public void setSelectFloorInnerID(String selectFloorInnerID) {
        this.selectFloorInnerID = selectFloorInnerID;
    }

    public List<LeftDatajz> getDataList() {
        return dataList;
    }

    public void setDataList(List<LeftDatajz> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0, 1 or 2, so one of the branches below always replaces
        // this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_floor, parent, false);
            viewHolder = new RoomFragmentLeftFloorViewHolderjz(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_floor_of_other, parent, false);
            viewHolder = new RoomFragmentLeftFloorViewHolderjz(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_fragment_left_room, parent, false);
            viewHolder = new RoomFragmentLeftRoomViewHolderjz(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the first row gets the shape31 background, and this runs before the type checks, so
        // it applies whatever that row holds.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape31);
        }
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            RoomFragmentLeftFloorViewHolderjz floorholder = (RoomFragmentLeftFloorViewHolderjz) holder;
            final ProjectListResponse.Floor floor = (ProjectListResponse.Floor) dataList.get(position).getData();

            if (floor != null) {
                String floorname = floor.getFloorname();
                if (floorname != null) {
                    // Example: a name "B1 Basement" is shown as "B1"; a name of two or fewer
                    // characters is shown whole.
                    if (floorname.length() > 2) {
                        floorname = floorname.substring(0, 2);
                        floorholder.floor_name.setText(floorname);
                    } else {
                        floorholder.floor_name.setText(floorname);
                    }

                }
            }


            if (selectFloorInnerID != null && selectFloorInnerID.length() > 0) {
                // The matching floor shows the expanded triangle and any other floor the collapsed
                // one; the same ID also decides which rooms are visible.
                if (selectFloorInnerID.equals(floor.getInnerid())) {
                    floorholder.leftTriangle.setImageResource(R.mipmap.left_triangle_zhan_kai_icon);
                } else {
                    floorholder.leftTriangle.setImageResource(R.mipmap.left_triangle_shou_qi_icon);
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the Floor and the position captured when the row was bound.
                    onLeftRoomListClick.onFloorClick(floor, position);
                }
            });

        } else if (itemViewType == 1) {
            RoomFragmentLeftFloorViewHolderjz floorholder = (RoomFragmentLeftFloorViewHolderjz) holder;
            final ProjectListResponse.Floor floor = (ProjectListResponse.Floor) dataList.get(position).getData();
            // Unlike the first floor row, later floors show the full name without cutting it to
            // two characters.
            floorholder.floor_name.setText(floor.getFloorname());
            if (selectFloorInnerID != null && selectFloorInnerID.length() > 0) {
                if (selectFloorInnerID.equals(floor.getInnerid())) {
                    floorholder.leftTriangle.setImageResource(R.mipmap.left_triangle_zhan_kai_icon);
                } else {
                    floorholder.leftTriangle.setImageResource(R.mipmap.left_triangle_shou_qi_icon);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftRoomListClick.onFloorClick(floor, position);
                }
            });
        } else if (itemViewType == 2) {
            RoomFragmentLeftRoomViewHolderjz roomHolder = (RoomFragmentLeftRoomViewHolderjz) holder;
            final LeftDatajz leftData = dataList.get(position);
            ProjectListResponse.Room room = (ProjectListResponse.Room) leftData.getData();
            roomHolder.room_name.setText(room.getRoomname());
            // Text colour comes from the LeftDatajz select flag while the icon comes from
            // selectRoomInnerID, so the two marks differ if the caller updates only one.
            setRoomTextColor(roomHolder, leftData);
            setRoomImage(roomHolder, leftData, room);
            if (selectFloorInnerID != null && selectFloorInnerID.length() > 0) {
                // Rooms on the expanded floor get a 56dp height converted to pixels and full
                // width; other rooms get zero width and height plus GONE, so they take no space in
                // the list.
                if (selectFloorInnerID.equals(room.getFloorinnerid())) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) roomHolder.itemView.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(MyApplication.context, 56);
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    roomHolder.itemView.setLayoutParams(layoutParams);
                    roomHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) roomHolder.itemView.getLayoutParams();
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    roomHolder.itemView.setLayoutParams(layoutParams);
                    roomHolder.itemView.setVisibility(View.GONE);
                }
            }

            roomHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the room up again by the bound position at tap time instead of reusing
                    // the room read during binding.
                    ProjectListResponse.Room room = (ProjectListResponse.Room) dataList.get(position).getData();
                    onLeftRoomListClick.onRoomClick(room, position);
                }
            });

        }
    }

    /**
     * Highlights the room whose innerid equals selectRoomInnerID; a null room leaves the image as
     * it was.
     */
    private void setRoomImage(RoomFragmentLeftRoomViewHolderjz roomHolder, LeftDatajz leftData, ProjectListResponse.Room room) {
        if (room != null) {
            int icon = room.getIcon();
            // The room's own innerid receives the equals call, so it must not be null, even when
            // no room is selected.
            if (room.getInnerid().equals(selectRoomInnerID)) {
                setRoomTypeImageSelected(icon, roomHolder.room_background);
            } else {
                setRoomTypeImageUnSelected(icon, roomHolder.room_background);
            }
        }
    }

    private void setRoomTextColor(RoomFragmentLeftRoomViewHolderjz roomHolder, LeftDatajz leftData) {
        // Dark grey text marks a selected entry and a lighter grey marks an unselected one.
        if (leftData.isSelect()) {
            roomHolder.room_name.setTextColor(Color.parseColor("#333333"));
        } else {
            roomHolder.room_name.setTextColor(Color.parseColor("#7B7E7F"));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Floors are told apart by position, so only the floor at index 0 uses the first-floor
        // layout; data that is neither Floor nor Room also falls back to type 0.
        if (dataList.get(position).getData() instanceof ProjectListResponse.Floor) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else if (dataList.get(position).getData() instanceof ProjectListResponse.Room) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are positions, so an entry's ID changes whenever items are inserted or removed
        // before it.
        return position;
    }

    /**
     * Icon codes 0 to 12 each map to one highlighted room-type image; any other code sets nothing,
     * so the row keeps the image a recycled row already had.
     */
    private void setRoomTypeImageSelected(int icon, ImageView roomImage) {
        switch (icon) {
            case 0://客厅
                roomImage.setImageResource(R.mipmap.ke_ting_select);
                break;
            case 1://主卧
                roomImage.setImageResource(R.mipmap.zhu_wo_select);
                break;
            case 2://次卧
                roomImage.setImageResource(R.mipmap.ci_wo_select);
                break;
            case 3://厨房
                roomImage.setImageResource(R.mipmap.chu_fang_select);
                break;
            case 4://餐厅
                roomImage.setImageResource(R.mipmap.can_ting_select);
                break;
            case 5://卫生间
                roomImage.setImageResource(R.mipmap.wei_sheng_jian_select);
                break;
            case 6://地下室
                roomImage.setImageResource(R.mipmap.di_xia_shi_select);
                break;
            case 7://设备间
                roomImage.setImageResource(R.mipmap.she_bei_jian_select);
                break;
            case 8://衣帽间
                roomImage.setImageResource(R.mipmap.yi_mao_jian_select);
                break;
            case 9://书房
                roomImage.setImageResource(R.mipmap.shu_fang_select);
                break;
            case 10://儿童房
                roomImage.setImageResource(R.mipmap.er_tong_fang_select);
                break;
            case 11://储藏室
                roomImage.setImageResource(R.mipmap.chu_cang_shi_select);
                break;
            case 12://影音室
                roomImage.setImageResource(R.mipmap.ying_yin_shi_select);
                break;

        }
    }

    /**
     * Uses the same codes as the selected variant, mapped to the plain images; both switches must
     * be kept in step when a room type is added.
     */
    private void setRoomTypeImageUnSelected(int icon, ImageView roomImage) {
        switch (icon) {
            case 0://客厅
                roomImage.setImageResource(R.mipmap.ic_room_type_ke_ting);
                break;
            case 1://主卧
                roomImage.setImageResource(R.mipmap.ic_room_type_zhu_wo);
                break;
            case 2://次卧
                roomImage.setImageResource(R.mipmap.ic_room_type_ci_wo);
                break;
            case 3://厨房
                roomImage.setImageResource(R.mipmap.ic_room_type_chu_fang);
                break;
            case 4://餐厅
                roomImage.setImageResource(R.mipmap.ic_room_type_can_ting);
                break;
            case 5://卫生间
                roomImage.setImageResource(R.mipmap.ic_room_type_wei_sheng_jian);
                break;
            case 6://地下室
                roomImage.setImageResource(R.mipmap.ic_room_type_di_xia_shi);
                break;
            case 7://设备间
                roomImage.setImageResource(R.mipmap.ic_room_type_she_bei_jian);
                break;
            case 8://衣帽间
                roomImage.setImageResource(R.mipmap.ic_room_type_yi_mao_jian);
                break;
            case 9://书房
                roomImage.setImageResource(R.mipmap.ic_room_type_shu_fang);
                break;
            case 10://儿童房
                roomImage.setImageResource(R.mipmap.ic_room_type_er_tong_fang);
                break;
            case 11://储藏室
                roomImage.setImageResource(R.mipmap.ic_room_type_chu_cang_shi);
                break;
            case 12://影音室
                roomImage.setImageResource(R.mipmap.ic_room_type_ying_yin_shi);
                break;
        }
    }

}
