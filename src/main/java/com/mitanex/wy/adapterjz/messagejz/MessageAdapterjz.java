/*
 * Binds messages into rows showing content, send time, a type label and icon, a read marker and a
 * selection mark, with a delete area revealed by sliding sideways. Row taps and delete taps go to
 * the click listener with the bound position, while a tap on the selection mark flips that
 * message's own select flag and redraws the list. The list can be swapped with setdata and read
 * back with getData. Attaching registers a slide helper that this adapter serves through its
 * Callback methods, and detaching removes that same helper.
 */
package com.mitanex.wy.adapterjz.messagejz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.QueryMessageByPageResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.List;

public class MessageAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {
    LayoutInflater layoutInflater;
    Context context;
    List<QueryMessageByPageResponsejz.Message> data;
    ItemClickListenerjz mItemClickListener;
    private RecyclerView mRecyclerView;//关联
    /**
     * Kept so detaching can remove exactly the helper that attaching added.
     */
    private ItemSlideHelperjz mSlideHelper;
    String securityMessage, deviceMessage, eventMessage, otherMessage;
    public MessageAdapterjz(Context context, List<QueryMessageByPageResponsejz.Message> data, ItemClickListenerjz mItemClickListener) {
        this.context = context;
        this.data = data;
        this.mItemClickListener = mItemClickListener;
        layoutInflater = LayoutInflater.from(context);
        // Type labels are resolved once, from MyApplication.context rather than the passed
        // context, and reused for every bind.
        securityMessage = MyApplication.context.getString(R.string.securityMessage);
        deviceMessage = MyApplication.context.getString(R.string.deviceMessage);
        eventMessage = MyApplication.context.getString(R.string.eventMessage);
        otherMessage = MyApplication.context.getString(R.string.otherMessage);
    }

    public void setItemClickListener(ItemClickListenerjz itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_message, parent, false);
        return new MyViewHolder(itemView);
    }

    public void setdata(List<QueryMessageByPageResponsejz.Message> data) {
        // Only swaps the reference; nothing is notified, so the caller must call
        // notifyDataSetChanged or a similar method before the new list shows.
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        QueryMessageByPageResponsejz.Message message = data.get(position);
        final QueryMessageByPageResponsejz.Message m = message;
        // A null entry skips every view update below, but the click listeners are still set.
        if (null != message) {
            String content = message.getContent();
            if (null != content) {
                myViewHolder.message_content.setText(content);
            } else {
                // Cleared rather than skipped because a recycled holder would otherwise keep the
                // previous message's text.
                myViewHolder.message_content.setText("");
            }
            String sendtime = message.getSendtime();
            if (null != sendtime) {
                myViewHolder.message_time.setText(sendtime);
            } else {
                myViewHolder.message_time.setText("");
            }
            int type = message.getType();
            // Types 1, 2, 4 and 8 each pick a label and icon; any other value leaves both views
            // untouched.
            switch (type) {
                case 1:
                    myViewHolder.message_type.setText(securityMessage);
                    myViewHolder.image_type.setImageResource(R.mipmap.ic_message_type_an_fang);
                    break;
                case 2:
                    myViewHolder.message_type.setText(deviceMessage);
                    myViewHolder.image_type.setImageResource(R.mipmap.ic_message_type_she_bei);
                    break;
                case 4:
                    myViewHolder.message_type.setText(eventMessage);
                    myViewHolder.image_type.setImageResource(R.mipmap.ic_message_type_shi_jian);
                    break;
                case 8:
                    myViewHolder.message_type.setText(otherMessage);
                    myViewHolder.image_type.setImageResource(R.mipmap.ic_message_type_qi_ta);
                    break;
            }
            int isread = message.getIsread();
            // An isread of 0 shows shape15; any other value shows shape40.
            if (isread == 0) {
                myViewHolder.image_hong_dian.setImageResource(R.drawable.shape15);
            } else {
                myViewHolder.image_hong_dian.setImageResource(R.drawable.shape40);
            }
            // When isXianShi is true the selection mark takes the place of the right view;
            // INVISIBLE rather than GONE keeps both views' space, so the row does not shift when
            // switching.
            if (message.isXianShi()) {
                myViewHolder.right.setVisibility(View.INVISIBLE);
                myViewHolder.select.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.right.setVisibility(View.VISIBLE);
                myViewHolder.select.setVisibility(View.INVISIBLE);
            }
            if (message.isSelect()) {
                myViewHolder.select.setImageResource(R.mipmap.ic_blue_selected);
            } else {
                myViewHolder.select.setImageResource(R.mipmap.ic_blue_unselected);
            }
        }
        myViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bind-time position; removing the message and notifying are left to the
                // listener.
                mItemClickListener.onRightDeleteClick(position);
            }
        });
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored while no listener is set; setItemClickListener can supply
                // one later.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(myViewHolder.itemView, position);
                }
            }
        });
        myViewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the message object, so it survives holder recycling;
                // notifyDataSetChanged rebinds every row, which redraws the selected or unselected
                // image.
                if (m.isSelect()) {
                    m.setSelect(false);
                    MessageAdapterjz.this.notifyDataSetChanged();
                } else {
                    m.setSelect(true);
                    MessageAdapterjz.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each view of an item_message row once by id, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message_content;
        public TextView message_time;
        public TextView text_delete;
        public TextView message_type;
        public ImageView image_type;
        public ImageView image_hong_dian;
        public ImageView select;
        public View right;

        public MyViewHolder(View view) {
            super(view);
            message_content = view.findViewById(R.id.message_content);
            message_time = view.findViewById(R.id.message_time);
            text_delete = view.findViewById(R.id.text_delete);
            message_type = view.findViewById(R.id.message_type);
            image_type = view.findViewById(R.id.image_type);
            image_hong_dian = view.findViewById(R.id.image_hong_dian);
            select = view.findViewById(R.id.select);
            right = view.findViewById(R.id.right);
        }
    }

    /**
     * 以下方法用户继承Callback接口，快速侧滑菜单只需关注这里
     */

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {

        // Only a LinearLayout row with exactly two children can slide, and the range is the second
        // child's declared width; a 100px menu gives 100, any other layout gives 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            //只允许最后一个为菜单时可滑动
            if( viewGroup.getChildCount() ==2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Both lookups use the RecyclerView stored on attach, so they only work while the adapter
        // is attached.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        //绑定RecycleView
        mSlideHelper = new ItemSlideHelperjz(recyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(mSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The null check lets a detach with no helper pass quietly, and clearing the field avoids
        // removing the same helper twice.
        if (mSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mSlideHelper);
            mSlideHelper = null;
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits to it show after the next notify.
     */
    public List<QueryMessageByPageResponsejz.Message> getData() {
        return data;


    }
}
