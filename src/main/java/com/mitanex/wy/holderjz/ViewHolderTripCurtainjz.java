/*
 * Caches the child views of one curtain row: the name and room labels, a seek bar, the
 * curtain_progress label, the she_bei_li_xian_image image, and three kai, he and ting groups. Each
 * group has a parent view, a text view and an image view. The constructor resolves every view
 * once, so later binding only sets values on these fields.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderTripCurtainjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView text_kai;
    public TextView text_ting;
    public TextView text_he;
    public SeekBar mSeekBar;
    public View kai_parent;
    public View he_parent;
    public View ting_parent;
    public TextView curtain_progress;
    public ImageView kai_image;
    public ImageView he_image;
    public ImageView ting_image;
    public ImageView she_bei_li_xian_image;

    /**
     * Lookups return null for any id the inflated layout lacks, and a null field fails only when
     * binding code later touches it, so the row layout must define all fourteen ids used here.
     */
    public ViewHolderTripCurtainjz(View itemView) {
        super(itemView);
        mDeviceName = itemView.findViewById(R.id.device_name);
        mRoomName = itemView.findViewById(R.id.room_name);
        text_kai = itemView.findViewById(R.id.text_kai);
        text_ting = itemView.findViewById(R.id.text_ting);
        text_he = itemView.findViewById(R.id.text_he);
        mSeekBar = itemView.findViewById(R.id.seek_bar);
        kai_parent = itemView.findViewById(R.id.kai_parent);
        he_parent = itemView.findViewById(R.id.he_parent);
        ting_parent = itemView.findViewById(R.id.ting_parent);
        curtain_progress = itemView.findViewById(R.id.curtain_progress);
        kai_image = itemView.findViewById(R.id.kai_image);
        he_image = itemView.findViewById(R.id.he_image);
        ting_image = itemView.findViewById(R.id.ting_image);
        she_bei_li_xian_image = itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
