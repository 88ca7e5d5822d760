/*
 * Binds air switch warning messages to rows that show the device name, the message text and its
 * send time, and lets a row slide sideways to reveal a delete action. Messages whose level is
 * error get a fixed text color. Tapping a row toggles its select flag, and isXianShi decides
 * whether the select icon shows at all. Delete taps go to the listener set by
 * setItemClickListener. Sliding is run by ItemSlideHelperjz, which the adapter registers on attach
 * and answers through the Callback methods; those methods read the RecyclerView saved at that
 * point.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.GetHistoryMessageResponsejz;
import com.mitanex.wy.holderjz.AirSwitchWarningMessageHolderjz;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.List;

public class AirSwitchWarningMessageAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {
    Context context;
    List<GetHistoryMessageResponsejz.MsgbodyBean> data;
    LayoutInflater layoutInflater;
    ItemClickListenerjz mItemClickListener;
    public String mDeviceName;
    /**
     * Text color of the first holder made, as the layout defines it. Rows that are not errors are
     * reset to it, so a recycled row painted for an error does not keep that color.
     */
    private ColorStateList mDefaultContentColor;

    public AirSwitchWarningMessageAdapterjz(Context context, List<GetHistoryMessageResponsejz.MsgbodyBean> data, String deviceName) {
        this.context = context;
        this.data = data;
        this.mDeviceName = deviceName;
        layoutInflater = LayoutInflater.from(context);
    }
    public void setItemClickListener(ItemClickListenerjz itemClickListener){
        this.mItemClickListener = itemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.air_switch_warning_message_item, parent, false);
        AirSwitchWarningMessageHolderjz newHolder = new AirSwitchWarningMessageHolderjz(view);
        if (mDefaultContentColor == null) {
            mDefaultContentColor = newHolder.message_content.getTextColors();
        }
        return newHolder;
    }
    /**
     * Replaces the list without notifying; the rows change only after a notify call.
     */
    public void setdata(List<GetHistoryMessageResponsejz.MsgbodyBean> data){
        this.data = data;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AirSwitchWarningMessageHolderjz myHolder = (AirSwitchWarningMessageHolderjz) holder;
        final GetHistoryMessageResponsejz.MsgbodyBean m = data.get(position);

        myHolder.title_text.setText(mDeviceName);
        myHolder.message_content.setText(m.getContent());
        myHolder.message_time.setText(m.getSendtime());
        //添加颜色
        if (m.getLevel().equals("error")){
            myHolder.message_content.setTextColor(Color.parseColor("#FE3B2F"));
        }else {
            myHolder.message_content.setTextColor(mDefaultContentColor);
        }
        if (m.isSelect()){
            myHolder.select.setImageResource(R.mipmap.ic_blue_selected);
        }else {
            myHolder.select.setImageResource(R.mipmap.ic_blue_unselected);
        }
        if (m.isXianShi()){
            myHolder.select.setVisibility(View.VISIBLE);
        }else {
            myHolder.select.setVisibility(View.GONE);
        }

        // The listener gets the bound position and must be set before any delete tap.
        myHolder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onRightDeleteClick(position);
            }
        });
        // Flips the message's select flag and redraws every row so the icon follows.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m.isSelect()){
                    m.setSelect(false);
                    notifyDataSetChanged();
                }else {
                    m.setSelect(true);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * The slide distance is the layout width of the second child when the row is a LinearLayout
     * with exactly two children; any other row gives 0.
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder)
    {
        if (holder.itemView instanceof LinearLayout)
        {
            LinearLayout ll = (LinearLayout) holder.itemView;
            if (ll.getChildCount() == 2)
            {
                return ll.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    /**
     * Uses the RecyclerView saved in onAttachedToRecyclerView, so this method and findTargetView
     * only work after the adapter is attached.
     */
    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {return mRecyclerView.getChildViewHolder(childView);}

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private RecyclerView mRecyclerView;

    /**
     * Saves the list for the Callback methods and adds a new slide helper to it; each attach adds
     * another helper.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        final ItemSlideHelperjz touchHelper = new ItemSlideHelperjz(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(touchHelper);
    }
//获取数据
    public List<GetHistoryMessageResponsejz.MsgbodyBean> getData(){
        return this.data;
    }

}
