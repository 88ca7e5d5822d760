/*
 * Binds a list of BCategory entries to rows that show each entry's name and an optional image, and
 * reports a tapped row's category to the listener. The list is kept by reference, so its owner
 * changes it in place and calls notifyDataSetChanged to redraw.
 */
package com.dalranix.second.menred.shengbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.shengbike.holder.ChildBCategoryHolder;
import com.dalranix.second.menred.shengbike.listener.ChildBCategoryListener;

import java.util.List;

public class ChildBCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BCategory> bCategoryList;
    ChildBCategoryListener childBCategoryListener;
    public ChildBCategoryAdapter(Context context,List<BCategory> bCategoryList,ChildBCategoryListener childBCategoryListener){
        this.context = context;
        this.bCategoryList = bCategoryList;
        this.childBCategoryListener = childBCategoryListener;
    }

    @NonNull    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the item's root view are dropped, so the
        // row gets the layout manager's default parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_bcategory_item,null);
        return new ChildBCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BCategory bCategory = bCategoryList.get(position);
        ChildBCategoryHolder childBCategoryHolder = (ChildBCategoryHolder) holder;
        String name = bCategory.getName();
        // A null name binds empty text rather than being skipped, so a recycled row never shows
        // the previous item's name.
        if(name != null){
            childBCategoryHolder.function_name.setText(name);
        }else{
            childBCategoryHolder.function_name.setText("");
        }
        String imagePath = bCategory.getImagePath();
        // Glide loads the image path asynchronously. A row with no path hides the image view, so a
        // recycled row's old image does not show.
        if(imagePath != null){
            childBCategoryHolder.function_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(imagePath).into(((ChildBCategoryHolder) holder).function_image);
        }else{
            childBCategoryHolder.function_image.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures this bind's category, so recycled
        // rows report the item they currently show.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childBCategoryListener.onChildBCategoryItemClick(bCategory);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(bCategoryList != null){
            return bCategoryList.size();
        }else{
            return 0;
        }
    }
}
