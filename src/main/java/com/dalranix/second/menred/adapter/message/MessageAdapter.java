/*
 * Binds paged message entries to rows that show content, send time, a type label and icon, a read
 * marker, and either a right-hand view or a select mark. Row taps and delete taps go to an
 * ItemClickListener with the bound position. A tap on the select mark flips the entry's selected
 * flag in place and redraws every row. On attach it builds and registers an ItemSlideHelper,
 * serving it row lookups and the slide width, and removes it on detach.
 */
package com.dalranix.second.menred.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.QueryMessageByPageResponse;
import com.dalranix.second.menred.holder.MyMessageViewHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;
    Context context;
    List<QueryMessageByPageResponse.Message> data;
    LayoutInflater layoutInflater;
    ItemClickListener mItemClickListener;

    /**
     * The type labels are resolved once, in the constructor, from MyApplication.context rather
     * than the passed context, so a later locale change does not reach them until a new adapter is
     * built.
     */
    String securityMessage;
    String deviceMessage;
    String eventMessage;
    String otherMessage;

    public MessageAdapter(Context context, List<QueryMessageByPageResponse.Message> data, ItemClickListener mItemClickListener) {
        this.context = context;
        this.data = data;
        this.mItemClickListener = mItemClickListener;
        this.layoutInflater = LayoutInflater.from(context);
        securityMessage = MyApplication.context.getString(R.string.securityMessage);
        deviceMessage = MyApplication.context.getString(R.string.deviceMessage);
        eventMessage = MyApplication.context.getString(R.string.eventMessage);
        otherMessage = MyApplication.context.getString(R.string.otherMessage);

    }

    /**
     * Replaces the listener used by both the row tap and the delete tap.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_message, parent, false);
        MyMessageViewHolder myMessageViewHolder = new MyMessageViewHolder(view);
        return myMessageViewHolder;
    }

    /**
     * Swaps the list reference without calling any notify method, so the caller has to refresh the
     * view afterwards. getItemCount reads this list, so it must not be null.
     */
    public void setdata(List<QueryMessageByPageResponse.Message> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyMessageViewHolder myViewHolder = (MyMessageViewHolder) holder;
        QueryMessageByPageResponse.Message message = data.get(position);
        // A null entry skips all content binding, but the click listeners below are still
        // attached; the select mark ignores taps for it.
        if (message != null) {
            String content = message.getContent();
            // When content or sendtime is null, the text view is cleared.
            if (content != null) {
                myViewHolder.message_content.setText(content);
            } else {
                myViewHolder.message_content.setText("");
            }

            String sendtime = message.getSendtime();
            if (sendtime != null) {
                myViewHolder.message_time.setText(sendtime);
            } else {
                myViewHolder.message_time.setText("");
            }

            int type = message.getType();
            // Only 1, 2, 4 and 8 set a label and icon. A 0 or any other value clears both.
            switch (type) {
                case 0:
                default:
                    myViewHolder.message_type.setText("");
                    myViewHolder.image_type.setImageDrawable(null);
                    break;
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

            // Only an isread of exactly 0 picks shape15; 1 or any other value picks shape40.
            if (message.getIsread() == 0) {
                myViewHolder.image_hong_dian.setImageResource(R.drawable.shape15);
            } else {
                myViewHolder.image_hong_dian.setImageResource(R.drawable.shape40);
            }

            // While isXianShi is true the select mark takes the right view's place; INVISIBLE
            // keeps the hidden view's space, so the row layout does not shift.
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

        // Listeners are set again on every bind so they capture this bind's position and message,
        // e.g. a row rebound from position 3 to 5 reports 5 afterwards.
        myViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onRightDeleteClick(position);
            }
        });


        // The row tap is skipped when no listener is set.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(myViewHolder.itemView, position);
                }
            }
        });

        myViewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null) {
                    return;
                }
                // Flips the flag on the model object itself, e.g. a selected entry becomes
                // unselected, then notifyDataSetChanged rebinds every row so its mark switches to
                // ic_blue_unselected.
                if(message.isSelect()){
                    message.setSelect(false);
                    notifyDataSetChanged();
                }else{
                    message.setSelect(true);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Same rule as the other slide adapters: a two-child LinearLayout row slides by its second
        // child's set width, e.g. 240 for a 240px delete area, and anything else yields 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                View rightView = viewGroup.getChildAt(1);
                return rightView.getLayoutParams().width;
            }
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Uses mRecyclerView from onAttachedToRecyclerView, which is null before attach.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        // Each attach installs a fresh helper with this adapter as its callback; detach removes
        // only the one stored last.
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }

    /**
     * Returns the live list, so selection flags or removals made through it change what the
     * adapter binds.
     */
    public List<QueryMessageByPageResponse.Message> getData() {
        return data;
    }
}
