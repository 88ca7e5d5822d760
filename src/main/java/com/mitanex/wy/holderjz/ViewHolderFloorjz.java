/*
 * Caches the floor_name label and OpenClose image of one RecyclerView row so binding code can set
 * them on each bind without new lookups.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderFloorjz extends RecyclerView.ViewHolder
{
    public TextView mFloorName;
    public ImageView mOpenClose;


    public ViewHolderFloorjz(View itemView)
    {
        super(itemView);
        mFloorName= (TextView) itemView.findViewById(R.id.floor_name);
        mOpenClose=(ImageView)itemView.findViewById(R.id.OpenClose);


    }
}
