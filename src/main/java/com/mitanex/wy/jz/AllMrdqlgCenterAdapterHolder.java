/*
 * Keeps references to the views of one row: the device_name label, the image_kai_guan image, and
 * the wendu label with views wen_du_jian and wen_du_jia. It also holds mode and water-mode groups,
 * each with an image, a text view and a parent view, and the labels temp, snrhumi, mixtemp and
 * temp_b. All lookups run once in the constructor.
 */
package com.mitanex.wy.jz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class AllMrdqlgCenterAdapterHolder extends RecyclerView.ViewHolder {
    public TextView device_name;
    public ImageView image_kai_guan;
    public TextView wendu;
    public View wen_du_jian;
    public View wen_du_jia;
    public ImageView image_mode;
    public TextView text_mode;
    public ImageView image_water_mode;
    public TextView text_water_mode;
    public View modeParent;
    public View waterModeParent;
    public TextView temp;
    public TextView snrhumi;
    public TextView mixtemp;
    public TextView temp_b;
    /**
     * findViewById returns null for an id the inflated layout lacks, so the row layout must define
     * all fifteen ids before binding code uses these fields.
     */
    public AllMrdqlgCenterAdapterHolder(View itemView) {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
        wendu=itemView.findViewById(R.id.wendu);
        wen_du_jian=itemView.findViewById(R.id.wen_du_jian);
        wen_du_jia=itemView.findViewById(R.id.wen_du_jia);
        image_mode=itemView.findViewById(R.id.image_mode);
        text_mode=itemView.findViewById(R.id.text_mode);
        image_water_mode=itemView.findViewById(R.id.image_water_mode);
        text_water_mode=itemView.findViewById(R.id.text_water_mode);
        modeParent=itemView.findViewById(R.id.modeParent);
        waterModeParent=itemView.findViewById(R.id.waterModeParent);
        temp=itemView.findViewById(R.id.temp);
        snrhumi=itemView.findViewById(R.id.snrhumi);
        mixtemp=itemView.findViewById(R.id.mixtemp);
        temp_b=itemView.findViewById(R.id.temp_b);
    }
}
