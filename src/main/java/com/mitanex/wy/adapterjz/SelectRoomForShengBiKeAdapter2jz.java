/*
 * Lists rooms, each with a selection circle, and shows a room as selected when its innerid is in
 * mSelectRoomInnerIDList. The adapter reads both lists by reference and keeps no selection state
 * of its own. A click only reports the Room to SelectRoomForShengBiKeListenerjz, so the circle
 * changes only after the caller updates the id list and notifies the adapter.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.SelectRoomForShengBiKeHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.SelectRoomForShengBiKeListenerjz;

import java.util.List;

public class SelectRoomForShengBiKeAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner ids of the selected rooms, owned by the caller and checked with contains on each bind.
     */
    List<String> mSelectRoomInnerIDList = null;
    List<ProjectListResponse.Room> dataList = null;
    Context context;
    SelectRoomForShengBiKeListenerjz selectRoomForShengBiKeListener;

    /**
     * Label shown for a room whose name is null or empty.
     */
    String unknownRoom;

    public SelectRoomForShengBiKeAdapter2jz(Context context, List<String> mSelectRoomInnerIDList, List<ProjectListResponse.Room> dataList, SelectRoomForShengBiKeListenerjz selectRoomForShengBiKeListener) {
        this.context = context;
        this.mSelectRoomInnerIDList = mSelectRoomInnerIDList;
        this.dataList = dataList;
        this.selectRoomForShengBiKeListener = selectRoomForShengBiKeListener;
        unknownRoom=MyApplication.context.getString(R.string.unknownRoom);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context but no root, so the layout_ attributes on the item root are
        // not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_room_for_sheng_bi_ke_item,null,false);
        SelectRoomForShengBiKeHolderjz selectRoomForShengBiKeHolderjz = new SelectRoomForShengBiKeHolderjz(itemView);
        return selectRoomForShengBiKeHolderjz;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProjectListResponse.Room sbkRoom = dataList.get(position);
        SelectRoomForShengBiKeHolderjz selectRoomForShengBiKeHolderjz = (SelectRoomForShengBiKeHolderjz) holder;
        // A null Room leaves the recycled holder's name, circle and click listener as a previous
        // bind set them.
        if (sbkRoom!=null){
            String roomname = sbkRoom.getRoomname();
            // An empty name counts as missing: both "" and null show unknownRoom.
            if (roomname!=null&&roomname.length()>0){
                selectRoomForShengBiKeHolderjz.room_name.setText(roomname);
            }else {
                selectRoomForShengBiKeHolderjz.room_name.setText(unknownRoom);
            }
            String innerid = sbkRoom.getInnerid();
            // With a null innerid the circle is not updated and keeps whatever a previous row set.
            if (innerid!=null){
                if (mSelectRoomInnerIDList.contains(innerid)){
                    selectRoomForShengBiKeHolderjz.select_box.setImageResource(R.mipmap.ic_circle_bule_select);
                }else {
                    selectRoomForShengBiKeHolderjz.select_box.setImageResource(R.mipmap.ic_circle_white_unselect);
                }
            }
            selectRoomForShengBiKeHolderjz.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRoomForShengBiKeListener.onItemRoomClick(sbkRoom);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null room list gives zero rows.
        if (dataList!=null){
            return dataList.size();
        }
        return 0;
    }
}
