package com.quavalor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

/**
 * Holds the device and scene slots of FiveAdapter: an icon, the SOS mark and a name.
 */
public class SecondViewHolder extends RecyclerView.ViewHolder {
     public ImageView image;
     public ImageView image_sos;
     public TextView name;

     public SecondViewHolder(@NonNull View itemView) {
          super(itemView);
          image = itemView.findViewById(R.id.image);
          image_sos = itemView.findViewById(R.id.image_sos);
          name = itemView.findViewById(R.id.name);
     }
}
