/*
 * Shows a list of scenes that can each be switched on or off for association. Each row binds the
 * entry's name and a selected or unselected image from ismSelect(). Tapping a row flips that
 * entry's flag inside the shared list and calls notifyDataSetChanged, which binds every row again.
 * The code that owns the list can read the final choices straight from the entries.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.scene.AssociatedSceneActivityjz;

import java.util.List;

public class AssociatedSceneAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<AssociatedSceneActivityjz.AssociatedSceneAdapterData> list;
    public AssociatedSceneAdapterjz(List<AssociatedSceneActivityjz.AssociatedSceneAdapterData> list) {
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context and a null parent, so the item's root layout
        // params are not resolved against the RecyclerView.
        View view = View.inflate(MyApplication.context, R.layout.item_associated_scene_adpter, null);
        AssociatedSceneAdapterViewholderjz associatedSceneAdapterViewholder = new AssociatedSceneAdapterViewholderjz(view);
        return associatedSceneAdapterViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final  int position) {
        AssociatedSceneActivityjz.AssociatedSceneAdapterData data = list.get(position);
        final AssociatedSceneAdapterViewholderjz viewholder = (AssociatedSceneAdapterViewholderjz) holder;
        // A null entry gets no binding and no click handler.
        if (data!=null){
            final boolean mSelecte = data.ismSelect();
            if (mSelecte){
                viewholder.mSceneSelect.setImageResource(R.mipmap.ic_blue_selected);
            }else{
                viewholder.mSceneSelect.setImageResource(R.mipmap.ic_blue_unselected);
            }
            String scenename = data.getScenename();
            // A null name leaves the text view unchanged.
            if(scenename!=null){
                viewholder.mSceneName.setText(scenename);
            }
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mSelecte is the flag read at bind time. The full refresh binds this row
                    // again with the new value, so the next tap sees it: a selected row is set to
                    // false, drawn as unselected, and its new handler holds false.
                    if (mSelecte){
                        list.get(position).setmSelect(false);
                        notifyDataSetChanged();
                    }else{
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
