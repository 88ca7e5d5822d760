/*
 * Binds a list of floors to RecyclerView rows, each showing a floor title, a bracketed count and
 * an arrow icon. A floor whose getIsdefault() is 1 is shown under the unassignedDevice title with
 * a count of every device in its rooms, and tapping it starts UnallocatedDeviceListActivity with
 * the floor as the "Floor" extra. Any other floor shows its room count and an embedded
 * AutoMesureHeightListView fed by RoomListChildAdapter. Tapping that row toggles the list and
 * stores the state on the floor through setExpand, which the next bind reads back through
 * isExpand. Tapping a room in the embedded list starts UpdateRoomActivity with a DataEvent holding
 * the floor and that room.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.floor_list.UnallocatedDeviceListActivity;
import com.dalranix.second.menred.ui.activity.room.UpdateRoomActivity;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Floors to show. It must not be null, because getItemCount and onBindViewHolder use it
     * without a check.
     */
    List<ProjectListResponse.Floor> list;
    /**
     * Passed unchanged to every RoomListChildAdapter built while binding, so room taps on any
     * floor reach the same callback.
     */
    RoomListChildAdapter.Listener listener;
    Context mContext;

    /**
     * Labels read once in the constructor: the default floor's title and the words placed after
     * the device and room counts.
     */
    private String unassignedDevice;
    private String room;
    private String device;

    public RoomListAdapter(List<ProjectListResponse.Floor> list, RoomListChildAdapter.Listener listener, Context context) {
        this.list = list;
        this.listener = listener;
        this.mContext = context;
        this.unassignedDevice=MyApplication.context.getString(R.string.unassignedDevice);
        this.room=MyApplication.context.getString(R.string.room);
        this.device=MyApplication.context.getString(R.string.device);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_floor_guan_li,null);
        FloorGuanLiViewHolder floorGuanLiViewHolder = new FloorGuanLiViewHolder(view);
        return floorGuanLiViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ProjectListResponse.Floor f = list.get(position);

        FloorGuanLiViewHolder floorGuanLiViewHolder = (FloorGuanLiViewHolder) holder;

        if(f !=null){

            // Only the value 1 selects the default-floor layout; any other value, including 0,
            // takes the room-list branch.
            if(f.getIsdefault() ==1){
                //不分配设备区域

                floorGuanLiViewHolder.floor_name.setText(unassignedDevice);
                // Devices are counted two levels down: every function of every non-null room, then
                // every device of every non-null function. Example: two rooms whose functions hold
                // 3 and 1 devices give "(4", then the device label, then ")".
                List<ProjectListResponse.Room> rooms = f.getRooms();

                List<ProjectListResponse.Function> functions=new ArrayList<>();
                if(rooms !=null){
                    for (ProjectListResponse.Room room : rooms) {
                        if(room !=null){
                            functions.addAll(room.getFunctions());
                        }
                    }
                }

                List<ProjectListResponse.Device> devices=new ArrayList<>();
                for (ProjectListResponse.Function function : functions ) {
                    if(function !=null){
                        devices.addAll(function.getDevices());
                    }
                }

                floorGuanLiViewHolder.room_number.setText("("+devices.size()+device+")");
                floorGuanLiViewHolder.image_up_down.setImageResource(R.mipmap.ic_right);
                floorGuanLiViewHolder.image_up_down.setRotation(0);
                // The default floor has no embedded room list, so the list is hidden and its item
                // click listener cleared. Without the clear, a recycled holder last bound to a
                // normal floor would still open UpdateRoomActivity.
                floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                floorGuanLiViewHolder.autoMesureHeightListView.setOnItemClickListener(null);

                floorGuanLiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is started from the application context rather than an
                        // Activity, so FLAG_ACTIVITY_NEW_TASK is added below; Android requires it
                        // in that case.
                        Intent intent=new Intent(MyApplication.context, UnallocatedDeviceListActivity.class);
                        intent.putExtra("Floor", f);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.context.startActivity(intent);
                    }
                });

            }else{
                String floorname = f.getFloorname();
                final List<ProjectListResponse.Room> roomList = f.getRooms();
                if(floorname !=null){
                    floorGuanLiViewHolder.floor_name.setText(floorname);
                }
                if(roomList !=null){
                    floorGuanLiViewHolder.room_number.setText("("+roomList.size()+room+")");
                }

                if(roomList !=null){
                    // A new child adapter is built on every bind, so the embedded list shows this
                    // floor's current rooms and their isIsselect flags.
                    RoomListChildAdapter roomListChildAdapter=new RoomListChildAdapter(roomList,listener,mContext);
                    floorGuanLiViewHolder.autoMesureHeightListView.setAdapter(roomListChildAdapter);
                }

                // Restores the saved expanded state when the row is bound again. A rotation of 90
                // marks an open list and 0 a closed one.
                if(f.isExpand()){   //展开
                    floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                    floorGuanLiViewHolder.image_up_down.setRotation(90);
                }else{
                    floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                    floorGuanLiViewHolder.image_up_down.setRotation(0);
                }

                floorGuanLiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The toggle reads the list's visibility rather than isExpand, then writes
                        // the new state back with setExpand so it survives scrolling away and
                        // back.
                        if(floorGuanLiViewHolder.autoMesureHeightListView.getVisibility()!=View.VISIBLE){

                            floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                            f.setExpand(true);
                            floorGuanLiViewHolder.image_up_down.setRotation(90);
                        }else{

                            floorGuanLiViewHolder.autoMesureHeightListView.setVisibility(View.GONE);
                            f.setExpand(false);
                            floorGuanLiViewHolder.image_up_down.setRotation(0);
                        }

                    }
                });

                // Here position is the row inside the embedded room list and shadows the adapter
                // position, so roomList.get(position) picks the tapped room of this floor.
                floorGuanLiViewHolder.autoMesureHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent =new Intent(MyApplication.context, UpdateRoomActivity.class);

                            intent.putExtra("DataEvent",new DataEvent(f,roomList.get(position)));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.context.startActivity(intent);
                        }
                    });
                }

            }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

        /**
         * Inner holder that caches the four views of an item_floor_guan_li row so binding does not
         * repeat findViewById.
         */
        class FloorGuanLiViewHolder extends RecyclerView.ViewHolder{

            TextView floor_name;
            TextView room_number;
            ImageView image_up_down;
            AutoMesureHeightListView autoMesureHeightListView;

            public FloorGuanLiViewHolder(@NonNull View view) {
                super(view);
                floor_name = (TextView) view.findViewById(R.id.floor_name);
                room_number = (TextView) view.findViewById(R.id.room_number);
                image_up_down = (ImageView) view.findViewById(R.id.image_up_down);
                autoMesureHeightListView = (AutoMesureHeightListView) view.findViewById(R.id.auto_measure_height_list_view);
            }
        }

    /**
     * Carries a floor and one of its rooms together as a single Intent extra. Because it uses Java
     * serialization, it can only be written if the Floor and Room objects are serializable as
     * well.
     */
    public static class DataEvent  implements Serializable {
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
}
