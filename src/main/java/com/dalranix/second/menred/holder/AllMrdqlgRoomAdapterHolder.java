/*
 * Caches a room control row: name, power toggle area and icon, temperature value with two step
 * buttons, mode and fan setting with their containers, and four further readings. The views are
 * looked up once per created row, and the adapter then binds the state of each room into these
 * fields.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class AllMrdqlgRoomAdapterHolder extends RecyclerView.ViewHolder {
    public TextView device_name;
    public View open_parent;
    public ImageView image_kai_guan;
    public TextView wendu;
    public View wen_du_jian;
    public View wen_du_jia;
    public ImageView image_mode;
    public TextView text_mode;
    public ImageView image_fanset;
    public TextView text_fanset;
    public View modeParent;
    public View fansetParent;
    public TextView temp;
    public TextView snrhumi;
    public TextView mixtemp;
    public TextView temp_b;
    /**
     * Despite its name, this field is bound to the hide_layer id.
     */
    public RelativeLayout rl;

    public AllMrdqlgRoomAdapterHolder(View itemView) {
        super(itemView);
        open_parent = itemView.findViewById(R.id.open_parent);
        device_name = itemView.findViewById(R.id.device_name);
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
        wendu = itemView.findViewById(R.id.wendu);
        wen_du_jian = itemView.findViewById(R.id.wen_du_jian);
        wen_du_jia = itemView.findViewById(R.id.wen_du_jia);
        image_mode = itemView.findViewById(R.id.image_mode);
        text_mode = itemView.findViewById(R.id.text_mode);
        image_fanset = itemView.findViewById(R.id.image_fanset);
        text_fanset = itemView.findViewById(R.id.text_fanset);
        modeParent = itemView.findViewById(R.id.modeParent);
        fansetParent = itemView.findViewById(R.id.fansetParent);
        temp = itemView.findViewById(R.id.temp);
        snrhumi = itemView.findViewById(R.id.snrhumi);
        mixtemp = itemView.findViewById(R.id.mixtemp);
        temp_b = itemView.findViewById(R.id.temp_b);
        // The view is cast to RelativeLayout, so the hide_layer element in the layout must be that
        // type.
        rl = itemView.findViewById(R.id.hide_layer);
    }
}
