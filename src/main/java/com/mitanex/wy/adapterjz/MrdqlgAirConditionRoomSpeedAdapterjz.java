/*
 * Shows the fan speed choices of an air conditioner as a list, one Parameter per row, with the
 * speed's text and an icon. The icon first comes from matching the text against localized speed
 * words. The row whose value equals the current fanset then gets a mode-specific icon chosen by
 * runState. Taps pass the row's Parameter to the listener. The setters only store their values,
 * and rows change only after the adapter is notified.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.holderjz.MrdqlgAirConditionRoomSpeedHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.listener.MrdqlgRoomSpeedListenerjz;

import java.util.List;

public class MrdqlgAirConditionRoomSpeedAdapterjz extends RecyclerView.Adapter<MrdqlgAirConditionRoomSpeedHolderjz> {


    Context context = null;
    List<Parameter> parameterList = null;
    /**
     * Current fan speed value. Rows are compared with it through Parameter.getDpValue, and the
     * values 0 to 3 select the natural, low, medium and high icons.
     */
    int fanset;
    /**
     * Run mode, exposed as getParentDeviceMode. 1 picks the cool icon set, 2 the hot set, and any
     * other value also uses the cool set.
     */
    int runState;
    MrdqlgRoomSpeedListenerjz listener;

    public MrdqlgAirConditionRoomSpeedAdapterjz(Context context, List<Parameter> parameterList,int fanset, int runState,MrdqlgRoomSpeedListenerjz listener) {
        this.context = context;
        this.parameterList = parameterList;
        this.fanset = fanset;
        this.runState = runState;
        this.listener = listener;
        // Speed words are read from resources once, so onBindViewHolder matches against the
        // strings of the current language.
        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);
        automatic = MyApplication.context.getString(R.string.automatic);
        AI = MyApplication.context.getString(R.string.AI);
        intelligent = MyApplication.context.getString(R.string.intelligent);
    }

    private String low;
    private String middle;
    private String high;
    private String automatic;
    private String AI;
    private String intelligent;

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

    public int getParentDeviceMode() {
        return runState;
    }

    public void setParentDeviceMode(int runState) {
        this.runState = runState;
    }

    @NonNull
    @Override
    public MrdqlgAirConditionRoomSpeedHolderjz onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_air_condition_room_speed_item, parent, false);

        return new MrdqlgAirConditionRoomSpeedHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MrdqlgAirConditionRoomSpeedHolderjz holder, int position) {

        //1,根据不同状态的不同数据
        Parameter parameter = parameterList.get(position);
        if (parameter != null) {
            String dpText = parameter.getDpText();
            // A null dpText skips both the label and the icons, so the row keeps whatever its
            // recycled holder showed.
            if(dpText != null) {
                holder.speed_text.setText(dpText);
                // Checks run in order and the first contained word wins, so a text holding both
                // the low and the high word gets the low icon. Text with none of the words also
                // falls back to the low icon.
                if(dpText.contains(low)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }else if(dpText.contains(middle)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_medium_speed);
                }else if(dpText.contains(high)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_high_speed);
                }else if(dpText.contains(automatic)
                        || dpText.contains(AI)
                        || dpText.contains(intelligent)){
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }else{
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }
                //制冷模式下判断
                if (runState == 1) {
                    // Only the row matching the active speed is repainted. For example, runState 2
                    // with fanset 2 turns the row whose value is 2 into the hot medium icon. A
                    // fanset outside 0 to 3 keeps the word-based icon.
                    if (parameter.getDpValue() == fanset) {
                        if (fanset == 0) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_natural_speed);
                        } else if (fanset == 1) {
                            // Cool mode uses the cool_low_speed2 image for low speed, while the
                            // other-mode branch below uses cool_low_speed.
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_low_speed2);

                        } else if (fanset == 2) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_medium_speed);

                        } else if (fanset == 3) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_high_speed);
                        }
                    }
                } else if (runState == 2) {
                    if (parameter.getDpValue() == fanset) {
                        if (fanset == 0) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_natural_speed);
                        } else if (fanset == 1) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_low_speed);

                        } else if (fanset == 2) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_medium_speed);
                        } else if (fanset == 3) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_high_speed);
                        }
                    }
                } else {
                    if (parameter.getDpValue() == fanset) {
                        if (fanset == 0) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_natural_speed);
                        } else if (fanset == 1) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_low_speed);
                        } else if (fanset == 2) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_medium_speed);
                        } else if (fanset == 3) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_high_speed);
                        }
                    }

                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parameter may be null here, because the listener is set even when the list holds
                // null at this position.
                listener.onClickSpeed(parameter);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row in that case.
        if (parameterList != null) {
            return parameterList.size();

        } else {
            return 0;
        }
    }
}
