/*
 * Holds the views of one message row: a select icon, a type image, title, content and time texts,
 * a delete text and a right view, all found once when the row is built.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class AirSwitchWarningMessageHolderjz extends RecyclerView.ViewHolder
{
    public ImageView select;
    public ImageView image_type;
    public TextView title_text;
    public TextView message_content;
    public TextView message_time;
    public TextView text_delete;
    public View right;

    /**
     * Each lookup yields null if the inflated layout lacks that id, so binding code that touches
     * such a field would fail; the row layout needs all seven ids.
     */
    public AirSwitchWarningMessageHolderjz(View itemView)
    {
        super(itemView);
        select = itemView.findViewById(R.id.select);
        image_type = itemView.findViewById(R.id.image_type);
        title_text = itemView.findViewById(R.id.title_text);
        message_content = itemView.findViewById(R.id.message_content);
        message_time = itemView.findViewById(R.id.message_time);
        text_delete = itemView.findViewById(R.id.text_delete);
        right = itemView.findViewById(R.id.right);
    }
}
