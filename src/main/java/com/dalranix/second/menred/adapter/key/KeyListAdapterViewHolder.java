/*
 * Holds the name text and the right-hand view of a trigger row, both looked up once when the
 * holder is built so binding does not search the layout again.
 */
package com.dalranix.second.menred.adapter.key;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class KeyListAdapterViewHolder extends RecyclerView.ViewHolder {
    public TextView mKeyName;
    public View mItemRight;

    public KeyListAdapterViewHolder(View itemView) {
        super(itemView);
        mKeyName = itemView.findViewById(R.id.KeyName);
        mItemRight = itemView.findViewById(R.id.item_right);
    }
}
