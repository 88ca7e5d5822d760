/*
 * Holds eight views of one message row, found by id once when the holder is created, so an adapter
 * can fill and reuse the row without new tree searches.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MyMessageViewHolder extends RecyclerView.ViewHolder{

    public TextView message_content;
    public TextView message_time;
    public TextView text_delete;
    public TextView message_type;
    public ImageView image_type;
    public ImageView image_hong_dian;
    public ImageView select;
    /**
     * Typed as plain View, so any view class under R.id.right fits without a cast error.
     */
    public View right;

    public MyMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        // The lookups do not depend on each other, so their order does not matter.
        message_content = itemView.findViewById(R.id.message_content);
        message_time = itemView.findViewById(R.id.message_time);
        text_delete = itemView.findViewById(R.id.text_delete);
        message_type = itemView.findViewById(R.id.message_type);
        image_type = itemView.findViewById(R.id.image_type);
        image_hong_dian = itemView.findViewById(R.id.image_hong_dian);
        select = itemView.findViewById(R.id.select);
        right = itemView.findViewById(R.id.right);
    }
}
