/*
 * Keeps the name, description and model texts of one row, declared in a single field list and
 * found once at construction so a bind only sets text.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class PartViewHolderjz extends RecyclerView.ViewHolder
{
    public TextView name_text, description_text, model_text;

    public PartViewHolderjz(View itemView)
    {
        super(itemView);
        name_text = itemView.findViewById(R.id.name_text);
        description_text = itemView.findViewById(R.id.description_text);
        model_text = itemView.findViewById(R.id.model_text);
    }
}
