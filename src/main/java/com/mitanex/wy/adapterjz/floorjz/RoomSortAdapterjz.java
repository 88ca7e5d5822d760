/*
 * Binds each room of one floor into a RecyclerView row showing its selection icon, name and device
 * count, plus a move handle for reordering. Pressing the handle passes the row's holder to the
 * drag listener, which FloorSortAdapterjz wires to its ItemTouchHelper. The room list is the same
 * object that floor adapter reorders. setDraglistener has to be called before any handle is
 * touched. Tapping a room's icon flips only that room's flag.
 */
package com.mitanex.wy.adapterjz.floorjz;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.StartDragListenerjz;

import java.util.List;

public class RoomSortAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rooms held by reference, so the moves made by FloorSortAdapterjz and the flag changes made
     * here both land in the Floor's list.
     */
    List<FloorSortAdapterjz.Floor.Room> rooms;
    Context mContext;
    /**
     * Set by setDraglistener and read on each press of a move handle.
     */
    StartDragListenerjz draglistener;
    String device;

    public RoomSortAdapterjz(List<FloorSortAdapterjz.Floor.Room> rooms, Context mContext) {
        this.rooms = rooms;
        this.mContext = mContext;
        device = MyApplication.context.getString(R.string.device);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.item_room_sort, null);
        return new RoomSortAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FloorSortAdapterjz.Floor.Room room = rooms.get(i);
        boolean isselected = room.isIsselected();
        String roomname = room.getRoomname();
        List<FloorSortAdapterjz.Floor.Room.Function> functions = room.getFunctions();
        // One per device in each non-null function's non-null device list; functions with 1 and 4
        // devices give "(5" plus the device word and ")".
        int num = 0;
        if (functions != null) {
            for (int o = 0; o < functions.size(); o++) {
                FloorSortAdapterjz.Floor.Room.Function function = functions.get(o);
                if (function != null) {
                    List<ProjectListResponse.Device> devices = function.getDevices();
                    if (devices != null) {
                        for (int d = 0; d < devices.size(); d++) {
                            num = num + 1;
                        }
                    }
                }
            }
        }
        // The cast holds because onCreateViewHolder only creates RoomSortAdapterViewHolder.
        final RoomSortAdapterViewHolder roomSortAdapterViewHolder = (RoomSortAdapterViewHolder) viewHolder;
        if (roomname != null)
            roomSortAdapterViewHolder.room_name.setText(roomname);
        roomSortAdapterViewHolder.device_number.setText("(" + num + device + ")");
        if (isselected)
            roomSortAdapterViewHolder.image_room.setImageResource(R.mipmap.ic_blue_selected);
        else
            roomSortAdapterViewHolder.image_room.setImageResource(R.mipmap.ic_blue_unselected);
        roomSortAdapterViewHolder.image_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the press starts a drag; returning false leaves the event unconsumed, so
                // other handling of the touch still runs.
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    draglistener.startDragItem(roomSortAdapterViewHolder);
                }
                return false;
            }
        });
        // Flipping the flag and then calling notifyDataSetChanged rebinds every row, which redraws
        // this icon; the floor's own flag is left unchanged.
        roomSortAdapterViewHolder.image_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (room.isIsselected()) {
                    room.setIsselected(false);
                    notifyDataSetChanged();
                } else {
                    room.setIsselected(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Holds the four views, looked up once when the row is created so binding needs no further
     * findViewById.
     */
    class RoomSortAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView image_room;
        TextView room_name;
        TextView device_number;
        ImageView image_move;

        public RoomSortAdapterViewHolder(View itemView) {
            super(itemView);
            image_room = itemView.findViewById(R.id.image_room);
            room_name = itemView.findViewById(R.id.room_name);
            device_number = itemView.findViewById(R.id.device_number);
            image_move = itemView.findViewById(R.id.image_move);
        }
    }

    public void setDraglistener(StartDragListenerjz draglistener) {
        this.draglistener = draglistener;
    }
}
