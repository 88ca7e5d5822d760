/*
 * Lists rooms for selection, showing each room's name and a selected or unselected circle. The
 * circle depends on whether the room's innerid is in a list of selected IDs supplied by the
 * caller. Taps pass the Room to the listener. The adapter never changes the selection itself, so
 * the caller must update the ID list and refresh the rows for a circle to change.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.SelectRoomForShengBiKeHolder;
import com.dalranix.second.menred.listener.SelectRoomForShengBiKeListener;

import java.util.List;

public class SelectRoomForShengBiKeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller and read on every bind. It must be non-null whenever a room that has
     * an innerid is bound.
     */
    List<String> mSelectRoomInnerIDList = null;
    List<ProjectListResponse.Room> dataList = null;

    public SelectRoomForShengBiKeAdapter2(Context context, List<String> mSelectRoomInnerIDList, List<ProjectListResponse.Room> dataList, SelectRoomForShengBiKeListener selectRoomForShengBiKeListener) {
        this.context = context;
        this.mSelectRoomInnerIDList = mSelectRoomInnerIDList;
        this.dataList = dataList;
        this.selectRoomForShengBiKeListener = selectRoomForShengBiKeListener;
    }
    Context context;
    SelectRoomForShengBiKeListener selectRoomForShengBiKeListener;

    /**
     * Shown when a room name is null or empty. It is read at construction, so
     * MyApplication.context must be set first.
     */
    String unknownRoom = MyApplication.context.getString(R.string.unknownRoom);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_room_for_sheng_bi_ke_item, null, false);
        return new SelectRoomForShengBiKeHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ProjectListResponse.Room room = dataList.get(position);
        SelectRoomForShengBiKeHolder selectRoomForShengBiKeHolder = (SelectRoomForShengBiKeHolder) holder;

        // A null entry still takes a row. Its text, circle and click listener are not set on this
        // bind.
        if (room != null) {

            String roomname = room.getRoomname();
            if (roomname != null && roomname.length() > 0) {
                selectRoomForShengBiKeHolder.room_name.setText(roomname);
            } else {
                // 名称为空
                selectRoomForShengBiKeHolder.room_name.setText(unknownRoom);
            }

            String innerid = room.getInnerid();
            // Without an innerid, the circle image is not set on this bind.
            if (innerid != null) {
                // Membership uses List.contains, which compares IDs with equals in a linear scan
                // of the selected list.
                if (mSelectRoomInnerIDList.contains(innerid)) {
                    selectRoomForShengBiKeHolder.select_box.setImageResource(R.mipmap.ic_circle_bule_select);
                } else {
                    selectRoomForShengBiKeHolder.select_box.setImageResource(R.mipmap.ic_circle_white_unselect);
                }
            }
            selectRoomForShengBiKeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRoomForShengBiKeListener.onItemRoomClick(room);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null room list means zero rows.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }
}
