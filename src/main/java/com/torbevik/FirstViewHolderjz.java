/*
 * Field-less holder that only wraps an item view; FiveAdapterjz uses it for view types 1 and 6.
 */
package com.torbevik;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FirstViewHolderjz extends RecyclerView.ViewHolder {
    public FirstViewHolderjz(@NonNull View itemView) {
        super(itemView);
    }
}
