/*
 * Lists one device's warning messages in a RecyclerView. Each row carries the same device name as
 * its title, a content color set by the message level, a selection icon, tap-to-toggle selection,
 * and a delete button on the right that a swipe reveals. Swiping is run by an ItemSlideHelper that
 * is created when the adapter attaches to a RecyclerView. The helper calls back through
 * getHorizontalRange, getChildViewHolder and findTargetView, and both of the last two use the
 * attached mRecyclerView. Selection and icon visibility live on each MsgbodyBean, so callers
 * change the beans and the adapter redraws from them.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.GetHistoryMessageResponse;
import com.dalranix.second.menred.holder.AirSwitchWarningMessageHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.List;

public class AirSwitchWarningMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {


    /**
     * Shared with the caller; setdata swaps the reference without notifying, so the caller must
     * refresh the list itself.
     */
    List<GetHistoryMessageResponse.MsgbodyBean> data;

    Context context;
    /**
     * Receives delete taps; it has to be set before any delete button is pressed.
     */
    ItemClickListener mItemClickListener;
    LayoutInflater layoutInflater;
    public String mDeviceName;
    /**
     * Text colors of message_content as first inflated, kept so that a holder reused from an
     * "error" row can be put back to the default color.
     */
    private ColorStateList mDefaultContentColors;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public AirSwitchWarningMessageAdapter(Context context, List<GetHistoryMessageResponse.MsgbodyBean> data, String deviceName) {
        this.context = context;
        this.data = data;
        mDeviceName = deviceName;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.air_switch_warning_message_item, parent, false);
        AirSwitchWarningMessageHolder holder = new AirSwitchWarningMessageHolder(view);
        // Captured from the first holder only, since every holder comes from the same layout.
        if (mDefaultContentColors == null) {
            mDefaultContentColors = holder.message_content.getTextColors();
        }
        return holder;
    }


    public void setdata(List<GetHistoryMessageResponse.MsgbodyBean> data){

        this.data=data;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AirSwitchWarningMessageHolder airSwitchHolder = (AirSwitchWarningMessageHolder) holder;
        GetHistoryMessageResponse.MsgbodyBean m=data.get(position);
        airSwitchHolder.title_text.setText(mDeviceName);
        airSwitchHolder.message_content.setText(m.getContent());
        airSwitchHolder.message_time.setText(m.getSendtime());
        // The "error" level gets a fixed highlight color, and every other level resets to the
        // captured default. The reset is needed because holders are reused.
        if(m.getLevel().equals("error")){
            airSwitchHolder.message_content.setTextColor(Color.parseColor("#FE3B2F"));
        } else {
            airSwitchHolder.message_content.setTextColor(mDefaultContentColors);
        }

        /**
         * 根据m的选择状态显示选中或未选中图标
         */
        if (m.isSelect()){
            airSwitchHolder.select.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            airSwitchHolder.select.setImageResource(R.mipmap.ic_blue_unselected);
        }

        // isXianShi decides whether the selection icon shows at all, apart from whether it is
        // selected.
        if (m.isXianShi()){
            airSwitchHolder.select.setVisibility(View.VISIBLE);
        } else {
            airSwitchHolder.select.setVisibility(View.GONE);
        }
        airSwitchHolder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position bound at this time; the listener decides what to delete.
                mItemClickListener.onRightDeleteClick(position);
            }
        });

        /**
         * 点击事件设置给内容体视图
         */
        airSwitchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the bean's flag and redrawing every row refreshes the icon through the
                // selection branch above.
                if (m.isSelect()){
                    m.setSelect(false);
                    notifyDataSetChanged();
                } else {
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
     * 此处重写 getHorizontalRange ，获取右边功能布局宽度。
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The range is the declared layout width of the second child, which is the action area.
        // For example, a LinearLayout row with two children whose second child is 80px wide gives
        // 80. Any other row shape gives 0, so that row cannot slide.
        if(holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if( viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }


    /**
     * 获取itemView，这段代码是ItemSlideHelper中使用的。
     */
    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View v) {
        return mRecyclerView.getChildViewHolder(v);
    }


    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }
    /**
     * 获取mRecyclerView，这段代码是ItemSlideHelper中使用的
     */
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;

    @Override
    public void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
        super.onAttachedToRecyclerView(mRecyclerView);
        this.mRecyclerView = mRecyclerView;
        // A new helper is made on each attach and registered as a touch listener so it receives
        // the swipe gestures.
        mItemSlideHelper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        this.mRecyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView mRecyclerView) {
        super.onDetachedFromRecyclerView(mRecyclerView);
        // Unregisters the helper from the RecyclerView passed in.
        mRecyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }

    public List<GetHistoryMessageResponse.MsgbodyBean> getData() {
        return data;
    }
}
