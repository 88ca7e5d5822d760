/*
 * Holds ten views of one list row, each found once by id in the constructor, so an adapter can
 * fill the row's texts, images and two LinearLayouts on each reuse without new lookups.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class TextVH extends RecyclerView.ViewHolder{

    public TextView text_bei_zhu;
    public ImageView image_head;
    public TextView text_lock_level;
    public ImageView image_lock_user_type;
    public TextView text_lock_user_type;
    public TextView text_set_emergency_contact;
    public TextView text_delete;
    public TextView text_set_bei_zhu;
    /**
     * item_layout and item_right must be LinearLayouts in the row layout, or the assignment in the
     * constructor throws ClassCastException.
     */
    public LinearLayout item_layout;
    public LinearLayout item_right;

    public TextVH(View itemView) {
        super(itemView);
        // Every field shares its id's name; a missing id leaves that field null.
        text_bei_zhu = itemView.findViewById(R.id.text_bei_zhu);
        image_head = itemView.findViewById(R.id.image_head);
        text_lock_level = itemView.findViewById(R.id.text_lock_level);
        image_lock_user_type = itemView.findViewById(R.id.image_lock_user_type);
        text_lock_user_type = itemView.findViewById(R.id.text_lock_user_type);
        text_set_emergency_contact = itemView.findViewById(R.id.text_set_emergency_contact);
        text_delete = itemView.findViewById(R.id.text_delete);
        text_set_bei_zhu = itemView.findViewById(R.id.text_set_bei_zhu);
        item_layout = itemView.findViewById(R.id.item_layout);
        item_right = itemView.findViewById(R.id.item_right);
    }
}
