/*
 * Shows scenes as RecyclerView rows with a name and a selection icon. A tap flips that entry's
 * mSelect flag in the list passed in, then redraws every row. The list is kept by reference, so
 * the caller that supplied it sees the updated flags directly.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.scene.AssociatedSceneActivity;

import java.util.List;

public class AssociatedSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<AssociatedSceneActivity.AssociatedSceneAdapterData> list;

    public AssociatedSceneAdapter(List<AssociatedSceneActivity.AssociatedSceneAdapterData> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied to the row.
        View view = View.inflate(MyApplication.context, R.layout.item_associated_scene_adpter, null);
        return new AssociatedSceneAdapterViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AssociatedSceneActivity.AssociatedSceneAdapterData associatedSceneAdapterData = list.get(i);
        AssociatedSceneAdapterViewholder associatedSceneAdapterViewholder = (AssociatedSceneAdapterViewholder) viewHolder;
        // A null entry binds nothing. A recycled holder therefore keeps the image, text and click
        // listener from its previous binding.
        if (associatedSceneAdapterData != null) {
            final boolean mSelect = associatedSceneAdapterData.ismSelect();
            if (mSelect) {
                ((AssociatedSceneAdapterViewholder) viewHolder).mSceneSelect.setImageResource(R.mipmap.ic_blue_selected);
            } else {
                ((AssociatedSceneAdapterViewholder) viewHolder).mSceneSelect.setImageResource(R.mipmap.ic_blue_unselected);
            }
            String scenename = associatedSceneAdapterData.getScenename();
            // A null name leaves whatever text the holder already showed.
            if (scenename != null ) {
                associatedSceneAdapterViewholder.mSceneName.setText(scenename);
            }

            // The position and the mSelect value are captured at bind time. Because every tap
            // calls notifyDataSetChanged, the row is rebound and picks up the new flag. For
            // example, true becomes false on a tap, the rebind captures false, and the next tap
            // sets true.
            final int position = i;
            associatedSceneAdapterViewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelect) {
                        list.get(position).setmSelect(false);
                        notifyDataSetChanged();
                    } else {
                        list.get(position).setmSelect(true);
                        notifyDataSetChanged();
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
