/*
 * Shows one floor's rooms in FloorSortAdapter's nested list, with each room's name, device count
 * and checkbox. Touching a row's handle calls the StartDragListener, which FloorSortAdapter wires
 * to its ItemTouchHelper, so rows are dragged from there. Tapping a room's checkbox flips its
 * flag. When a checked room is unchecked inside a checked floor, the tap also clears the floor's
 * flag and redraws the floor checkbox passed in as parentCheckBox.
 */
package com.dalranix.second.menred.adapter.floor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.RoomSortAdapterViewHolder;
import com.dalranix.second.menred.listener.StartDragListener;

import java.util.List;

public class RoomSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object as the parent floor's rooms, which FloorSortAdapter reorders in place
     * on each drag.
     */
    List<FloorSortAdapter.Floor.Room> rooms;
    Context mContext;
    /**
     * The floor row's checkbox view, redrawn here when a room unchecks its floor.
     */
    ImageView parentCheckBox;
    FloorSortAdapter.Floor parentEntity;
    /**
     * Must be set before any row's handle is touched, since onTouch calls it directly;
     * FloorSortAdapter sets it right after construction.
     */
    StartDragListener draglistener;
    String device;

    public RoomSortAdapter(List<FloorSortAdapter.Floor.Room> rooms, Context mContext, ImageView parentCheckBox, FloorSortAdapter.Floor parentEntity) {
        this.rooms = rooms;
        this.mContext = mContext;
        this.parentCheckBox = parentCheckBox;
        this.parentEntity = parentEntity;
        device = MyApplication.context.getString(R.string.device);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_room_sort, null);
        return new RoomSortAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FloorSortAdapter.Floor.Room room = rooms.get(position);

        boolean isselected = room.isIsselected();
        String roomname = room.getRoomname();

        List<FloorSortAdapter.Floor.Room.Function> functions = room.getFunctions();
        // Counts one per device over all non-null functions and device lists. A room with no
        // functions shows "(0" plus the device label.
        int devicenumber = 0;
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                FloorSortAdapter.Floor.Room.Function function = functions.get(i);
                if (function != null) {
                    List<ProjectListResponse.Device> devices = function.getDevices();
                    if (devices != null) {
                        for (int j = 0; j < devices.size(); j++) {
                            devicenumber++;
                        }
                    }
                }
            }
        }
        final RoomSortAdapterViewHolder roomSortAdapterViewHolder = (RoomSortAdapterViewHolder) holder;
        if (roomname != null)
            roomSortAdapterViewHolder.room_name.setText(roomname);
        roomSortAdapterViewHolder.device_number.setText("(" + devicenumber + device + ")");

        setSelectbox(isselected, roomSortAdapterViewHolder.image_room);

        roomSortAdapterViewHolder.image_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on the first touch-down, without waiting for a long press.
                // Returning false leaves the event to the view's other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    draglistener.startDragItem(roomSortAdapterViewHolder);
                return false;
            }
        });

        roomSortAdapterViewHolder.image_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking a room whose floor is checked clears the floor's flag and sets its
                // checkbox to the unchecked drawable. The floor flag is never set from here.
                if (room.isselected && parentEntity.isselected) {
                    parentEntity.setIsselected(false);
                    parentCheckBox.setImageResource(R.mipmap.rectangle_unselected);
                }
                room.setIsselected(!room.isIsselected());
                setSelectbox(room.isIsselected(), roomSortAdapterViewHolder.image_room);
            }
        });
    }

    /**
     * Picks the checked or unchecked drawable for a room's checkbox.
     */
    private void setSelectbox(boolean isselected, ImageView substring) {
        if (isselected)
            substring.setImageResource(R.mipmap.ic_blue_selected);
        else
            substring.setImageResource(R.mipmap.ic_blue_unselected);
    }


    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * FloorSortAdapter passes in a listener that starts the drag on its ItemTouchHelper.
     */
    public void setDraglistener(StartDragListener draglistener) {
        this.draglistener = draglistener;
    }

}
