/*
 * Caches one RecyclerView row's views under snake_case field names, found once per holder so
 * binding code reuses them.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderHeatPumpjz extends RecyclerView.ViewHolder {
    public TextView device_name;
    public ImageView device_open_close;
    /**
     * A plain View rather than a widget, for visibility or click handling.
     */
    public View bottom;
    public ImageView image_device;
    public TextView room_name;
    public TextView param;
    public ImageView she_bei_li_xian_image;//设备离线图片

    public ViewHolderHeatPumpjz(View itemView)
    {
        super(itemView);
        device_name=(TextView)itemView.findViewById(R.id.device_Name);
        device_open_close=(ImageView)itemView.findViewById(R.id.device_open_close);
        bottom=itemView.findViewById(R.id.bottom);
        image_device=(ImageView)itemView.findViewById(R.id.image_device);
        room_name=(TextView)itemView.findViewById(R.id.room_name);
        // Looked up by the lowercase id param, so the layout must declare that id or this field
        // stays null.
        param=(TextView)itemView.findViewById(R.id.param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);

    }
}
