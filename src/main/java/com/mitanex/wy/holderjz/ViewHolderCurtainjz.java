/*
 * Caches the views of one RecyclerView row that carries three parallel controls, kai, ting and he,
 * each made of a label, a container View and an image. Binding code works with each set through
 * these public fields.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderCurtainjz extends RecyclerView.ViewHolder
{
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView text_kai;
    public TextView text_ting;
    public TextView text_he;
    /**
     * The containers are plain Views, so they suit click listeners or backgrounds, while the
     * labels and images inside them are held separately.
     */
    public View kai_parent;
    public  View he_parent;
    public  View ting_parent;
    public ImageView kai_image;
    public ImageView he_image;
    public ImageView ting_image;
    public ImageView she_bei_li_xian_image;//设备离线图片

    /**
     * The lookups run once per holder, and any id absent from the layout leaves its field null.
     */
    public ViewHolderCurtainjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_name);
        mRoomName=(TextView) itemView.findViewById(R.id.room_name);
        text_kai=itemView.findViewById(R.id.text_kai);
        text_ting=itemView.findViewById(R.id.text_ting);
        text_he=itemView.findViewById(R.id.text_he);
        kai_parent=itemView.findViewById(R.id.kai_parent);
        he_parent=itemView.findViewById(R.id.he_parent);
        ting_parent=itemView.findViewById(R.id.ting_parent);
        kai_image=itemView.findViewById(R.id.kai_image);
        he_image=itemView.findViewById(R.id.he_image);
        ting_image=itemView.findViewById(R.id.ting_image);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);


    }
}
