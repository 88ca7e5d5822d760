/*
 * Bare holder that FiveAdapter uses for view types 1 and 6, which onBindViewHolder never fills.
 */
package com.quavalor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FirstViewHolder extends RecyclerView.ViewHolder {
     public FirstViewHolder(@NonNull View itemView) {
          super(itemView);
     }
}
