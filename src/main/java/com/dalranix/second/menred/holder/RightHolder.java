/*
 * Holds five views of a row, looked up once by id; several field names differ from their layout
 * ids, so search the layout by the ids below.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class RightHolder extends RecyclerView.ViewHolder{

    public ImageView image_head;
    public TextView nick_name;
    public TextView phone;
    public ImageView image_switch;
    public View item_right;

    public RightHolder(@NonNull View itemView) {
        super(itemView);
        // headImg, nickName and rightSwitch fill image_head, nick_name and image_switch.
        image_head = itemView.findViewById(R.id.headImg);
        nick_name = itemView.findViewById(R.id.nickName);
        phone = itemView.findViewById(R.id.phone);
        image_switch = itemView.findViewById(R.id.rightSwitch);
        item_right = itemView.findViewById(R.id.item_right);
    }
}
