/*
 * Looks up exactly the ids MrdqlgKongTiaoChildHolder does, into fields of the same names and
 * types, so either holder fits a row layout that defines them.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MrdqlgRoomItemHolder extends RecyclerView.ViewHolder{

    public TextView room_name;
    public TextView settemp;
    public ImageView runmodeImage;
    public View openParent;
    public ImageView image_kai_guan;

    public MrdqlgRoomItemHolder(@NonNull View itemView) {
        super(itemView);
        // Each field takes whatever findViewById returns; a view of another type under one of
        // these ids throws ClassCastException here.
        room_name = itemView.findViewById(R.id.room_name);
        settemp = itemView.findViewById(R.id.settemp);
        runmodeImage = itemView.findViewById(R.id.runmodeImage);
        openParent = itemView.findViewById(R.id.openParent);
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
    }
}
