/*
 * Holds the image_mode and text_mode pair of one mode option row, looked up once at construction
 * so a bind only sets the image and text.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectModelParameterHolderjz extends RecyclerView.ViewHolder
{
    public ImageView image_mode;
    public TextView text_mode;

    public SelectModelParameterHolderjz(View itemView)
    {
        super(itemView);
        image_mode = (ImageView) itemView.findViewById(R.id.image_mode);
        text_mode = (TextView) itemView.findViewById(R.id.text_mode);
    }
}
