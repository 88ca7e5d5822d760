/*
 * Caches room_name, settemp, runmodeImage, openParent and image_kai_guan for one room row, found
 * once at construction; these are the same five ids MrdqlgKongTiaoChildHolderjz binds.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class MrdqlgRoomItemHolderjz extends RecyclerView.ViewHolder
{
    public TextView room_name;
    public TextView settemp;
    public ImageView runmodeImage;
    public View openParent;
    public ImageView image_kai_guan;

    public MrdqlgRoomItemHolderjz(View itemView)
    {
        super(itemView);
        room_name = (TextView) itemView.findViewById(R.id.room_name);
        settemp = (TextView) itemView.findViewById(R.id.settemp);
        runmodeImage = (ImageView) itemView.findViewById(R.id.runmodeImage);
        openParent = itemView.findViewById(R.id.openParent);
        image_kai_guan = (ImageView) itemView.findViewById(R.id.image_kai_guan);
    }
}
