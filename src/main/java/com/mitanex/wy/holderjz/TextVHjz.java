/*
 * Caches ten views of one row: a head image, several texts for the note, lock level and user type,
 * set-contact, delete and set-note actions, and two LinearLayout containers. All are looked up
 * once at construction.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class TextVHjz extends RecyclerView.ViewHolder
{
    public TextView text_bei_zhu;
    public ImageView image_head;
    public TextView text_lock_level;
    public ImageView image_lock_user_type;
    public TextView text_lock_user_type;
    public TextView text_set_emergency_contact;
    public TextView text_delete;
    public TextView text_set_bei_zhu;
    public LinearLayout item_layout;
    public LinearLayout item_right;

    public TextVHjz(View itemView)
    {
        super(itemView);
        // The explicit casts match what generic findViewById already infers from each field type.
        text_bei_zhu = (TextView) itemView.findViewById(R.id.text_bei_zhu);
        image_head = (ImageView) itemView.findViewById(R.id.image_head);
        text_lock_level = (TextView) itemView.findViewById(R.id.text_lock_level);
        image_lock_user_type = (ImageView) itemView.findViewById(R.id.image_lock_user_type);
        text_lock_user_type = (TextView) itemView.findViewById(R.id.text_lock_user_type);
        text_set_emergency_contact = (TextView) itemView.findViewById(R.id.text_set_emergency_contact);
        text_delete = (TextView) itemView.findViewById(R.id.text_delete);
        text_set_bei_zhu = (TextView) itemView.findViewById(R.id.text_set_bei_zhu);
        // item_layout and item_right are cast to LinearLayout, so the views with these ids must be
        // LinearLayouts or construction throws ClassCastException.
        item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        item_right = (LinearLayout) itemView.findViewById(R.id.item_right);
    }

}
