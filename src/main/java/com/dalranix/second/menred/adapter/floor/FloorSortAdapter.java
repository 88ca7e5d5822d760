/*
 * Shows floors and their rooms so they can be selected and reordered, using its own Floor, Room
 * and Function classes, which add selection and expansion flags. Each floor row holds a checkbox,
 * a room count and a nested RecyclerView driven by RoomSortAdapter. Room rows move only by
 * vertical drag. A drag starts from RoomSortAdapter's handle through a StartDragListener that
 * calls this row's ItemTouchHelper. Each move rotates the floor's room list, which is the same
 * list object the Floor holds, so getRooms afterwards returns the new order. Checking a floor sets
 * the same flag on every room, and RoomSortAdapter clears the floor's flag when a checked room is
 * unchecked.
 */
package com.dalranix.second.menred.adapter.floor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.StartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloorSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Floor models in display order. getList hands out this list, and its nested room lists carry
     * the selection and order changes.
     */
    List<Floor> list;
    Context mContext;
    String room;

    public FloorSortAdapter(List<Floor> list, Context context) {
        this.list = list;
        this.mContext = context;
        room = MyApplication.context.getString(R.string.room);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_floor_sort, null);
        return new ParamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The local is named Floor, so Floor.isselected and Floor.setExpand below act on this
        // instance, not on the class.
        final Floor Floor = list.get(position);
        if (Floor != null) {
            String floorname = Floor.getFloorname();
            // roomList is the floor's own list, not a copy, which is what lets drags and
            // selections reach the model.
            final List<Floor.Room> roomList = Floor.getRooms();

            final boolean isselectedFloor = Floor.isselected;

            if (floorname != null)
                ((ParamsViewHolder) (holder)).name.setText(floorname);
            if (roomList != null)
                ((ParamsViewHolder) (holder)).room_count.setText(("(" + roomList.size()) + room + ")");

            // The checkbox drawable follows the floor's saved selection on every bind.
            setSelectBox(isselectedFloor, ((ParamsViewHolder) (holder)).image_floor);

            // Rebinding restores the expansion saved on the model; an arrow rotated 90 degrees
            // marks an open floor.
            if (Floor.isExpand()) {
                ((ParamsViewHolder) (holder)).recyclerView.setVisibility(View.VISIBLE);
                ((ParamsViewHolder) (holder)).image_up_down.setRotation(90);
            } else {
                ((ParamsViewHolder) (holder)).recyclerView.setVisibility(View.GONE);
                ((ParamsViewHolder) (holder)).image_up_down.setRotation(0);
            }

            ((ParamsViewHolder) (holder)).image_up_down_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the nested list and stores the result with setExpand, so the
                    // state survives recycling.
                    if (((ParamsViewHolder) (holder)).recyclerView.getVisibility() == View.VISIBLE) {
                        Floor.setExpand(false);
                        ((ParamsViewHolder) (holder)).recyclerView.setVisibility(View.GONE);
                        ((ParamsViewHolder) (holder)).image_up_down.setRotation(0);
                    } else {
                        Floor.setExpand(true);
                        ((ParamsViewHolder) (holder)).recyclerView.setVisibility(View.VISIBLE);
                        ((ParamsViewHolder) (holder)).image_up_down.setRotation(90);
                    }
                }
            });

            ((ParamsViewHolder) (holder)).recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The floor row's checkbox and model are handed down so that RoomSortAdapter can
            // uncheck the floor from a room row.
            final RoomSortAdapter roomSortAdapter = new RoomSortAdapter(roomList, mContext, (((ParamsViewHolder) (holder)).image_floor), Floor);
            ((ParamsViewHolder) (holder)).recyclerView.setAdapter(roomSortAdapter);

            ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                @Override
                public boolean isLongPressDragEnabled() {
                    // Long-press dragging is off, so a drag begins only when startDrag is called
                    // from the handle listener set further down.
                    return false;
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    int swipeFlags = 0;
                    // Drag is vertical only. The swipe flags are zero, so no swipe ever reaches
                    // onSwiped.
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, swipeFlags);

                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    // roomList moves along with the rows, so the list keeps the order shown on
                    // screen. Both positions are read before notifyItemMoved shifts them.
                    int from = source.getAdapterPosition();
                    int to = target.getAdapterPosition();
                    // Moving from 1 to 3 in [A,B,C,D] rotates the sublist [B,C,D] by -1 to
                    // [C,D,B], giving [A,C,D,B]. Moving from 3 to 1 rotates it by 1 to [D,B,C],
                    // giving [A,D,B,C].
                    Collections.rotate(roomList.subList(Math.min(from, to), Math.max(from, to) + 1), from < to ? -1 : 1);
                    roomSortAdapter.notifyItemMoved(from, to);

                    // Returning true tells ItemTouchHelper that the move was applied, so it keeps
                    // tracking further moves during the same drag.
                    return true;
                }

                @Override
                public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                    // Any room row in this list may be a drop target.
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }
            };
            // A recycled holder still carries the helper from its previous bind. Detaching it
            // first keeps two helpers from handling touches on the same nested list.
            if (((ParamsViewHolder) (holder)).itemTouchHelper != null)
                ((ParamsViewHolder) (holder)).itemTouchHelper.attachToRecyclerView(null);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(((ParamsViewHolder) (holder)).recyclerView);
            ((ParamsViewHolder) (holder)).itemTouchHelper = itemTouchHelper;

            // RoomSortAdapter calls this when a row's handle is touched. The captured helper
            // belongs to this bind, so the drag stays within this floor's rooms.
            roomSortAdapter.setDraglistener(new StartDragListener() {
                @Override
                public void startDragItem(RecyclerView.ViewHolder viewHolder) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            });


            ((ParamsViewHolder) (holder)).image_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the floor's flag pushes the same value to every room, then redraws
                    // the room rows so their checkboxes match. A null room list skips the loop.
                    Floor.setIsselected(!Floor.isselected);
                    setSelectBox(Floor.isselected, ((ParamsViewHolder) (holder)).image_floor);
                    for (int i = 0; roomList != null && i < roomList.size(); i++) {
                        roomList.get(i).setIsselected(Floor.isselected);
                        roomSortAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ParamsViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_floor;
        private TextView room_count;
        private TextView name;
        private RecyclerView recyclerView;
        private ImageView image_up_down;
        private RelativeLayout image_up_down_parent;
        /**
         * Kept on the holder so that the next bind can detach it.
         */
        private ItemTouchHelper itemTouchHelper;

        public ParamsViewHolder(View itemView) {
            super(itemView);
            image_floor = (ImageView) itemView.findViewById(R.id.image_floor);
            // room_count is bound to the row layout's room_number view.
            room_count = (TextView) itemView.findViewById(R.id.room_number);
            name = (TextView) itemView.findViewById(R.id.floor_name);
            image_up_down = (ImageView) itemView.findViewById(R.id.image_up_down);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            image_up_down_parent = itemView.findViewById(R.id.image_up_down_parent);
        }
    }


    /**
     * Copies response rooms into Floor.Room by serializing each one to JSON and reading it back
     * with Gson, so fields are matched by name. A null floor or a null room list gives an empty
     * list.
     */
    private List<Floor.Room> getData(ProjectListResponse.Floor floor) {
        Gson gson = new Gson();
        List<Floor.Room> list = new ArrayList<>();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (int i = 0; i < rooms.size(); i++) {
                    String roomsstatestring = gson.toJson(rooms.get(i));
                    Floor.Room room = gson.fromJson(roomsstatestring, Floor.Room.class);
                    list.add(room);
                }
            }
        }
        return list;
    }

    /**
     * Chooses the checked or unchecked drawable for the floor checkbox.
     */
    private void setSelectBox(boolean isselected, ImageView substring) {
        if (isselected)
            substring.setImageResource(R.mipmap.ic_blue_rectangle_select);
        else
            substring.setImageResource(R.mipmap.rectangle_unselected);
    }


    public List<Floor> getList() {
        return list;
    }

    /**
     * Swaps the reference only; the adapter must be notified afterwards.
     */
    public void setList(List<Floor> list) {
        this.list = list;
    }


    /**
     * Model for one floor on this screen. isExpand is not set by the constructor and starts false.
     * rooms is the list that drags reorder in place.
     */
    public static class Floor {
        boolean isselected = false;
        boolean isExpand = false;
        String innerid;
        String floorname;
        Integer sort;
        Integer isdefault;
        List<Room> rooms;

        public Floor(boolean isselected, String innerid, String floorname, Integer sort, Integer isdefault, List<Room> rooms) {
            this.isselected = isselected;
            this.innerid = innerid;
            this.floorname = floorname;
            this.sort = sort;
            this.isdefault = isdefault;
            this.rooms = rooms;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }

        public String getFloorname() {
            return floorname;
        }

        public void setFloorname(String floorname) {
            this.floorname = floorname;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public Integer getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(Integer isdefault) {
            this.isdefault = isdefault;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public void setRooms(List<Room> rooms) {
            this.rooms = rooms;
        }

        /**
         * Room model. Its sort is a primitive int, unlike Floor's Integer sort, so it defaults to
         * 0 rather than null.
         */
        public static class Room {
            boolean isselected = false;
            String innerid;
            String roomname;
            int sort;
            Integer isdefault;
            String pic;
            List<Function> functions;

            public Room(boolean isselected, String innerid, String roomname, int sort, Integer isdefault, String pic, List<Function> functions) {
                this.isselected = isselected;
                this.innerid = innerid;
                this.roomname = roomname;
                this.sort = sort;
                this.isdefault = isdefault;
                this.pic = pic;
                this.functions = functions;
            }

            public boolean isIsselected() {
                return isselected;
            }

            public void setIsselected(boolean isselected) {
                this.isselected = isselected;
            }

            public String getInnerid() {
                return innerid;
            }

            public void setInnerid(String innerid) {
                this.innerid = innerid;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public Integer getIsdefault() {
                return isdefault;
            }

            public void setIsdefault(Integer isdefault) {
                this.isdefault = isdefault;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public List<Function> getFunctions() {
                return functions;
            }

            public void setFunctions(List<Function> functions) {
                this.functions = functions;
            }

            /**
             * Groups devices of the response's Device type; RoomSortAdapter reads only the size of
             * devices.
             */
            public static class Function {
                String type;
                List<ProjectListResponse.Device> devices;

                public Function(String type, List<ProjectListResponse.Device> devices) {
                    this.type = type;
                    this.devices = devices;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public List<ProjectListResponse.Device> getDevices() {
                    return devices;
                }

                public void setDevices(List<ProjectListResponse.Device> devices) {
                    this.devices = devices;
                }
            }
        }
    }
}
