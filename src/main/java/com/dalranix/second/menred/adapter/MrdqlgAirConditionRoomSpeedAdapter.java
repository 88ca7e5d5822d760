/*
 * Shows the fan-speed choices of an air-conditioning room as rows, one per Parameter, each with
 * its label and a speed icon. onBindViewHolder picks the icon in two passes. First it matches the
 * row's text against localized speed words to choose a black icon. Then, if the row's value equals
 * fanset, it swaps in a cooling or heating icon chosen by runState. fanset and runState are only
 * read at bind time, so the caller must refresh the adapter after changing them. Tapping a row
 * hands its Parameter to the listener.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.MrdqlgAirConditionRoomSpeedHolder;
import com.dalranix.second.menred.listener.MrdqlgRoomSpeedListener;

import java.util.List;

public class MrdqlgAirConditionRoomSpeedAdapter extends RecyclerView.Adapter<MrdqlgAirConditionRoomSpeedHolder> {

    Context context = null;
    List<Parameter> parameterList = null;
    /**
     * Speed value currently set on the device. Each row's dpValue is compared with it, and only
     * the values 0 to 3 have highlight icons; any other value leaves the black icon from the first
     * pass.
     */
    int fanset;
    /**
     * Picks the highlight icon set: 1 gives cool icons, 2 gives hot icons, and any other value
     * also gives cool icons, with a different low-speed image from the one used for 1.
     */
    int runState;
    MrdqlgRoomSpeedListener listener;

    /**
     * Localized speed words used for substring matching in onBindViewHolder. They are read once in
     * the constructor, so labels are matched against the language that was active at that moment.
     */
    private String low;
    private String middle;
    private String high;
    private String automatic;
    private String AI;
    private String intelligent;

    public MrdqlgAirConditionRoomSpeedAdapter( Context context, List<Parameter> parameterList,int fanset,int runState, MrdqlgRoomSpeedListener listener) {
        this.context = context;
        this.parameterList = parameterList;
        this.fanset = fanset;
        this.runState = runState;
        this.listener = listener;

        // The words are loaded through MyApplication.context, not the context passed to the
        // constructor.
        this.low = MyApplication.context.getString(R.string.low);
        this.middle = MyApplication.context.getString(R.string.middle);
        this.high = MyApplication.context.getString(R.string.high);
        this.automatic = MyApplication.context.getString(R.string.automatic);
        this.AI = MyApplication.context.getString(R.string.AI);
        this.intelligent = MyApplication.context.getString(R.string.intelligent);

    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Parameter> getParameterList() {
        return parameterList;
    }

    public void setParameterList(List<Parameter> parameterList) {
        this.parameterList = parameterList;
    }

    public int getFanset() {
        return fanset;
    }

    public void setFanset(int fanset) {
        this.fanset = fanset;
    }

    /**
     * Despite the getter's name, this returns runState, the value that chooses between cool and
     * hot highlight icons.
     */
    public int getParentDeviceMode() {
        return runState;
    }

    public void setParentDeviceMode(int runState) {
        this.runState = runState;
    }

    @Override
    public MrdqlgAirConditionRoomSpeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_air_condition_room_speed_item,parent,false);
        return new MrdqlgAirConditionRoomSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(MrdqlgAirConditionRoomSpeedHolder holder, int position) {
        // getItemCount reports 0 for a null list, so this get is reached only when the list
        // exists.
        final Parameter parameter = parameterList.get(position);
        if (parameter != null){
            String dpText = parameter.getDpText();
            if (dpText != null){
                holder.speed_text.setText(dpText);
                // The first matching word wins, so the order of these checks matters: a label
                // containing both the low word and the AI word gets the low icon. A label with no
                // known word also falls back to the low icon.
                if (dpText.contains(low)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }else if (dpText.contains(middle)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_medium_speed);
                }else if (dpText.contains(high)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_high_speed);
                }
                else if (dpText.contains(automatic)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }else if (dpText.contains(AI)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }else if (dpText.contains(intelligent)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }else {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }

                // This second pass only overrides the icon on the row whose dpValue equals fanset.
                // For example, with runState 2 and fanset 2, the row whose dpValue is 2 shows the
                // hot medium icon and every other row keeps its black icon.
                if (runState == 1){
                    if (parameter.getDpValue() == fanset){
                        if (fanset == 0){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_natural_speed);
                        }else if (fanset == 1){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_low_speed2);
                        }else if (fanset == 2){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_medium_speed);
                        }else if (fanset == 3){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_high_speed);
                        }
                    }
                }else if (runState == 2){
                    if (parameter.getDpValue() == fanset){
                        if (fanset == 0){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_natural_speed);
                        }else if (fanset == 1){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_low_speed);
                        }else if (fanset == 2){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_medium_speed);
                        }else if (fanset == 3){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_high_speed);
                        }
                    }
                }else {
                    // Any runState other than 1 or 2 takes this branch. It matches the cooling
                    // branch except that fanset 1 uses a different low-speed resource.
                    if (parameter.getDpValue() == fanset){
                        if (fanset == 0){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_natural_speed);
                        }else if (fanset == 1){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_low_speed);
                        }else if (fanset == 2){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_medium_speed);
                        }else if (fanset == 3){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_high_speed);
                        }
                    }
                }


            }
        }
        // The click listener is attached on every bind, even when the Parameter is null, in which
        // case onClickSpeed receives null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickSpeed(parameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (parameterList != null){
            return parameterList.size();
        }
        return 0;
    }
}
