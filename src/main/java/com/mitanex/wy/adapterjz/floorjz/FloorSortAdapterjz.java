/*
 * Builds one list row per floor, each holding a nested RecyclerView of that floor's rooms that can
 * be shown or hidden, reordered by drag and selected. The row, its RoomSortAdapterjz and an
 * ItemTouchHelper all work on the same rooms list object stored in the Floor. Drag order and
 * selection flags are therefore written straight into the data that getList returns. Drags start
 * only when RoomSortAdapterjz reports a touch through the drag listener wired up here, because
 * long-press dragging is off. Tapping a floor's icon sets its flag and copies it to each of its
 * rooms.
 */
package com.mitanex.wy.adapterjz.floorjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.StartDragListenerjz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloorSortAdapterjz extends BaseAdapter {
    /**
     * Floors shown, one row each; the list is held by reference, so changes made from rows land in
     * the caller's list and Floor objects.
     */
    List<Floor> list;
    Context mContext;
    /**
     * Unit word appended after the room count, read once from the application context when the
     * adapter is built.
     */
    String room;

    public FloorSortAdapterjz(List<Floor> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        room = MyApplication.context.getString(R.string.room);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so it does not follow a floor if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call rather than reusing the passed view, so each bind
        // builds a fresh nested list, adapter and touch helper, and per-row view state such as
        // whether the rooms are expanded is not kept across refreshes.
        view = View.inflate(mContext, R.layout.item_floor_sort, null);
        ImageView image_floor = view.findViewById(R.id.image_floor);
        TextView room_number = view.findViewById(R.id.room_number);
        TextView floor_name = view.findViewById(R.id.floor_name);
        ImageView image_up_down = view.findViewById(R.id.image_up_down);
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        final Floor f = list.get(i);
        // A null floor leaves the row as the plain inflated layout, with no text set and no
        // listeners attached.
        if (f != null) {
            String floorname = f.getFloorname();
            final List<Floor.Room> roomList = f.getRooms();
            boolean isselected = f.isIsselected();
            if (floorname != null)
                floor_name.setText(floorname);
            if (roomList != null)
                room_number.setText("(" + roomList.size() + room + ")");
            if (isselected)
                image_floor.setImageResource(R.mipmap.ic_blue_selected);
            else
                image_floor.setImageResource(R.mipmap.ic_blue_unselected);
            image_up_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles between VISIBLE and GONE, so a collapsed room list takes no space in
                    // the row; this state lives only in the view, not in Floor.
                    if (recycler_view.getVisibility() == View.VISIBLE)
                        recycler_view.setVisibility(View.GONE);
                    else
                        recycler_view.setVisibility(View.VISIBLE);
                }
            });

            //RecyclerView的Adapter
            recycler_view.setLayoutManager(new LinearLayoutManager(MyApplication.context));
            // The adapter gets the same list object as the Floor, not a copy, so the reordering
            // and room selection below change the Floor directly.
            RoomSortAdapterjz roomSortAdapter = new RoomSortAdapterjz(roomList, mContext);
            recycler_view.setAdapter(roomSortAdapter);

            ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                @Override
                public boolean isLongPressDragEnabled() {
                    // With long-press dragging off, a drag starts only through
                    // itemTouchHelper.startDrag in the drag listener set below, which
                    // RoomSortAdapterjz calls when its move handle is pressed.
                    return false;
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Rooms may be dragged up or down only; the swipe flags are 0, so no swipe
                    // ever reaches onSwiped.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // Both positions are read before notifyItemMoved. Each move step shifts the
                    // dragged room in the Floor's rooms list to the target position, as shown.
                    int from = viewHolder.getAdapterPosition();
                    int to = target.getAdapterPosition();
                    // Example: moving from 0 to 2 swaps (0,1) then (1,2), turning [A,B,C] into
                    // [B,C,A]; moving from 2 to 0 swaps (2,1) then (1,0), giving [C,A,B].
                    if (from < to) {
                        for (int k = from; k < to; k++)
                            Collections.swap(roomList, k, k + 1);
                    } else {
                        for (int k = from; k > to; k--)
                            Collections.swap(roomList, k, k - 1);
                    }
                    // Reports the single move instead of rebinding everything, so the rows line up
                    // with the list already reordered above.
                    roomSortAdapter.notifyItemMoved(from, to);
                    // Returning true tells ItemTouchHelper the move was applied, so the drag
                    // carries on from the new position.
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                    // Any room row may be dropped over.
                    return true;
                }
            };
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            //给该recycler_view注册touch事件
            itemTouchHelper.attachToRecyclerView(recycler_view);
            //给adapter注册drag事件
            roomSortAdapter.setDraglistener(new StartDragListenerjz() {
                @Override
                public void startDragItem(RecyclerView.ViewHolder viewHolder) {
                    //触发touch事件
                    itemTouchHelper.startDrag(viewHolder);
                }
            });

            // Tapping the floor icon flips the floor's flag and gives every room the same value,
            // selecting or clearing the whole floor; with a null room list only the floor changes.
            image_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (f.isIsselected() == false) {
                        f.setIsselected(true);
                        // Refreshing the outer list re-runs getView, which draws the floor icon
                        // from the new flag.
                        notifyDataSetChanged();
                        for (int o = 0; roomList != null && o < roomList.size(); o++) {
                            roomList.get(o).setIsselected(true);
                            // Runs once per room inside the loop; each call asks the nested
                            // adapter to rebind all its rows.
                            roomSortAdapter.notifyDataSetChanged();
                        }
                    } else {
                        f.setIsselected(false);
                        notifyDataSetChanged();
                        for (int o = 0; roomList != null && o < roomList.size(); o++) {
                            roomList.get(o).setIsselected(false);
                            roomSortAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Converts server rooms into Floor.Room by writing each to JSON with Gson and reading it back,
     * so fields carry over only where the JSON names match. A null floor or null room list gives
     * an empty list.
     */
    private List<Floor.Room> getData(ProjectListResponse.Floor floor) {
        Gson gson = new Gson();
        List<Floor.Room> roomList = new ArrayList<>();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (int o = 0; o < rooms.size(); o++) {
                    String json = gson.toJson(rooms.get(o));
                    Floor.Room room = gson.fromJson(json, Floor.Room.class);
                    roomList.add(room);
                }
            }
        }
        return roomList;
    }

    public List<Floor> getList() {
        return list;
    }

    /**
     * Swaps the reference only; the caller must call notifyDataSetChanged for the rows to follow.
     */
    public void setList(List<Floor> list) {
        this.list = list;
    }

    /**
     * Row data for one floor: getView reads its name, rooms and selection flag, and its rooms list
     * is shared with the nested adapter.
     */
    public static class Floor {
        //是否选择
        boolean isselected = false;
        //id
        String innerid;
        //名字
        String floorname;
        //排序
        Integer sort;
        //默认
        Integer isdefault;
        //这里是房间的集合
        List<Room> rooms;

        public Floor(boolean isselected, String innerid, String floorname, Integer sort, Integer isdefault, List<Room> rooms) {
            this.isselected = isselected;
            this.innerid = innerid;
            this.floorname = floorname;
            this.sort = sort;
            this.isdefault = isdefault;
            this.rooms = rooms;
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
         * One room of a floor; its flag drives the icon in RoomSortAdapterjz, and its functions
         * supply the device count shown there.
         */
        public static class Room {
            //是否选择
            boolean isselected = false;
            //房间id
            String innerid;
            //房间名字
            String roomname;
            //排序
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
             * Groups devices under a type string; RoomSortAdapterjz counts every device across a
             * room's functions.
             */
            public static class Function {
                //类型
                String type;
                //设备集合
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
