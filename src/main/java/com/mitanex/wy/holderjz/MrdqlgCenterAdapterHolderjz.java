/*
 * Caches five views of one row: ipaddr and sn texts, the speakAddress image with its parent view,
 * and a configState text, all found once at construction.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class MrdqlgCenterAdapterHolderjz extends RecyclerView.ViewHolder
{
    public TextView ipaddr;
    public TextView sn;
    public ImageView speakAddress;
    public View speakAddressParent;
    public TextView configState;

    public MrdqlgCenterAdapterHolderjz(View itemView)
    {
        super(itemView);
        // The field is named ipaddr but bound to R.id.ip_address, so search the layout for that
        // id, not the field name.
        ipaddr = (TextView) itemView.findViewById(R.id.ip_address);
        sn = (TextView) itemView.findViewById(R.id.sn);
        speakAddress = (ImageView) itemView.findViewById(R.id.speakAddress);
        speakAddressParent = itemView.findViewById(R.id.speakAddressParent);
        configState = (TextView) itemView.findViewById(R.id.configState);
    }
}
