/*
 * Holds the speed_image and speed_text pair of one row, looked up once at construction so a bind
 * only sets the image and text.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class MrdqlgRoomSpeedHolderjz extends RecyclerView.ViewHolder
{
    public ImageView speed_image;
    public TextView speed_text;

    public MrdqlgRoomSpeedHolderjz(View itemView)
    {
        super(itemView);
        speed_image = (ImageView) itemView.findViewById(R.id.speed_image);
        speed_text = (TextView) itemView.findViewById(R.id.speed_text);
    }
}
