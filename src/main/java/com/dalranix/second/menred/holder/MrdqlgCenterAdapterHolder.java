/*
 * Caches one device row: the IP address and sn texts, a configuration state text, and an icon
 * inside a parent view that acts as its tap target.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MrdqlgCenterAdapterHolder extends RecyclerView.ViewHolder {
    public View speakAddressParent;
    public ImageView speakAddress;
    public TextView ipaddr;
    public TextView sn;
    public TextView configState;

    public MrdqlgCenterAdapterHolder(View itemView) {
        super(itemView);
        // The ipaddr field is bound to the ip_address id, not to an id matching its own name.
        ipaddr = itemView.findViewById(R.id.ip_address);
        sn = itemView.findViewById(R.id.sn);
        speakAddress = itemView.findViewById(R.id.speakAddress);
        speakAddressParent = itemView.findViewById(R.id.speakAddressParent);
        configState = itemView.findViewById(R.id.configState);
    }
}
