/*
 * Holds five views of one RecyclerView row, looked up once by id when the holder is built, so bind
 * code reuses them each time the row is recycled.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MrdqlgKongTiaoChildHolder extends RecyclerView.ViewHolder{

    public TextView room_name;
    public TextView settemp;
    public ImageView runmodeImage;
    public View openParent;
    public ImageView image_kai_guan;

    public MrdqlgKongTiaoChildHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup searches itemView and its children; a missing id leaves that field null.
        room_name = itemView.findViewById(R.id.room_name);
        settemp = itemView.findViewById(R.id.settemp);
        runmodeImage = itemView.findViewById(R.id.runmodeImage);
        openParent = itemView.findViewById(R.id.openParent);
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
    }
}
