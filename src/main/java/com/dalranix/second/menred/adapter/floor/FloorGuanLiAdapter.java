/*
 * Binds a list of floors into rows that each show a name, a count and a nested room list. A floor
 * whose isdefault is 1 becomes a fixed group for unassigned devices: its count is the number of
 * devices across all of its rooms' functions, and tapping the row or its arrow opens
 * UnallocatedDeviceListActivity. Any other floor shows its room count and can expand into a
 * RoomGuanLiAdapter list. Name edits go to FloorGuanLiAdapterListener, and tapping a room opens
 * UpdateRoomActivity. The expansion state is kept on the Floor object itself, so a row that
 * scrolls away and is rebound reopens in the same state.
 */
package com.dalranix.second.menred.adapter.floor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DataEvent;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.floor_list.UnallocatedDeviceListActivity;
import com.dalranix.second.menred.holder.FloorGuanLiViewHolder;
import com.dalranix.second.menred.listener.FloorGuanLiAdapterListener;
import com.dalranix.second.menred.ui.activity.room.UpdateRoomActivity;

import java.util.ArrayList;
import java.util.List;

public class FloorGuanLiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data, read by position in onBindViewHolder and getItemCount and replaced through
     * setList.
     */
    List<ProjectListResponse.Floor> list;
    Context mContext;
    Activity activity;
    FloorGuanLiAdapterListener floorGuanLiAdapterListener;
    String room;
    String device;
    String unassignedDevice;

    public FloorGuanLiAdapter(List<ProjectListResponse.Floor> list, Activity activity, Context context, FloorGuanLiAdapterListener floorGuanLiAdapterListener) {
        this.list = list;
        this.activity = activity;
        this.mContext = context;
        this.floorGuanLiAdapterListener = floorGuanLiAdapterListener;
        // The three labels are read once from the application context and appended to the counts
        // built during binding.
        room = MyApplication.context.getString(R.string.room);
        device = MyApplication.context.getString(R.string.device);
        unassignedDevice = MyApplication.context.getString(R.string.unassignedDevice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView adds it to
        // the list itself.
        View view = View.inflate(mContext, R.layout.item_floor_guan_li, null);
        return new FloorGuanLiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProjectListResponse.Floor floor = list.get(position);
        // The cast holds because onCreateViewHolder only ever returns a FloorGuanLiViewHolder.
        FloorGuanLiViewHolder floorGuanLiViewHolder = (FloorGuanLiViewHolder) holder;
        if (floor != null) {
            if (floor.getIsdefault() == 1) {   //未绑定楼层的分组，隐藏编辑按钮
                floorGuanLiViewHolder.floor_name.setText(unassignedDevice);
                floorGuanLiViewHolder.edit_iv.setVisibility(View.GONE);

                // Devices are gathered in two passes, rooms to functions and then functions to
                // devices, skipping null rooms, functions and lists; only the final total is
                // shown.
                List<ProjectListResponse.Room> rooms = floor.getRooms();
                List<ProjectListResponse.Function> functions = new ArrayList<>();
                if (rooms != null) {
                    for (ProjectListResponse.Room room : rooms) {
                        if (room != null && room.getFunctions() != null)
                            functions.addAll(room.getFunctions());
                    }
                }

                List<ProjectListResponse.Device> lightFunction = new ArrayList<>();
                for (ProjectListResponse.Function function : functions) {
                    if (function != null && function.getDevices() != null)
                        lightFunction.addAll(function.getDevices());
                }
                // With two rooms whose functions hold 3 and 1 devices, lightFunction has 4 entries
                // and the text reads "(4" followed by the device label and ")".
                floorGuanLiViewHolder.room_number.setText("(" + lightFunction.size() + device + ")");

                // The arrow is reset to unrotated, because a recycled holder may come from an
                // expanded floor whose arrow was turned 90 degrees.
                floorGuanLiViewHolder.image_up_down.setImageResource(R.mipmap.ic_right);
                floorGuanLiViewHolder.image_up_down.setRotation(0);

                // The unassigned group never shows a nested list. The name area is made inert so
                // that a listener left over from another floor cannot fire.
                floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                floorGuanLiViewHolder.edit_name_ll.setOnClickListener(null);
                floorGuanLiViewHolder.edit_name_ll.setClickable(false);

                // Both the arrow area and the whole row lead to the same device list screen for
                // this floor.
                floorGuanLiViewHolder.image_up_down_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            goUnallocatedDeviceListActivity(floor);
                    }
                });
                floorGuanLiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUnallocatedDeviceListActivity(floor);
                    }
                });
            } else {
                // These resets undo what the unassigned branch may have set on a recycled holder:
                // the edit icon comes back and the row-wide click is removed.
                floorGuanLiViewHolder.edit_iv.setVisibility(View.VISIBLE);
                floorGuanLiViewHolder.itemView.setOnClickListener(null);
                String floorname = floor.getFloorname();
                List<ProjectListResponse.Room> roomList = floor.getRooms();
                if (floorname != null)
                    floorGuanLiViewHolder.floor_name.setText(floorname);
                else
                    floorGuanLiViewHolder.floor_name.setText("");
                // For 3 rooms the label becomes "(3" plus the room label plus ")". A null room
                // list leaves it blank.
                if (roomList != null)
                    floorGuanLiViewHolder.room_number.setText(("(" + roomList.size()) + room + ")");
                else
                    floorGuanLiViewHolder.room_number.setText("");
                if (roomList != null) {
                    // A new RoomGuanLiAdapter is built on each bind. The adapter is cleared when
                    // there are no rooms, so an earlier floor's rooms do not remain visible.
                    RoomGuanLiAdapter roomGuanLiAdapter = new RoomGuanLiAdapter(roomList, mContext);
                    floorGuanLiViewHolder.autoMesureHeightListView.setAdapter(roomGuanLiAdapter);
                } else {
                    floorGuanLiViewHolder.autoMesureHeightListView.setAdapter(null);
                }
                // Setting this listener also makes edit_name_ll clickable again after the
                // unassigned branch turned that off.
                floorGuanLiViewHolder.edit_name_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorGuanLiAdapterListener.gotoEditFloorName(floor);
                    }
                });

                // Restores the expansion saved on the floor when the row is rebound.
                if (floor.isExpand()) {
                    floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                    floorGuanLiViewHolder.image_up_down.setRotation(90);
                } else {
                    floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                    floorGuanLiViewHolder.image_up_down.setRotation(0);
                }

                floorGuanLiViewHolder.image_up_down_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle tests the nested list's current visibility and writes the new
                        // state back with setExpand, so it survives recycling.
                        if (floorGuanLiViewHolder.autoMesureHeightListView.getVisibility() != View.VISIBLE) {
                            floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                            floorGuanLiViewHolder.image_up_down.setRotation(90);
                            floor.setExpand(true);
                        } else {
                            floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                            floorGuanLiViewHolder.image_up_down.setRotation(0);
                            floor.setExpand(false);
                        }
                    }
                });

                // Here position is the row inside the nested list, not the floor's adapter
                // position, so it indexes roomList directly.
                floorGuanLiViewHolder.autoMesureHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplication.context, UpdateRoomActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Sends the owning floor together with the tapped room, bundled in one
                        // DataEvent under the key "DataEvent".
                        intent.putExtra("DataEvent", new DataEvent(floor, roomList.get(position)));
                        mContext.startActivity(intent);
                    }
                });
            }

        }
    }

    private void goUnallocatedDeviceListActivity(ProjectListResponse.Floor floor) {
        Intent intent = new Intent(MyApplication.context, UnallocatedDeviceListActivity.class);
        intent.putExtra("Floor", floor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<ProjectListResponse.Floor> getList() {
        return list;
    }

    /**
     * Swaps the reference only; the caller has to notify the adapter before the rows change.
     */
    public void setList(List<ProjectListResponse.Floor> list) {
        this.list = list;
    }
}
