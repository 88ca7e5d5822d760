/*
 * Shows a list of speed parameters as rows, each with its text and an icon chosen by matching that
 * text against localized speed words. Tapping a row hands its parameter and the device to the
 * listener. The constructor reads seven words once from the application context, and
 * onBindViewHolder tests each row's text against them in a fixed order, where the first match
 * wins. getItemCount returns zero for a null list, so the adapter can be attached before data
 * exists.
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

public class SelectChuShiSpeedParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Parameter> mDataList;
    SelectParameterListener mSelectParameterListener;
    /**
     * Device sent back with every selected parameter; binding itself never reads it.
     */
    ProjectListResponse.Device mDevice;

    public SelectChuShiSpeedParameterAdapter(Context context, ProjectListResponse.Device device,List<Parameter> dataList, SelectParameterListener selectParameterListener) {
        this.context = context;
        this.mDevice = device;
        this.mDataList = dataList;
        this.mSelectParameterListener = selectParameterListener;
        // All match words are fetched here once, from the application-wide context rather than the
        // context argument, so each bind only does string searches.
        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);
        automatic = MyApplication.context.getString(R.string.automatic);
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
    }

    /**
     * Each speed has two wordings (for example low and lowSpeed); a text containing either one
     * selects the same icon.
     */
    private String lowSpeed;
    private String mediumSpeed;
    private String highSpeed;
    private String automatic;
    private String low;
    private String middle;
    private String high;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout parameters from the item layout, and
        // RecyclerView supplies default ones; the lint warning for this is suppressed.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.select_speed_parameter_item, null);
        return new SelectSpeedParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSpeedParameterHolder speedHolder = (SelectSpeedParameterHolder) holder;
        Parameter mParameter = mDataList.get(position);
        if (mParameter != null) {
            String dpText = mParameter.getDpText();
            if (dpText != null) {
                speedHolder.text_speed.setText(dpText);


                // Automatic is tested first, so a text that contains both the automatic word and a
                // speed word, such as automatic plus low, gets model_automatic.
                if (dpText.contains(automatic)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_automatic);
                } else if (dpText.contains(low) || dpText.contains(lowSpeed)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_low_speed);
                } else if (dpText.contains(middle) || dpText.contains(mediumSpeed)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_medium_speed);
                } else if (dpText.contains(high) || dpText.contains(highSpeed)) {
                    speedHolder.image_speed.setImageResource(R.mipmap.model_high_speed);
                } else {
                    // Unmatched text and null text, below, both set the generic mode icon, so a
                    // recycled holder does not keep the previous row's image.
                    speedHolder.image_speed.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                }
            } else {
                speedHolder.image_speed.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
            }
        }
        // The click passes the parameter captured at bind time together with mDevice; a null list
        // entry is passed on as null.
        speedHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice, mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder for it.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }
}
