/*
 * Caches a row's name text and right-hand delete view, reading the KeyName id shared with the key
 * list layout; the fields are package-private for the adapter.
 */
package com.dalranix.second.menred.adapter.lock;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class LockListAdapterViewHolder extends RecyclerView.ViewHolder {
    TextView mLockName;
    View mItemRight;

    public LockListAdapterViewHolder(View itemView) {
        super(itemView);
        mLockName = itemView.findViewById(R.id.KeyName);
        mItemRight = itemView.findViewById(R.id.item_right);
    }
}
