/*
 * Caches the two views of a key row, looked up once by id so binding avoids repeated searches: the
 * KeyName text and the item_right delete area.
 */
package com.mitanex.wy.adapterjz.keyjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class KeyListAdapterViewHolderjz  extends RecyclerView.ViewHolder{
    View mItemRight;
    TextView mKeyName;
    public KeyListAdapterViewHolderjz(View itemView) {
        super(itemView);
        mKeyName = itemView.findViewById(R.id.KeyName);
        mItemRight = itemView.findViewById(R.id.item_right);
    }
}
