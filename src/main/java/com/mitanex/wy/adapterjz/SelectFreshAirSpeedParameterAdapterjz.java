/*
 * Lists fan-speed choices for a fresh-air device in a RecyclerView. Each row shows a Parameter's
 * dpText with an icon chosen by substring match against localized speed labels read in the
 * constructor. Tapping a row passes the device and that Parameter to SelectParameterListenerjz.
 * The row count follows the list, or is zero when the list is null.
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

public class SelectFreshAirSpeedParameterAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;
    SelectParameterListenerjz mSelectParameterListener;

    /**
     * These labels are fixed at construction from the application context and compared as
     * substrings of dpText in onBindViewHolder.
     */
    private String low;//低风
    private String middle;//中风
    private String high;//高风
    private String automatic;//自动
    private String AI;//AI
    private String intelligent;//智能

    public SelectFreshAirSpeedParameterAdapterjz(Context context, ProjectListResponse.Device mDevice, List<Parameter> mDataList, SelectParameterListenerjz mSelectParameterListener) {
        this.context = context;
        this.mDevice = mDevice;
        this.mDataList = mDataList;
        this.mSelectParameterListener = mSelectParameterListener;

        low= MyApplication.context.getString(R.string.low);
        middle=MyApplication.context.getString(R.string.middle);
        high= MyApplication.context.getString(R.string.high);

        automatic= MyApplication.context.getString(R.string.automatic);
        AI=MyApplication.context.getString(R.string.AI);
        intelligent=MyApplication.context.getString(R.string.intelligent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item root are not applied.
        View view = View.inflate(context, R.layout.select_speed_parameter_item,null);
        SelectSpeedParameterHolderjz selectSpeedParameterHolderjz = new SelectSpeedParameterHolderjz(view);
        return selectSpeedParameterHolderjz;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSpeedParameterHolderjz selectSpeedParameterHolderjz = (SelectSpeedParameterHolderjz) holder;
        Parameter mParameter = mDataList.get(position);
        selectSpeedParameterHolderjz.text_speed.setText(mParameter.getDpText());

        // Null text gets the default icon, so a recycled holder does not keep the previous row's icon.
        String dpText;
        if (mParameter != null && (dpText = mParameter.getDpText()) != null) {
            // First match wins in the order low, middle, high, then automatic, AI and intelligent,
            // and the last three share model_automatic. For example, a text containing both the
            // low and high labels shows model_low_speed.
            if (dpText.contains(low)){
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_low_speed);
            }else if (dpText.contains(middle)){
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_medium_speed);
            }else if (dpText.contains(high)){
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_high_speed);
            }else if (dpText.contains(automatic)){
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_automatic);
            }else if (dpText.contains(AI)){
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_automatic);
            }else if (dpText.contains(intelligent)){
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_automatic);
            }else {
                // Text with no known label falls back to model_default, the same icon the null
                // branch uses, so every bind sets an icon.
                selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_default);
            }
        } else {
            selectSpeedParameterHolderjz.image_speed.setImageResource(R.mipmap.model_default);
        }

        // The listener is reassigned on every bind, so the captured Parameter matches the row now
        // shown.
        selectSpeedParameterHolderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice,mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (mDataList!=null){
            return mDataList.size();
        }
        return 0;
    }
}
