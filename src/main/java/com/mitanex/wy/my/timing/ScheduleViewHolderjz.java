/*
 * Holds the views of one item_timing row, found by id once when the row is inflated, so
 * ScheduleViewHolderjz users can set text, icons and listeners on each bind without searching the
 * view tree.
 */
package com.mitanex.wy.my.timing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ScheduleViewHolderjz extends RecyclerView.ViewHolder {
    ImageView image_head, image_switch;
    TextView nick_name;
    TextView phone;
    View item_right;

    /**
     * findViewById returns null for an id the layout lacks, and the adapter would then fail on
     * first use of that field.
     */
    public ScheduleViewHolderjz(@NonNull View itemView) {
        super(itemView);
        image_head = itemView.findViewById(R.id.headImg);
        nick_name = itemView.findViewById(R.id.nickName);
        phone = itemView.findViewById(R.id.phone);
        image_switch = itemView.findViewById(R.id.rightSwitch);
        item_right = itemView.findViewById(R.id.item_right);
    }
}
