/*
 * Caches six views of one row: ipaddr and sn texts, the speakAddress image with its parent, a
 * configState text and a right_arrow image. It matches MrdqlgCenterAdapterHolderjz's five ids plus
 * the arrow.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ShengBiKeAdapterHolderjz extends RecyclerView.ViewHolder
{
    public TextView ipaddr;
    public TextView sn;
    public ImageView speakAddress;
    public View speakAddressParent;
    public TextView configState;
    public ImageView right_arrow;

    public ShengBiKeAdapterHolderjz(View itemView)
    {
        super(itemView);
        // Named ipaddr but bound to R.id.ip_address, so search the layout for that id.
        ipaddr = (TextView) itemView.findViewById(R.id.ip_address);
        sn = (TextView) itemView.findViewById(R.id.sn);
        speakAddress = (ImageView) itemView.findViewById(R.id.speakAddress);
        speakAddressParent = itemView.findViewById(R.id.speakAddressParent);
        configState = (TextView) itemView.findViewById(R.id.configState);
        right_arrow = (ImageView) itemView.findViewById(R.id.right_arrow);
    }
}
