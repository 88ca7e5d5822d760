/*
 * Shows one RecyclerView row per fan-speed parameter, with the parameter's text and an icon. The
 * base icon is chosen by matching the text against localized words loaded at construction. The row
 * whose dpValue equals fanset then gets a highlighted icon: the cool set when parentDeviceMode is
 * 1, and the hot set for any other mode. Tapping a row passes its parameter to the listener. The
 * setters only change fields, so the caller must request a rebind for new values to show.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.MrdqlgRoomSpeedHolder;
import com.dalranix.second.menred.listener.MrdqlgRoomSpeedListener;

import java.util.List;

public class MrdqlgRoomSpeedAdapter extends RecyclerView.Adapter<MrdqlgRoomSpeedHolder> {
    Context context=null;
    List<Parameter> parameterList=null;
    /**
     * dpValue of the current speed; 0, 1, 2 and 3 have highlight icons, and other values leave
     * every row on its base icon.
     */
    int fanset;
    /**
     * 1 selects the cool highlight icons; every other value selects the hot ones.
     */
    int parentDeviceMode;
    MrdqlgRoomSpeedListener listener;
    /**
     * Localized words compared with each parameter's dpText; loaded once from
     * MyApplication.context, which must be set before construction.
     */
    private String  low;
    private String middle;
    private String high;
    private String automatic;
    private String AI;
    private String intelligent;

    public MrdqlgRoomSpeedAdapter(Context context, List<Parameter> parameterList,int fanset,int parentDeviceMode, MrdqlgRoomSpeedListener listener) {
        this.context = context;
        this.parameterList = parameterList;
        this.fanset=fanset;
        this.parentDeviceMode=parentDeviceMode;
        this.listener=listener;
        low= MyApplication.context.getString(R.string.low);
        middle=MyApplication.context.getString(R.string.middle);
        high=MyApplication.context.getString(R.string.high);
        automatic=MyApplication.context.getString(R.string.automatic);
        AI=MyApplication.context.getString(R.string.AI);
        intelligent=MyApplication.context.getString(R.string.intelligent);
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

    public int getParentDeviceMode() {
        return parentDeviceMode;
    }

    public void setParentDeviceMode(int parentDeviceMode) {
        this.parentDeviceMode = parentDeviceMode;
    }

    @Override
    public MrdqlgRoomSpeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_room_speed_item,parent,false);
        return new MrdqlgRoomSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MrdqlgRoomSpeedHolder holder, int position) {
        // Final so the click listener reports this parameter; a null entry skips all text and icon
        // updates but still gets a click listener that passes null.
        final Parameter parameter=parameterList.get(position);
        if(parameter!=null){
            String name=parameter.getDpText();
            if(name!=null){
                holder.speed_text.setText(name);
                // The checks run in order and the first match wins, so a text containing both the
                // low and high words gets the low icon; text that matches nothing also gets the
                // low icon.
                if(name.contains(low)){//低速
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }
                else if(name.contains(middle)){//中速
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_medium_speed);
                }
                else if(name.contains(high)){//高速
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_high_speed);
                }
                else if(name.contains(automatic)){//自然速
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }
                else if(name.contains(AI)){//自然速
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }
                else if(name.contains(intelligent)){//自然速
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }
                else{
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }
                // The highlight replaces the base icon only on the row whose dpValue equals
                // fanset, and only for fanset 0 to 3. Example: mode 1, fanset 2 and a row with
                // dpValue 2 shows mrdqlg_cool_medium_speed.
                if(parentDeviceMode==1){
                    if(parameter.getDpValue()==fanset) {//当前风速 0自然风 1  2  3高风
                        if (fanset == 0) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_natural_speed);
                        }
                        else if(fanset==1){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_low_speed2);
                        }
                        else if(fanset==2){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_medium_speed);
                        }
                        else if(fanset==3){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_high_speed);
                        }
                    }
                }
                else if(parentDeviceMode==2){
                    if(parameter.getDpValue()==fanset) {//当前风速 0自然风 1  2  3高风
                        if (fanset == 0) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_natural_speed);
                        }
                        else if(fanset==1){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_low_speed);
                        }
                        else if(fanset==2){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_medium_speed);
                        }
                        else if(fanset==3){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_high_speed);
                        }
                    }
                }
                else{
                    // Modes other than 1 and 2 use the same hot icons as mode 2.
                    if(parameter.getDpValue()==fanset) {//当前风速 0自然风 1  2  3高风
                        if (fanset == 0) {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_natural_speed);
                        }
                        else if(fanset==1){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_low_speed);
                        }
                        else if(fanset==2){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_medium_speed);
                        }
                        else if(fanset==3){
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_high_speed);
                        }
                    }
                }

            }
        }
        // Set on every bind and outside the null checks, so a recycled row always reports its
        // current parameter; the listener is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickSpeed(parameter);
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(parameterList!=null){
            return parameterList.size();
        }
        else{
            return 0;
        }
    }
}
