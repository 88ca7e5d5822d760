/*
 * Caches the views of one warning message row: selection mark, type icon, title, content, time,
 * delete action and a right-hand area. Each lookup happens once when the row is created, so
 * binding only sets values on these fields.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class AirSwitchWarningMessageHolder extends RecyclerView.ViewHolder {
    public ImageView select;
    public ImageView image_type;
    public TextView title_text;
    public TextView message_content;
    public TextView message_time;
    public TextView text_delete;
    public View right;
    public AirSwitchWarningMessageHolder(View itemView) {
        super(itemView);
        select = itemView.findViewById(R.id.select);
        image_type = itemView.findViewById(R.id.image_type);
        title_text = itemView.findViewById(R.id.title_text);
        message_content = itemView.findViewById(R.id.message_content);
        message_time = itemView.findViewById(R.id.message_time);
        text_delete = itemView.findViewById(R.id.text_delete);
        // Any id missing from the row layout leaves its field null, which binding code would then
        // dereference.
        right = itemView.findViewById(R.id.right);
    }
}
