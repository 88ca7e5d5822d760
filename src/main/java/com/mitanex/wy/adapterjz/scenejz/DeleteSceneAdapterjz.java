/*
 * Shows scenes that can be picked for deletion. Each row binds the scene name held in the entry's
 * PorfileBean and a selected or unselected image from ismSelect(). Tapping a row flips that
 * entry's flag inside the shared list and calls notifyDataSetChanged so every row is drawn again,
 * leaving the selection in the list entries.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.DeleteSceneAdapterClickjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.scene.management_scene.DeleteSceneActivityjz;

import java.util.List;

public class DeleteSceneAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<DeleteSceneActivityjz.DeleteSceneAdapterData> list;
    DeleteSceneAdapterClickjz deleteSceneAdapterClick;
    public DeleteSceneAdapterjz(List<DeleteSceneActivityjz.DeleteSceneAdapterData> list, DeleteSceneAdapterClickjz deleteSceneAdapterClickjz) {
        this.list=list;
        this.deleteSceneAdapterClick=deleteSceneAdapterClickjz;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(MyApplication.context, R.layout.item_delete_scene_sdapter, null);
        DeleteSceneAdapterViewholderjz deleteSceneAdapterViewholder = new DeleteSceneAdapterViewholderjz(view);
        return deleteSceneAdapterViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DeleteSceneAdapterViewholderjz viewholder = (DeleteSceneAdapterViewholderjz) holder;
        DeleteSceneActivityjz.DeleteSceneAdapterData data = list.get(position);
        if (data!=null){
            // The name comes from the nested profile object; a null bean or a null name leaves the
            // text view unchanged.
            DownloadScenejz.PorfileBean porfileBean = data.getPorfileBean();
            if (porfileBean!=null){
                String scenename = porfileBean.getScenename();
                if(scenename!=null){
                    viewholder.mSceneName.setText(scenename);
                }
            }
            // Flag captured once at bind time for both the image and the click handler below.
            final boolean select = data.ismSelect();
            if(select){
                viewholder.mSceneSelect.setImageResource(R.mipmap.ic_blue_selected);
            }else{
                viewholder.mSceneSelect.setImageResource(R.mipmap.ic_blue_unselected);
            }
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler sets the opposite of the captured flag. The full refresh binds
                    // this row again with the new value, so repeated taps keep alternating, for
                    // example unselected, then selected, then unselected.
                    if (select){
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
