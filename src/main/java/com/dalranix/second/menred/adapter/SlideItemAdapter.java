/*
 * Shows the users of a door lock as swipeable rows, each with a remark or user id, a level label
 * and icon, an entry-type label and icon, and right-side buttons for delete, setting a remark and,
 * for level 3, adding an emergency contact. When attached to a RecyclerView it registers an
 * ItemSlideHelper touch listener and acts as that helper's callback: it supplies each row's slide
 * range and maps touch points to rows through the stored RecyclerView. On every bind the
 * right-hand area is resized to fit the buttons that row's level shows. Taps are forwarded with
 * the row position to the ItemClickListener.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.doorlock.LockUser;
import com.dalranix.second.menred.holder.TextVH;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.List;

public class SlideItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    private Context mContext;
    private List<LockUser.MsgbodyBean> msgbodyBeanList;
    private ItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mSlideHelper;
    private String[] userlever = {"管理员", "普通用户", "胁迫报警"};
    private String[] lockusertype = {"指纹", "密码", "感应卡", "临时密码"};
    /**
     * Filled only by setItemClickListener; until it runs they are null and the level and type
     * labels bind as empty text.
     */
    private String administrator ,normalUser,duressAlarm,fingerprint,password,proximityCard,temporaryPassword;

    public SlideItemAdapter(Context context, List<LockUser.MsgbodyBean> msgbodyBeanList) {
        this.mContext = context;
        this.msgbodyBeanList = msgbodyBeanList;
    }

    /**
     * Besides storing the listener, this loads all seven label strings from the application
     * context.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        administrator = MyApplication.context.getString(R.string.administrator);
        normalUser = MyApplication.context.getString(R.string.normalUser);
        duressAlarm = MyApplication.context.getString(R.string.duressAlarm);
        fingerprint = MyApplication.context.getString(R.string.fingerprint);
        password = MyApplication.context.getString(R.string.password);
        proximityCard = MyApplication.context.getString(R.string.proximityCard);
        temporaryPassword = MyApplication.context.getString(R.string.temporaryPassword);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false);
        return new TextVH(view);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must be non-null from construction and after
        // every setData call.
        return msgbodyBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
        TextVH vh = (TextVH) holder;
        // Each listener captures the bound position p, so a tap reports the position from this
        // row's last bind.
        vh.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three action buttons below call the listener without this check, so a
                // listener must be set before they can be tapped.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, p);
                }
            }
        });
        vh.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onRightDeleteClick(p);
            }
        });
        vh.text_set_bei_zhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onRightSetRemarkClick(p);
            }
        });
        vh.text_set_emergency_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onRightAddEmergencyContactClick(p);
            }
        });
        LockUser.MsgbodyBean msgbodyBean = msgbodyBeanList.get(p);
        String remark = msgbodyBean.getRemark();
        int userid = msgbodyBean.getUserid();
        // A null or blank remark falls back to the user id. A userid of 0 clears the text.
        if (remark == null || remark.trim().length() == 0) {
            if (userid != 0) {
                vh.text_bei_zhu.setText(String.valueOf(userid));
            } else {
                vh.text_bei_zhu.setText("");
            }
        } else {
            vh.text_bei_zhu.setText(remark);
        }
        int level = msgbodyBean.getLevel();
        // Levels 1 and 2 hide the emergency-contact button, tag the item view "noxiepo" and size
        // the right area to remark plus delete; level 3 shows it, tags "xiepo" and adds its width,
        // e.g. widths 60, 60 and 80 give 200. Any other level keeps the icon, label, tag and width
        // from the row's previous bind.
        switch (level) {
            case 1: {
                vh.image_head.setImageResource(R.mipmap.ic_zhu_ren);
                vh.text_lock_level.setText(administrator);
                vh.text_set_emergency_contact.setVisibility(View.GONE);
                vh.itemView.setTag("noxiepo");
                // Widths are read from the buttons' layout params, so they are the declared sizes,
                // not measured ones.
                ViewGroup.LayoutParams layoutParams = vh.item_right.getLayoutParams();
                int right_width = vh.text_set_bei_zhu.getLayoutParams().width
                        + vh.text_delete.getLayoutParams().width;
                layoutParams.width = right_width;
                vh.item_right.setLayoutParams(layoutParams);
                break;
            }
            case 2: {
                vh.image_head.setImageResource(R.mipmap.ic_other_user);
                vh.text_lock_level.setText(normalUser);
                vh.text_set_emergency_contact.setVisibility(View.GONE);
                vh.itemView.setTag("noxiepo");
                ViewGroup.LayoutParams layoutParams = vh.item_right.getLayoutParams();
                int right_width = vh.text_set_bei_zhu.getLayoutParams().width
                        + vh.text_delete.getLayoutParams().width;
                layoutParams.width = right_width;
                vh.item_right.setLayoutParams(layoutParams);
                break;
            }
            case 3: {
                vh.image_head.setImageResource(R.mipmap.ic_other_user);
                vh.text_lock_level.setText(duressAlarm);
                vh.text_set_emergency_contact.setVisibility(View.VISIBLE);
                vh.itemView.setTag("xiepo");
                ViewGroup.LayoutParams layoutParams = vh.item_right.getLayoutParams();
                int right_width = vh.text_set_bei_zhu.getLayoutParams().width
                        + vh.text_delete.getLayoutParams().width
                        + vh.text_set_emergency_contact.getLayoutParams().width;
                layoutParams.width = right_width;
                vh.item_right.setLayoutParams(layoutParams);
                break;
            }
        }
        int type = msgbodyBean.getType();

        // Types 1 to 4 pick the entry-type icon and label; 2 and 4 share one icon and differ only
        // in label. Any other value keeps the previous bind's icon and label.
        switch (type){
            case 1:
                vh.image_lock_user_type.setImageResource(R.mipmap.ic_zhi_wen);
                vh.text_lock_user_type.setText(fingerprint);
                break;
            case 2:
                vh.image_lock_user_type.setImageResource(R.drawable.ic_shou_shi_mi_ma);
                vh.text_lock_user_type.setText(password);
                break;
            case 3:
                vh.image_lock_user_type.setImageResource(R.drawable.ic_ka);
                vh.text_lock_user_type.setText(proximityCard);
                break;
            case 4:
                vh.image_lock_user_type.setImageResource(R.drawable.ic_shou_shi_mi_ma);
                vh.text_lock_user_type.setText(temporaryPassword);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the slide helper's callbacks can look up child views and their holders.
        mRecyclerView = recyclerView;
        //创建ItemTouchHelper，这里使用自定义的ItemSlideHelper
        mSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        //ItemTouchHelper辅助类监听RecyclerView
        recyclerView.addOnItemTouchListener(mSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing and dropping the helper keeps a detached adapter from leaving its touch
        // listener on the RecyclerView; a later attach creates a new helper.
        if (mSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mSlideHelper);
            mSlideHelper = null;
        }
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The range is the declared width of the second child, and only when the item view is a
        // LinearLayout with exactly two children; any other layout gives 0. For example, a second
        // child declared 200 wide gives a range of 200.
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Relies on onAttachedToRecyclerView having stored the RecyclerView.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the topmost child under the point, or null when no child lies there.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    public void setData(List<LockUser.MsgbodyBean> msgbodyBeans){
        // Swaps the list reference and redraws every row; no per-item change events are sent.
        this.msgbodyBeanList = msgbodyBeans;
        notifyDataSetChanged();
    }
}
