/*
 * Shows room-mode choices in a RecyclerView list that reuses the speed-parameter row layout and
 * holder. Each row gets its Parameter's dpText as the label and an icon chosen by which localized
 * label the text contains. Tapping a row passes the adapter's device and that Parameter to the
 * listener. The list is held by reference, and a null list shows no rows.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.SelectSpeedParameterHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.listener.SelectParameterListenerjz;

import java.util.List;

public class SelectMrdqlgRoomModeParameterAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;
    SelectParameterListenerjz mSelectParameterListener;

    /**
     * These labels are loaded once from the application resources in the constructor and matched
     * as substrings of dpText.
     */
    String windDisk; //风盘
    String AI;//AI
    String smartMode;//智能模式
    String radiation;//辐射


    public SelectMrdqlgRoomModeParameterAdapterjz(Context context, ProjectListResponse.Device mDevice, List<Parameter> mDataList, SelectParameterListenerjz mSelectParameterListener) {
        this.context = context;
        this.mDevice = mDevice;
        this.mDataList = mDataList;
        this.mSelectParameterListener = mSelectParameterListener;
        windDisk= MyApplication.context.getString(R.string.windDisk);
        AI= MyApplication.context.getString(R.string.AI);
        smartMode= MyApplication.context.getString(R.string.smartMode);
        radiation=MyApplication.context.getString(R.string.radiation);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses select_speed_parameter_item, so these rows share the speed rows' layout and bind
        // through text_speed and image_speed.
        View view = View.inflate(context, R.layout.select_speed_parameter_item,null);
        SelectSpeedParameterHolderjz SpeedParameterHolderjz = new SelectSpeedParameterHolderjz(view);
        return SpeedParameterHolderjz;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSpeedParameterHolderjz SpeedParameterHolderjz = (SelectSpeedParameterHolderjz) holder;
        Parameter mParameter = mDataList.get(position);
        SpeedParameterHolderjz.text_speed.setText(mParameter.getDpText());

        String dpText;
        if (mParameter != null && (dpText = mParameter.getDpText()) != null) {
            // Labels are checked in order and the first match wins, and AI and smartMode both map
            // to the same ai icon. Text that contains none of the labels, and null text, fall back
            // to model_automatic, so every bind replaces the icon of a recycled holder.
            if (dpText.contains(windDisk)) {
                    SpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_gray);
                }else if (dpText.contains(AI)){
                    SpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                }else if (dpText.contains(smartMode)){
                    SpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                }else if (dpText.contains(radiation)){
                    SpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_gray);
                }else {
                    SpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_automatic);
                }
            }else {
            SpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_automatic);
            }

        // Set on each bind, so the click reports the Parameter of the row currently shown.
        SpeedParameterHolderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice,mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (mDataList!=null){
            return mDataList.size();
        }
        return 0;
    }
}
