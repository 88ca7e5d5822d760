/*
 * Lists door-lock users as rows that slide sideways to reveal action buttons: set remark, delete
 * and, for level 3 users, add emergency contact. The adapter is also the callback of
 * ItemSlideHelperjz, which it registers as a touch listener when attached to a RecyclerView. The
 * helper asks it for the view under a touch, that view's holder and how far it may slide. Binding
 * sets each row's text, icons and button-strip width from the user's level and unlock type, and
 * button taps go to ItemClickListenerjz with the row position.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.doorlock.LockUserjz;
import com.mitanex.wy.holderjz.TextVHjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.List;

/**
 * 滑动删除item的支持类
 */
public class SlideItemAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {

    /**
     * This list must be non-null, since getItemCount and bind read it with no check; setData
     * replaces it.
     */
    private List<LockUserjz.MsgbodyBean> msgbodyBeanList;

    /**
     * The seven label fields are filled in setItemClickListener, not in the constructor.
     */
    private String administrator;//管理员
    private String normalUser;
    private String duressAlarm;
    private String fingerprint;//指纹
    private String password;//密码
    private String proximityCard;//感应卡
    private String temporaryPassword;//临时密码


    private String[] userlever = new String[] {"管理员","普通用户","胁迫报警"};
    private String[] lockusertype = new String[] {"指纹","密码","感应卡","临时密码"};

    private Context mContext;
    private ItemClickListenerjz mItemClickListener;

    public SlideItemAdapterjz(Context context, List<LockUserjz.MsgbodyBean> msgbodyBeanList) {
        mContext = context;
        this.msgbodyBeanList = msgbodyBeanList;
    }

    /**
     * Besides storing the listener, this loads every level and unlock-type label, so it must be
     * called before rows bind or the labels stay null. The three right-side buttons also call the
     * listener with no null check.
     */
    public void setItemClickListener(ItemClickListenerjz mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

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
        return new TextVHjz(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false));
    }

    @Override
    public int getItemCount() {
        return msgbodyBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextVHjz textVH = ((TextVHjz) holder);
        // Only the main-area click checks for a missing listener.
        textVH.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        textVH.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onRightDeleteClick(position);
            }
        });

        textVH.text_set_bei_zhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onRightSetRemarkClick(position);
            }
        });

        textVH.text_set_emergency_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onRightAddEmergencyContactClick(position);
            }
        });

        LockUserjz.MsgbodyBean msgbodyBean = msgbodyBeanList.get(position);
        String remark = msgbodyBean.getRemark();
        int userid = msgbodyBean.getUserid();
        //显示备注, 显示用户id
        if (remark == null || remark.trim().length() == 0) {
            if (userid != 0) {
                textVH.text_bei_zhu.setText(String.valueOf(userid));
            } else {
                textVH.text_bei_zhu.setText("");
            }
        } else {
            textVH.text_bei_zhu.setText(remark);
        }
        //显示用户等级

        int level = msgbodyBean.getLevel();
        // Levels 1 and 2 get a two-button strip and level 3 adds the emergency contact button. Any
        // other level changes none of these views, so a recycled row keeps the previous user's
        // values.
        switch (level) {
            case 1:
                textVH.image_head.setImageResource(R.mipmap.ic_zhu_ren);
                textVH.text_lock_level.setText(administrator);
                textVH.text_set_emergency_contact.setVisibility(View.GONE);
                // The tag value set for levels 1 and 2 differs from the one set for level 3, so
                // code holding the item view can tell the level 3 rows apart.
                textVH.itemView.setTag("noxiepo");
                ViewGroup.LayoutParams params1 = textVH.item_right.getLayoutParams();
                // The strip width is the sum of the visible buttons' layout widths: remark 80 plus
                // delete 80 gives 160. The buttons need fixed layout widths for this sum to be a
                // pixel width, and getHorizontalRange reports it when item_right is the item
                // view's second child.
                params1.width = textVH.text_set_bei_zhu.getLayoutParams().width +
                        textVH.text_delete.getLayoutParams().width;
                textVH.item_right.setLayoutParams(params1);
                break;
            case 2:
                textVH.image_head.setImageResource(R.mipmap.ic_other_user);
                textVH.text_lock_level.setText(normalUser);
                textVH.text_set_emergency_contact.setVisibility(View.GONE);
                textVH.itemView.setTag("noxiepo");
                ViewGroup.LayoutParams params2 = textVH.item_right.getLayoutParams();
                params2.width = textVH.text_set_bei_zhu.getLayoutParams().width +
                        textVH.text_delete.getLayoutParams().width;
                textVH.item_right.setLayoutParams(params2);
                break;
            case 3:
                textVH.image_head.setImageResource(R.mipmap.ic_other_user);
                textVH.text_lock_level.setText(duressAlarm);
                textVH.text_set_emergency_contact.setVisibility(View.VISIBLE);
                textVH.itemView.setTag("xiepo");
                ViewGroup.LayoutParams params3 = textVH.item_right.getLayoutParams();
                // The emergency contact button is visible at this level, so its width joins the
                // sum: 80 + 80 + 80 gives 240.
                params3.width = textVH.text_set_bei_zhu.getLayoutParams().width +
                        textVH.text_delete.getLayoutParams().width +
                        textVH.text_set_emergency_contact.getLayoutParams().width;
                textVH.item_right.setLayoutParams(params3);
                break;
        }

        //设置锁用户的开锁方式
        int type = msgbodyBean.getType();
        // Types 1 to 4 set an icon and a label; types 2 and 4 share one icon and differ only in
        // label, and any other type leaves both views unchanged.
        switch (type) {
            case 1:
                textVH.image_lock_user_type.setImageResource(R.mipmap.ic_zhi_wen);
                textVH.text_lock_user_type.setText(fingerprint);
                break;
            case 2:
                textVH.image_lock_user_type.setImageResource(R.drawable.ic_shou_shi_mi_ma);
                textVH.text_lock_user_type.setText(password);
                break;
            case 3:
                textVH.image_lock_user_type.setImageResource(R.drawable.ic_ka);
                textVH.text_lock_user_type.setText(proximityCard);
                break;
            case 4:
                textVH.image_lock_user_type.setImageResource(R.drawable.ic_shou_shi_mi_ma);
                textVH.text_lock_user_type.setText(temporaryPassword);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is stored before the helper is added, because getChildViewHolder and
        // findTargetView read it. Each attach adds a touch listener, which is removed on detach.
        this.mRecyclerView = recyclerView;
        mSlideHelper = new ItemSlideHelperjz(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // This removes the helper added in onAttachedToRecyclerView, and the null keeps a second
        // detach from removing it again.
        if (mSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mSlideHelper);
            mSlideHelper = null;
        }
    }

    /**
     * This is null until the first attach, so getChildViewHolder and findTargetView must not be
     * called before then.
     */
    private RecyclerView mRecyclerView;
    private ItemSlideHelperjz mSlideHelper;


    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup vg = (ViewGroup) holder.itemView;
            if (vg.getChildCount() == 2) {
                return vg.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the child under the point, in RecyclerView coordinates, or null when no child is
        // there.
        return  mRecyclerView.findChildViewUnder(x, y);
    }

    /**
     * Replaces the list and redraws every row; positions passed to the listener then refer to the
     * new list.
     */
    public void setData(List<LockUserjz.MsgbodyBean> msgbodyBeanList){
        this.msgbodyBeanList = msgbodyBeanList;

        notifyDataSetChanged();
    }

}
