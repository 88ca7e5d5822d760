/*
 * Caches the two views of a lock row by id: mLockName, taken from the KeyName text view, and the
 * item_right delete area.
 */
package com.mitanex.wy.adapterjz.lockjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class LockListAdapterViewHolderjz  extends RecyclerView.ViewHolder{
    View mItemRight;
    TextView mLockName;
    public LockListAdapterViewHolderjz(View itemView) {
        super(itemView);
        mLockName = itemView.findViewById(R.id.KeyName);
        mItemRight = itemView.findViewById(R.id.item_right);
    }
}
