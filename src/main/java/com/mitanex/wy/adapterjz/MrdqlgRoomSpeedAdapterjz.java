/*
 * Lists the selectable fan speeds for a room device as icon-and-label rows and reports a tapped
 * speed to a listener. The base icon for each row is chosen by matching the row's label against
 * localized speed words. When the row's value equals the current fanset, that icon is replaced
 * with a cooling-tinted or heating-tinted version depending on parentDeviceMode. Fanset and mode
 * are plain fields, so a caller that changes them through the setters must refresh the adapter
 * before the highlight moves.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.holderjz.MrdqlgRoomSpeedHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.listener.MrdqlgRoomSpeedListenerjz;

import java.util.List;

/**
 * 风速Adapter
 */
public class MrdqlgRoomSpeedAdapterjz extends RecyclerView.Adapter<MrdqlgRoomSpeedHolderjz>
{
    Context context = null;
    List<Parameter> parameterList = null;
    /**
     * Value of the currently selected speed; compared against each parameter's dp value to decide
     * which row is highlighted.
     */
    int fanset;
    /**
     * Mode of the owning device: 1 selects the cooling icons, and every other value, including 2,
     * selects the heating icons.
     */
    int parentDeviceMode;
    MrdqlgRoomSpeedListenerjz listener;
    /**
     * Localized speed words, loaded once so each bind only does substring matching against them.
     */
    private String low, middle, high, automatic, AI, intelligent;

    public MrdqlgRoomSpeedAdapterjz(Context context, List<Parameter> parameterList, int fanset, int parentDeviceMode, MrdqlgRoomSpeedListenerjz listener)
    {
        this.context = context;
        this.parameterList = parameterList;
        this.fanset = fanset;
        this.parentDeviceMode = parentDeviceMode;
        this.listener = listener;
        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);
        automatic = MyApplication.context.getString(R.string.automatic);
        AI = MyApplication.context.getString(R.string.AI);
        intelligent = MyApplication.context.getString(R.string.intelligent);
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public List<Parameter> getParameterList()
    {
        return parameterList;
    }

    public void setParameterList(List<Parameter> parameterList)
    {
        this.parameterList = parameterList;
    }

    public int getFanset()
    {
        return fanset;
    }

    public void setFanset(int fanset)
    {
        this.fanset = fanset;
    }

    public int getParentDeviceMode()
    {
        return parentDeviceMode;
    }

    public void setParentDeviceMode(int parentDeviceMode)
    {
        this.parentDeviceMode = parentDeviceMode;
    }

    @Override
    public MrdqlgRoomSpeedHolderjz onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View convertView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_room_speed_item, parent, false);
        return new MrdqlgRoomSpeedHolderjz(convertView);
    }

    @Override
    public void onBindViewHolder(final MrdqlgRoomSpeedHolderjz holder, int position)
    {
        final Parameter parameter = parameterList.get(position);
        // A null parameter or label leaves the recycled row's text and image as they were; only
        // the click listener is still rebound.
        if(null != parameter)
        {
            String dpText = parameter.getDpText();
            if(null != dpText)
            {
                holder.speed_text.setText(dpText);

                // The first matching word wins in this order, so a label containing both the low
                // and high words gets the low icon. Labels matching none of them also fall back to
                // the low icon.
                if(dpText.contains(low)) //低速
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }
                else if(dpText.contains(middle)) //中速
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_medium_speed);
                }
                else if(dpText.contains(high)) //高速
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_high_speed);
                }
                else if(dpText.contains(automatic)) //自动
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }
                else if(dpText.contains(AI)) //AI
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }
                else if(dpText.contains(intelligent)) //智能
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_natural_speed);
                }
                else //未知
                {
                    holder.speed_image.setImageResource(R.mipmap.mrdqlg_black_low_speed);
                }
                // The highlight overrides the base icon only for the selected row and only when
                // fanset is 0 to 3. A matching value outside that range keeps the base icon.
                if(parentDeviceMode == 1) //制冷
                {
                    //DPValue等于fanset时为当前选择的风速
                    if(parameter.getDpValue() == fanset)
                    {
                        //根据风速选择图片
                        if(fanset == 0) //自动
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_natural_speed);
                        }
                        else if(fanset == 1) //低速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_low_speed2);
                        }
                        else if(fanset == 2) //中速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_medium_speed);
                        }
                        else if(fanset == 3) //高速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_cool_high_speed);
                        }
                    }
                }
                else if(parentDeviceMode == 2) //制热
                {
                    //DPValue等于fanset时为当前选择的风速
                    if(parameter.getDpValue() == fanset)
                    {
                        //根据风速选择图片
                        if(fanset == 0) //自动
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_natural_speed);
                        }
                        else if(fanset == 1) //低速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_low_speed);
                        }
                        else if(fanset == 2) //中速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_medium_speed);
                        }
                        else if(fanset == 3) //高速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_high_speed);
                        }
                    }
                }
                else //其他模式
                {
                    //DPValue等于fanset时为当前选择的风速
                    if(parameter.getDpValue() == fanset)
                    {
                        //根据风速选择图片
                        if(fanset == 0) //自动
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_natural_speed);
                        }
                        else if(fanset == 1) //低速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_low_speed);
                        }
                        else if(fanset == 2) //中速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_medium_speed);
                        }
                        else if(fanset == 3) //高速
                        {
                            holder.speed_image.setImageResource(R.mipmap.mrdqlg_hot_high_speed);
                        }
                    }
                }
            }
        }

        // The listener is attached outside the null checks, so every row is clickable and reports
        // the parameter it was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClickSpeed(parameter);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows rather than failing.
        if(null != parameterList)
        {
            return parameterList.size();
        }
        return 0;
    }

}
