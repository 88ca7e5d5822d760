/*
 * Caches the name, room, parameter text, play image, bottom view and offline image of one music
 * row for a RecyclerView adapter.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderMusic extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public TextView mRoomName;
    public ImageView imagePlay;
    /**
     * Named bottom, not bottomView as in most sibling holders. It is looked up from the same
     * bottom id.
     */
    public View bottom;
    public ImageView she_bei_li_xian_image;

    /**
     * The play image comes from the id play. A cast failure or a null field here points to a
     * mismatch with the music row layout.
     */
    public ViewHolderMusic(View itemView) {
        super(itemView);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        mParam = (TextView) itemView.findViewById(R.id.Param);
        imagePlay = (ImageView) itemView.findViewById(R.id.play);
        bottom = itemView.findViewById(R.id.bottom);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
    }


}
