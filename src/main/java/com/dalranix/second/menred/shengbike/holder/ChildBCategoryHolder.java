/*
 * View holder for a child-category list item: it finds the image and name views once when the item
 * view is created, so binding a category later only sets their content.
 */
package com.dalranix.second.menred.shengbike.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ChildBCategoryHolder extends RecyclerView.ViewHolder {
    public ImageView function_image;
    public TextView function_name;

    public ChildBCategoryHolder(View itemView) {
        super(itemView);
        function_image = itemView.findViewById(R.id.function_image);
        function_name = itemView.findViewById(R.id.function_name);
    }
}
