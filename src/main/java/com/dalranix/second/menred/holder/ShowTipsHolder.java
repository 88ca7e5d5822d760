/*
 * Holds a row's fresh_air_text TextView, found once by id when the holder is built.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ShowTipsHolder extends RecyclerView.ViewHolder {

    /**
     * Has no access modifier, so only classes in this package can read it.
     */
    TextView fresh_air_text;

    public ShowTipsHolder(@NonNull View itemView) {
        super(itemView);
        fresh_air_text=itemView.findViewById(R.id.fresh_air_text);
    }
}
