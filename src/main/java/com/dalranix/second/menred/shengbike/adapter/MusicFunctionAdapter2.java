/*
 * Shows top-level music categories as fixed-height tiles with a rounded background image and the
 * category name. Each tile's background is chosen by comparing the category name with localized
 * string resources read once in the constructor. Unrecognized names get a fallback image, and a
 * tap passes the tile's category to the listener. Tile height comes from the screen width rather
 * than from the item layout.
 */
package com.dalranix.second.menred.shengbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.shengbike.holder.MusicFunctionHolder2;
import com.dalranix.second.menred.shengbike.listener.MusicFunctionListener;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.List;

public class MusicFunctionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Context context;
    List<BCategory> bCategories;
    MusicFunctionListener musicFunctionListener;
    /**
     * A category gets its specific background only when its name exactly equals the string
     * resource text for the current locale. A name in any other wording falls through to the
     * default image.
     */
    String radio,children,music2,radioStation,collect;
    public MusicFunctionAdapter2(Context context, List<BCategory> bCategories, MusicFunctionListener musicFunctionListener){
        this.context = context;
        this.bCategories = bCategories;
        this.musicFunctionListener = musicFunctionListener;
        radio = MyApplication.context.getString(R.string.radio);
        children = MyApplication.context.getString(R.string.children);
        music2 = MyApplication.context.getString(R.string.music2);
        radioStation = MyApplication.context.getString(R.string.radioStation);
        collect = MyApplication.context.getString(R.string.collect);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_function_item2,null);
        DisplayUtil.dip2px(MyApplication.context, 5);
        /// 屏幕宽度减去边距后分成4份作为条目高度
        int itemHeight = (DisplayUtil.getScreenWidth() - 20) / 4;
        // Because the view was inflated with a null root, these parameters replace the item root's
        // XML sizing with full width and the computed height.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return new MusicFunctionHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MusicFunctionHolder2 musicFunctionHolder = (MusicFunctionHolder2) holder;
        BCategory bCategory = bCategories.get(position);
        String name = bCategory.getName();
        // The name is later compared with equals, so every bound category must have a non-null
        // name.
        musicFunctionHolder.function_name.setText(bCategory.getName());
        // RoundedCorners rounds the loaded image with a radius of 20 pixels, and the same options
        // are applied to every branch below.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
        if(name.equals(radio)){
            Glide.with(context).load(R.mipmap.gedan_broadcast_function_bg).apply(requestOptions).into(musicFunctionHolder.bg_image);
        }else if(name.equals(music2)) {
            Glide.with(context).load(R.mipmap.gedan_music_function_bg).apply(requestOptions).into(musicFunctionHolder.bg_image);
        }else if(name.equals(children)){
            Glide.with(context).load(R.mipmap.gedan_childer_function_bg).apply(requestOptions).into(musicFunctionHolder.bg_image);
        }else if(name.equals(radioStation)){
            Glide.with(context).load(R.mipmap.gedan_radio_function_bg).apply(requestOptions).into(musicFunctionHolder.bg_image);
        }else if(name.equals(collect)){
            Glide.with(context).load(R.mipmap.gedan_collect_function_bg).apply(requestOptions).into(musicFunctionHolder.bg_image);
        }else{
            /// 当后续新增各种各样的分类的时候给设置一张默认的图片
            Glide.with(context).load(R.mipmap.gedan_collect_function_bg).apply(requestOptions).into(musicFunctionHolder.bg_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the category captured in this bind, and it is reassigned
                // on every bind so recycled tiles report their current item.
                musicFunctionListener.onItemClick(bCategory);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero tiles.
        if(bCategories != null){
            return bCategories.size();
        }else{
            return 0;
        }
    }
}
