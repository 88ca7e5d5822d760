/*
 * Lists a device's room-mode parameters, showing each Parameter's dpText with an icon. The icon
 * depends on whether that text contains one of several localized keywords. A tap hands the
 * Parameter and its device to a SelectParameterListener. The keyword strings are read from the
 * application context when the adapter is built. The same device is sent with every click, so one
 * adapter instance serves one device.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.SelectSpeedParameterHolder;
import com.dalranix.second.menred.listener.SelectParameterListener;

import java.util.List;

public class SelectMrdqlgRoomModeParameterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to inflate rows in onCreateViewHolder.
     */
    Context context;

    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;

    SelectParameterListener mSelectParameterListener;

    public SelectMrdqlgRoomModeParameterAdapter(Context context, ProjectListResponse.Device mDevice, List<Parameter> mDataList, SelectParameterListener mSelectParameterListener) {
        this.context = context;
        this.mDevice = mDevice;
        this.mDataList = mDataList;
        this.mSelectParameterListener = mSelectParameterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the root's layout_ attributes from XML are dropped and the
        // RecyclerView supplies default layout params.
        View view = View.inflate(context, R.layout.select_speed_parameter_item, null);
        SelectSpeedParameterHolder selectSpeedParameterHolder = new SelectSpeedParameterHolder(view);
        return selectSpeedParameterHolder;
    }

    /**
     * Keywords resolved at construction from MyApplication.context, which must be set by then. A
     * change of language afterwards is not picked up by an existing adapter.
     */
    String windDisk = MyApplication.context.getString(R.string.windDisk);
    String AI = MyApplication.context.getString(R.string.AI);
    String smartMode = MyApplication.context.getString(R.string.smartMode);
    String radiation = MyApplication.context.getString(R.string.radiation);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SelectSpeedParameterHolder selectSpeedParameterHolder = (SelectSpeedParameterHolder) holder;
        Parameter mParameter = mDataList.get(position);
        selectSpeedParameterHolder.text_speed.setText(mParameter.getDpText());
        if (mParameter != null) {
            String dpText = mParameter.getDpText();
            if (dpText != null) {
                // Checks are substring matches run in this order, so the first keyword found wins.
                // For example, text containing both the windDisk and AI strings gets the feng_pan
                // icon.
                if (dpText.contains(windDisk)) {
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_gray);
                } else if (dpText.contains(AI)) {
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                } else if (dpText.contains(smartMode)) {
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                } else if (dpText.contains(radiation)) {
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_gray);
                } else {
                    // Text with none of the keywords shows model_automatic, as does a null dpText
                    // in the branch below.
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.model_automatic);
                }
            } else {
                selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.model_automatic);
            }
        }

        selectSpeedParameterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Parameter fetched for this bind, so the listener receives the object
                // itself rather than an index.
                mSelectParameterListener.onParameterSelect(mDevice, mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }

    }
}
