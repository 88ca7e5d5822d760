/*
 * Looks up, once per inflated item_timing row, the views ScheduleAdapter fills: two text views,
 * the switch image and the delete area, plus a head image.
 */
package com.dalranix.second.menred.my.timing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {
    ImageView image_head,image_switch;
    TextView  nick_name,phone;
    View item_right;
    public ScheduleViewHolder(@NonNull View itemView) {
        super(itemView);
        image_head=itemView.findViewById(R.id.headImg);
        nick_name=itemView.findViewById(R.id.nickName);
        phone=itemView.findViewById(R.id.phone);
        image_switch=itemView.findViewById(R.id.rightSwitch);
        item_right=itemView.findViewById(R.id.item_right);
    }
}
