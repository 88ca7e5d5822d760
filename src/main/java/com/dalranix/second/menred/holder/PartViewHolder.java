/*
 * Holds three TextViews of a row, found once by the id matching each field name, so an adapter can
 * refill them when the row is recycled.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class PartViewHolder extends RecyclerView.ViewHolder {

    public TextView name_text;
    public TextView description_text;
    public TextView model_text;

    public PartViewHolder(View itemView) {
        super(itemView);
        name_text=itemView.findViewById(R.id.name_text);
        description_text=itemView.findViewById(R.id.description_text);
        model_text=itemView.findViewById(R.id.model_text);
    }
}
