/*
 * Caches sixteen views of one room row, from open_parent and device_name through wendu and its two
 * step views, the mode and fanset image and text pairs with their parent views, to four more text
 * readings. All are looked up once when the row is built, so a bind only assigns values and
 * listeners.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class AllMrdqlgRoomAdapterHolderjz extends RecyclerView.ViewHolder
{
    public View open_parent;
    public TextView device_name;
    public ImageView image_kai_guan;
    public TextView wendu;
    /**
     * wen_du_jian and wen_du_jia are plain View fields, so only View methods such as click
     * listeners and visibility apply without a cast.
     */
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
     * Every field is filled from this row's own view, so no view is shared between rows, and any
     * id the layout lacks leaves its field null.
     */
    public AllMrdqlgRoomAdapterHolderjz(View itemView)
    {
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
    }
}
