/*
 * Binds host-binding entries into RecyclerView rows: avatar, display name, mobile and an enable
 * switch. Row taps, switch taps and taps on the right-side delete area go to an ItemClickListener
 * with the row position. The adapter is also the ItemSlideHelper callback. Attaching to a
 * RecyclerView stores that view, creates a helper with this adapter as its callback and registers
 * it as an item touch listener, and detaching removes it. getHorizontalRange, getChildViewHolder
 * and findTargetView answer the helper's queries, and the last two use the stored RecyclerView, so
 * they only work after attachment.
 */
package com.dalranix.second.menred.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.holder.RightHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

public class RightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    /**
     * May be null, giving a count of 0. setList does not notify the RecyclerView, so callers must
     * trigger a refresh.
     */
    List<QueryHostBindListResponse.Body> list;

    private ItemClickListener itemClickListener;

    /**
     * Set only in onAttachedToRecyclerView. Until then getChildViewHolder and findTargetView have
     * no view to query.
     */
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<QueryHostBindListResponse.Body> getList() {
        return list;
    }

    public void setList(List<QueryHostBindListResponse.Body> list) {
        this.list = list;
    }

    public RightAdapter(List<QueryHostBindListResponse.Body> list, ItemClickListener itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right, parent, false);
        return new RightHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RightHolder myViewHolder = (RightHolder) holder;
        // A null entry skips all binding, so that row keeps whatever a recycled holder showed
        // before, and no click handlers are set for it.
        QueryHostBindListResponse.Body body = list.get(position);
        if (body != null) {
            String headimgurl = body.getHeadimgurl();
            int isenabled = body.getIsenabled();
            body.getLevel();
            String nickname = body.getNickname();
            String mobile = body.getMobile();
            String username = body.getUsername();
            if (headimgurl != null) {
                // The avatar is cropped to a circle, with the logo as both placeholder and error
                // image. DiskCacheStrategy.ALL caches both the fetched and the transformed image.
                RequestOptions options = RequestOptions.circleCropTransform()
                        .error(R.mipmap.ic_logo)
                        .placeholder(R.mipmap.ic_logo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The server gives only a resource path. Both country branches prefix it with the
                // cloud's resource path (the cloud setting).
                String pre=Constants.BASE_URL + "resource/";
                String country = SPUtils.getCountryName(MyApplication.context);
                if (country.equals("中国")){
                    pre= Constants.BASE_URL + "resource/";
                }
                // Glide's ViewTarget ties the request to the view, so starting a new load on a
                // recycled holder replaces the earlier request. onStart shows the logo while
                // loading, and onResourceReady swaps in the avatar.
                Glide.with(myViewHolder.image_head.getContext())
                        .load(pre + headimgurl)
                        .apply(options)
                        .into(new ViewTarget<View, Drawable>(myViewHolder.image_head) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                myViewHolder.image_head.setImageDrawable(resource);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                myViewHolder.image_head.setImageResource(R.mipmap.ic_logo);
                            }
                        });
            } else {
                // With no avatar path, clearing cancels any pending request on this view, so an
                // earlier avatar cannot arrive after the logo is set.
                Glide.with(myViewHolder.image_head.getContext()).clear(myViewHolder.image_head);
                myViewHolder.image_head.setImageResource(R.mipmap.ic_logo);
            }
            // The name shown is the first of nickname, username and mobile that is non-blank after
            // trimming. For example, nickname "  " and username "u1" show "u1". If all three are
            // blank, the text is left unchanged.
            if (nickname != null && nickname.trim().length() > 0) {
                myViewHolder.nick_name.setText(nickname);
            } else if (username != null && username.trim().length() > 0) {
                myViewHolder.nick_name.setText(username);
            } else if (mobile != null && mobile.trim().length() > 0) {
                myViewHolder.nick_name.setText(mobile);
            }

            // The phone text is always written, blank when null, so a recycled row never keeps a
            // previous number.
            if (mobile != null) {
                myViewHolder.phone.setText(mobile);
            } else {
                myViewHolder.phone.setText("");
            }

            // 0 shows the closed switch and 1 the open one. Any other value leaves the icon as it
            // was.
            switch (isenabled) {
                case 0:
                    myViewHolder.image_switch.setImageResource(R.mipmap.ic_blue_close);
                    break;
                case 1:
                    myViewHolder.image_switch.setImageResource(R.mipmap.ic_blue_open);
                    break;
                default:
                    break;
            }
            // All three handlers report the position captured at bind time, and they call
            // itemClickListener without a null check.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            myViewHolder.image_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.openAndColseChildPermissions(position);
                }
            });
            myViewHolder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onRightDeleteClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        else return 0;
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide range is the declared width of the second child, but only when the row root is
        // a LinearLayout with exactly two children. Any other shape returns 0. The value comes
        // from layout params, so it is a pixel width only when the layout gives that child a fixed
        // size.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup container = (ViewGroup) holder.itemView;
            if (container.getChildCount() == 2) {
                View rightItemView = container.getChildAt(1);
                return rightItemView.getLayoutParams().width;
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
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is stored before the helper is created and registered, so the helper's
        // callbacks can use it from the first touch.
        mRecyclerView = recyclerView;
        mItemSlideHelper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the same helper instance created on attach.
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }
}
