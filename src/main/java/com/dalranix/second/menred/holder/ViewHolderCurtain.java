/*
 * Caches the views of one curtain list row: a name, a room, and three controls called kai, he and
 * ting. Each control has a parent view, a label and an image, so binding code can style each one
 * separately.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderCurtain extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView text_kai;
    public TextView text_ting;
    public TextView text_he;
    /**
     * The three parent views are held as plain View. Click listeners and visibility can be set on
     * them directly, while their child text and image are reached through the fields that follow.
     */
    public View kai_parent;
    public View he_parent;
    public View ting_parent;
    public ImageView kai_image;
    public ImageView he_image;
    public ImageView ting_image;
    public ImageView she_bei_li_xian_image;

    public ViewHolderCurtain(View itemView) {
        super(itemView);
        // Device name is looked up with the lowercase device_name id, so the curtain row layout
        // must declare that exact id.
        mDeviceName=(TextView) itemView.findViewById(R.id.device_name);
        mRoomName=(TextView) itemView.findViewById(R.id.room_name);
        text_kai=(TextView) itemView.findViewById(R.id.text_kai);
        text_ting=(TextView) itemView.findViewById(R.id.text_ting);
        text_he=(TextView) itemView.findViewById(R.id.text_he);
        kai_parent=itemView.findViewById(R.id.kai_parent);
        he_parent=itemView.findViewById(R.id.he_parent);
        ting_parent=itemView.findViewById(R.id.ting_parent);
        kai_image=itemView.findViewById(R.id.kai_image);
        he_image=itemView.findViewById(R.id.he_image);
        ting_image=itemView.findViewById(R.id.ting_image);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
