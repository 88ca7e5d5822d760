/*
 * Fills a RecyclerView with the floors of a project. A floor whose isdefault is 1 is shown as an
 * "unassigned devices" row that counts every device under its rooms and functions, and the whole
 * row opens UnallocatedDeviceListActivityjz. Every other floor shows its name, its room count and
 * a collapsible room list driven by RoomGuanLiAdapterjz. Taps on its icon, name or count go to
 * floorGuanLiAdapterListener, and a tap on a room opens UpdateRoomActivityjz with a DataEvent that
 * pairs the floor and the room. Holders are reused between the two kinds of row, so the default
 * branch collapses the list and turns off the expand control, and the other branch clears the
 * whole-row click listener.
 */
package com.mitanex.wy.adapterjz.floorjz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.floorlistjz.UnallocatedDeviceListActivityjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.FloorGuanLiAdapterListenerjz;
import com.mitanex.wy.uijz.activity.room.UpdateRoomActivityjz;
import com.mitanex.wy.viewjz.AutoMesureHeightListViewjz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FloorGuanLiAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list can be swapped through setList and is read directly by getItemCount and binding, so
     * it must not be null.
     */
    List<ProjectListResponse.Floor> list;
    Activity activity;
    Context mContext;

    /**
     * The room, device and unassignedDevice labels are resolved once in the constructor and joined
     * into row text during binding.
     */
    String room;
    String device;

    String unassignedDevice;
    FloorGuanLiAdapterListenerjz floorGuanLiAdapterListener;

    public FloorGuanLiAdapterjz(List<ProjectListResponse.Floor> list, Activity activity, Context mContext, FloorGuanLiAdapterListenerjz floorGuanLiAdapterListener) {
        this.list = list;
        this.activity = activity;
        this.mContext = mContext;
        this.floorGuanLiAdapterListener = floorGuanLiAdapterListener;
        room = MyApplication.context.getString(R.string.room);
        device = MyApplication.context.getString(R.string.device);
        unassignedDevice = MyApplication.context.getString(R.string.unassignedDevice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_floor_guan_li, null);
        return new FloorGuanLiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProjectListResponse.Floor f = list.get(position);
        final FloorGuanLiViewHolder floorGuanLiViewHolder = (FloorGuanLiViewHolder) holder;
        if (f != null) {
            // An isdefault value of 1 marks the default floor. Any other value, including 0, takes
            // the normal floor branch.
            if (f.getIsdefault() == 1) {
                floorGuanLiViewHolder.floor_name.setText(unassignedDevice);//未分配设备
                List<ProjectListResponse.Room> rooms = f.getRooms();
                // Collects devices in two passes: first all functions from every room, then all
                // devices from those functions. Null rooms, null functions and null lists are
                // skipped rather than failing.
                List<ProjectListResponse.Function> listFunctions = new ArrayList<>();
                if (rooms != null) {
                    for (ProjectListResponse.Room room : rooms) {
                        if (room != null) {
                            List<ProjectListResponse.Function> functions = room.getFunctions();
                            if (functions != null) {
                                listFunctions.addAll(functions);
                            }
                        }
                    }
                }
                List<ProjectListResponse.Device> devices = new ArrayList<>();
                for (ProjectListResponse.Function function : listFunctions) {
                    if (function != null) {
                        List<ProjectListResponse.Device> listDevices = function.getDevices();
                        if (listDevices != null) {
                            devices.addAll(listDevices);
                        }
                    }
                }
                // Example: two rooms whose functions hold 3 and 2 devices give "(5" followed by
                // the device label and ")".
                floorGuanLiViewHolder.room_number.setText("(" + devices.size() + device + ")");//device设备

                // Puts the arrow back at 0 degrees and hides the nested list, because a reused
                // holder may come from an expanded normal floor row.
                floorGuanLiViewHolder.image_up_down.setImageResource(R.mipmap.ic_right);
                floorGuanLiViewHolder.image_up_down.setRotation(0);
                floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                // Turns off the expand control so this row cannot open a room list that belongs to
                // another floor.
                floorGuanLiViewHolder.image_up_down_parent.setOnClickListener(null);
                floorGuanLiViewHolder.image_up_down_parent.setClickable(false);
                floorGuanLiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is started from a context that may not be an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is needed. The Floor object goes into the extra
                        // under the key "Floor".
                        Intent intent = new Intent(MyApplication.context, UnallocatedDeviceListActivityjz.class);
                        intent.putExtra("Floor", f);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });

            } else {

                String floorname = f.getFloorname();//楼层名称
                final List<ProjectListResponse.Room> roomList = f.getRooms();//房间集合
                // Clears the whole-row listener that the default branch sets, so a reused holder
                // does not open the unassigned-device screen.
                floorGuanLiViewHolder.itemView.setOnClickListener(null);
                if (floorname != null) {
                    floorGuanLiViewHolder.floor_name.setText(floorname);
                } else {
                    // Sets empty text rather than leaving it, so a reused holder does not keep the
                    // previous floor's name.
                    floorGuanLiViewHolder.floor_name.setText("");
                }
                if (roomList != null) {
                    floorGuanLiViewHolder.room_number.setText("(" + roomList.size() + room + ")");//个房间
                } else {
                    floorGuanLiViewHolder.room_number.setText("");
                }
                if (roomList != null) {
                    RoomGuanLiAdapterjz adapterjz = new RoomGuanLiAdapterjz(roomList, mContext);
                    floorGuanLiViewHolder.autoMesureHeightListView.setAdapter(adapterjz);
                } else {
                    // Clears the adapter so a reused holder shows no rooms from an earlier floor.
                    floorGuanLiViewHolder.autoMesureHeightListView.setAdapter(null);
                }

                // The icon, name and count all pass this floor to the same listener method,
                // gotoEditFloorName.
                floorGuanLiViewHolder.image_floor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorGuanLiAdapterListener.gotoEditFloorName(f);
                    }
                });
                floorGuanLiViewHolder.floor_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorGuanLiAdapterListener.gotoEditFloorName(f);
                    }
                });
                floorGuanLiViewHolder.room_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floorGuanLiAdapterListener.gotoEditFloorName(f);
                    }
                });


                floorGuanLiViewHolder.image_up_down_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //ListView不显示的情况下点击出现
                        if (floorGuanLiViewHolder.autoMesureHeightListView.getVisibility() != View.VISIBLE) {
                            floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                            floorGuanLiViewHolder.image_up_down.setRotation(90);
                        } else {//ListView显示的情况下点击取消显示
                            floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                            floorGuanLiViewHolder.image_up_down.setRotation(0);
                        }
                    }
                });
                //房间listview点击事件
                floorGuanLiViewHolder.autoMesureHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        // position1 is used directly as an index into roomList, so the room
                        // adapter's rows must line up with that list. When roomList is null the
                        // adapter is null, so no item can be clicked.
                        Intent intent = new Intent(MyApplication.context, UpdateRoomActivityjz.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DataEvent dataEvent = new DataEvent(f, roomList.get(position1));
                        intent.putExtra("DataEvent", dataEvent);
                        mContext.startActivity(intent);
                    }
                });

            }

        }

    }

    /**
     * Pairs a floor with one of its rooms so both can travel in a single Intent extra. Java
     * serialization also needs the floor and room objects themselves to be serializable.
     */
    public static class DataEvent implements Serializable {
        ProjectListResponse.Floor floor;
        ProjectListResponse.Room room;

        public DataEvent(ProjectListResponse.Floor floor, ProjectListResponse.Room room) {
            this.floor = floor;
            this.room = room;
        }

        public ProjectListResponse.Floor getFloor() {
            return floor;
        }

        public void setFloor(ProjectListResponse.Floor floor) {
            this.floor = floor;
        }

        public ProjectListResponse.Room getRoom() {
            return room;
        }

        public void setRoom(ProjectListResponse.Room room) {
            this.room = room;
        }
    }


    @Override
    public int getItemCount() {
        // Returns the size of the current list, including the default floor row when the data has
        // one.
        return list.size();
    }

    /**
     * Holds the floor row's views, found once when the holder is created, for reuse across binds.
     */
    class FloorGuanLiViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_floor;
        public TextView floor_name;
        public TextView room_number;
        public ImageView image_up_down;
        public View image_up_down_parent;
        public AutoMesureHeightListViewjz autoMesureHeightListView;

        public FloorGuanLiViewHolder(View view) {
            super(view);
            image_floor = (ImageView) view.findViewById(R.id.image_floor);
            floor_name = (TextView) view.findViewById(R.id.floor_name);
            room_number = (TextView) view.findViewById(R.id.room_number);
            image_up_down = (ImageView) view.findViewById(R.id.image_up_down);
            image_up_down_parent = view.findViewById(R.id.image_up_down_parent);
            autoMesureHeightListView = (AutoMesureHeightListViewjz) view.findViewById(R.id.auto_measure_height_list_view);
        }
    }

    public List<ProjectListResponse.Floor> getList() {
        return list;
    }

    /**
     * Only replaces the reference. The adapter is not notified here, so the caller has to trigger
     * a refresh for the new floors to appear.
     */
    public void setList(List<ProjectListResponse.Floor> list) {
        this.list = list;
    }
}
