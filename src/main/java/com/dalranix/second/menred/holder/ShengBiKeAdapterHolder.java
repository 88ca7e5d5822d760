/*
 * Holds six views of one row, found by id once when the holder is built, so an adapter can refill
 * them on every reuse.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ShengBiKeAdapterHolder extends RecyclerView.ViewHolder{

    public TextView ipaddr;
    public TextView sn;
    public ImageView speakAddress;
    public View speakAddressParent;
    public TextView configState;
    public ImageView right_arrow;

    public ShengBiKeAdapterHolder(@NonNull View itemView) {
        super(itemView);
        // The field ipaddr reads R.id.ip_address; the other fields share their ids' names.
        ipaddr = itemView.findViewById(R.id.ip_address);
        sn = itemView.findViewById(R.id.sn);
        speakAddress = itemView.findViewById(R.id.speakAddress);
        speakAddressParent = itemView.findViewById(R.id.speakAddressParent);
        configState = itemView.findViewById(R.id.configState);
        // Null if the row layout lacks this id.
        right_arrow = itemView.findViewById(R.id.right_arrow);
    }
}
