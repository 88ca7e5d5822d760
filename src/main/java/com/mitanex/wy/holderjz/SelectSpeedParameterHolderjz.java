/*
 * Holds the image_speed and text_speed pair of one speed option row, looked up once at
 * construction so a bind only sets the image and text.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectSpeedParameterHolderjz extends RecyclerView.ViewHolder
{
    public ImageView image_speed;
    public TextView text_speed;

    public SelectSpeedParameterHolderjz(View itemView)
    {
        super(itemView);
        image_speed = (ImageView) itemView.findViewById(R.id.image_speed);
        text_speed = (TextView) itemView.findViewById(R.id.text_speed);
    }
}
