/*
 * Shows fresh-air speed parameters as rows with text and an icon, and reports the tapped parameter
 * and the device to the listener. The constructor loads nine localized words once.
 * onBindViewHolder tests the speed words first and then the automatic-style words, where the first
 * match wins. Automatic, AI and intelligent all map to the automatic icon, and unmatched or null
 * text gets model_default.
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

public class SelectFreshAirSpeedParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Parameter> mDataList;
    SelectParameterListener mSelectParameterListener;
    ProjectListResponse.Device mDevice;


    /**
     * Low, middle and high each pair with lowSpeed, mediumSpeed and highSpeed, so either wording
     * picks the same speed icon.
     */
    private String low;
    private String middle;
    private String high;
    private String automatic;
    private String AI;
    private String intelligent;
    private String highSpeed;
    private String mediumSpeed;
    private String lowSpeed;

    public SelectFreshAirSpeedParameterAdapter(Context context, ProjectListResponse.Device device, List<Parameter> dataList, SelectParameterListener selectParameterListener) {
        this.context = context;
        this.mDevice = device;
        this.mDataList = dataList;
        this.mSelectParameterListener = selectParameterListener;
        // Words are fetched once from the application-wide context, so each bind does only
        // substring searches.
        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);
        automatic = MyApplication.context.getString(R.string.automatic);
        AI = MyApplication.context.getString(R.string.AI);
        intelligent = MyApplication.context.getString(R.string.intelligent);
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the item layout's root layout parameters are not applied, and
        // RecyclerView gives the view default ones.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.select_speed_parameter_item, null);
        return new SelectSpeedParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSpeedParameterHolder speedHolder = (SelectSpeedParameterHolder) holder;
        Parameter mParameter = mDataList.get(position);
        speedHolder.text_speed.setText(mParameter.getDpText());
        if (mParameter != null) {
            String dpText = mParameter.getDpText();
            // Null text gets the default icon, so a recycled view does not keep its previous image.
            if (dpText != null) {
                // Speed words are tested before automatic, so a text containing both the low and
                // automatic words gets model_low_speed.
                if (dpText.contains(low) || dpText.contains(lowSpeed)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_low_speed);
                } else if (dpText.contains(middle) || dpText.contains(mediumSpeed)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_medium_speed);
                } else if (dpText.contains(high) || dpText.contains(highSpeed)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_high_speed);
                } else if (dpText.contains(automatic)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_automatic);
                } else if (dpText.contains(AI)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_automatic);
                } else if (dpText.contains(intelligent)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_automatic);
                } else {
                    // Text that matches no word gets the default icon.
                    speedHolder.image_speed.setImageResource(R.mipmap.model_default);
                }
            } else {
                speedHolder.image_speed.setImageResource(R.mipmap.model_default);
            }
        }
        // The click sends the parameter captured at bind time together with mDevice to the
        // listener.
        speedHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice, mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }
}
