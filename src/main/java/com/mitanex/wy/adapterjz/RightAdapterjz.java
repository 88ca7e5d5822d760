/*
 * Binds host-bound user entries into swipeable item_right rows, each showing a circular avatar, a
 * display name, a phone number and an enable-switch icon. Every row reports taps on itself, on its
 * switch and on its revealed right-hand area to one ItemClickListenerjz, each time by the bound
 * position. As ItemSlideHelperjz.Callback, the adapter tells the slide helper how far a row may
 * slide. It resolves touched views through the RecyclerView captured in onAttachedToRecyclerView,
 * so those callbacks work only while the adapter is attached. Avatars load through Glide, and each
 * holder keeps its pending target so that a rebind can cancel it first.
 */
package com.mitanex.wy.adapterjz;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.QueryHostBindListResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.List;

public class RightAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {

    /**
     * May be null for getItemCount, but onBindViewHolder reads it without a check, so it must be
     * non-null whenever rows exist.
     */
    List<QueryHostBindListResponsejz.Body> list;
    private ItemClickListenerjz itemClickListener;
    /**
     * Set on attach and used by getChildViewHolder and findTargetView.
     */
    private RecyclerView mRecyclerView;
    private ItemSlideHelperjz mSlideHelper;

    public RightAdapterjz(List<QueryHostBindListResponsejz.Body> list, ItemClickListenerjz itemClickListener1) {
        this.list = list;
        this.itemClickListener = itemClickListener1;
    }

    public ItemClickListenerjz getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListenerjz itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<QueryHostBindListResponsejz.Body> getList() {
        return list;
    }

    /**
     * Only replaces the reference; callers must notify the adapter for the rows to refresh.
     */
    public void setList(List<QueryHostBindListResponsejz.Body> list) {
        this.list = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_head,image_switch;
        TextView nick_name,phone;
        View item_right;
        /**
         * The Glide target of this holder's avatar load, or null when no load was started for the
         * current binding.
         */
        SimpleTarget<Drawable> headTarget;
        public MyViewHolder(View view) {
            super(view);
            image_head = (ImageView) view.findViewById(R.id.headImg);
            nick_name = (TextView) view.findViewById(R.id.nickName);
            phone = (TextView) view.findViewById(R.id.phone);
            image_switch = (ImageView) view.findViewById(R.id.rightSwitch);
            item_right = view.findViewById(R.id.item_right);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final MyViewHolder holder = ((MyViewHolder)holder1);
        final QueryHostBindListResponsejz.Body body = list.get(position);
        if(body!=null){
            String headimgurl = body.getHeadimgurl();
            int isenabled = body.getIsenabled();
            body.getLevel();
            String nickname = body.getNickname();
            String mobile = body.getMobile();
            String username = body.getUsername();
            // Cancels the previous avatar load before rebinding, so that a late image for an
            // earlier entry cannot land in this recycled row.
            Glide.with(holder.image_head.getContext()).clear(holder.headTarget);
            holder.headTarget = null;
            if(headimgurl!=null){
                RequestOptions mRequestOptions = RequestOptions.circleCropTransform()//圆形
                        .error(R.mipmap.ic_logo)//异常请求图
                        .placeholder(R.mipmap.ic_logo)//加载中图
                        .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全部尺寸
                String url;
                // The base resource address depends on the stored country name, and headimgurl is
                // appended to it as a relative path.
                if (SPUtils.getCountryName(MyApplication.context).equals("中国")) {
                    url = "http://mi.cloud.example:8000/resource/";
                } else {
                    url = "http://mi.sg.cloud.example:8000/resource/";
                }
                holder.headTarget = Glide.with(holder.image_head.getContext())
                        .load(url+headimgurl)
                        .apply(mRequestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        holder.image_head.setImageResource(R.mipmap.ic_logo);
                    }

                    // Sets the circle-cropped drawable by hand, since a SimpleTarget does not put
                    // the result into an ImageView on its own.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        holder.image_head.setImageDrawable(resource);
                    }

                });
            }else{
                // Rows without an avatar path show the logo, which also replaces an avatar left
                // over from a recycled row.
                holder.image_head.setImageResource(R.mipmap.ic_logo);
            }
            // The display name falls back from nickname to username to mobile, skipping null or
            // whitespace-only values. Example: a nickname of two spaces and a username of user01
            // shows user01. If all three are blank, the view keeps its previous text.
            if(nickname!=null && nickname.trim().length()>0){
                holder.nick_name.setText(nickname);
            }else if(username!=null && username.trim().length()>0){
                    holder.nick_name.setText(username);
            }else if(mobile!=null && mobile.trim().length()>0){
                holder.nick_name.setText(mobile);
            }
            if(mobile!=null){
                holder.phone.setText(mobile);
            }else{
                // Clearing to an empty string keeps a recycled row from showing the previous
                // entry's number.
                holder.phone.setText("");
            }
            setBlack_level(isenabled, holder);


            // All three handlers pass the position captured at this bind, and itemClickListener
            // must be non-null by the time a tap happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });
            holder.image_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.openAndColseChildPermissions(position);
                }
            });
            holder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onRightDeleteClick(position);
                }
            });
        }
    }

    /**
     * Maps isenabled 0 to the closed switch icon and 1 to the open one; any other value leaves the
     * icon as it was.
     */
    private void setBlack_level(int isenabled, MyViewHolder holder) {
        switch (isenabled){
            case 0:
                //子账户禁用
                holder.image_switch.setImageResource(R.mipmap.ic_blue_close);
                break;
            case 1:
                //子账户启用
                holder.image_switch.setImageResource(R.mipmap.ic_blue_open);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if(list!=null) return list.size();
        return 0;
    }

    /**
     * A row may slide only when its item view is a LinearLayout with exactly two children, and the
     * second child's layout width is the slide distance. Example: a second child 200 px wide gives
     * a range of 200, while any other structure gives 0. A WRAP_CONTENT or MATCH_PARENT width
     * would come back as its negative constant.
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    /**
     * Returns the attached RecyclerView's child under the touch point, or null when no child is
     * there.
     */
    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Each attach adds a new touch listener; it is removed again on detach.
        mSlideHelper = new ItemSlideHelperjz(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mSlideHelper);
    }

    /**
     * Removes the helper added on attach and nulls it, so a later attach starts from a fresh
     * helper.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mSlideHelper);
            mSlideHelper = null;
        }
    }

}
