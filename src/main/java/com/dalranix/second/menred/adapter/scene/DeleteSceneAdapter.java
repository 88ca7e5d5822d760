/*
 * Shows scenes to pick for deletion as RecyclerView rows. Each row's name comes from the entry's
 * DownloadScene.PorfileBean, and its selection icon comes from the entry's mSelect flag. A tap
 * flips mSelect on the entry in the list passed in and redraws all rows, so the caller holding
 * that list reads the choices directly from it. Binding goes through DeleteSceneAdapterViewholder,
 * whose views are looked up once per row.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.DeleteSceneAdapterClick;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.scene.management_scene.DeleteSceneActivity;

import java.util.List;

public class DeleteSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DeleteSceneActivity.DeleteSceneAdapterData> list;

    DeleteSceneAdapterClick deleteSceneAdapterClick;

    public DeleteSceneAdapter(List<DeleteSceneActivity.DeleteSceneAdapterData> list, DeleteSceneAdapterClick deleteSceneAdapterClick) {
        this.list = list;
        this.deleteSceneAdapterClick = deleteSceneAdapterClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A null parent is used here, so the row root's XML layout parameters are not applied.
        View view = View.inflate(MyApplication.context, R.layout.item_delete_scene_sdapter, null);
        return new DeleteSceneAdapterViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DeleteSceneAdapterViewholder deleteSceneAdapterViewholder = (DeleteSceneAdapterViewholder) viewHolder;
        DeleteSceneActivity.DeleteSceneAdapterData deleteSceneAdapterData = list.get(i);

        // The name is reached through three checks: the entry, its profile bean, and the scene
        // name. If any of them is null, the holder keeps the text from its previous binding.
        if (deleteSceneAdapterData != null) {
            DownloadScene.PorfileBean porfileBean = deleteSceneAdapterData.getPorfileBean();
            if (porfileBean != null) {
                String scenename = porfileBean.getScenename();
                if (scenename != null) {
                    deleteSceneAdapterViewholder.mSceneName.setText(scenename);
                }
            }

            // This flag is captured when the row is bound. The click handler relies on
            // notifyDataSetChanged rebinding the row, so the captured value matches the stored
            // flag on the next tap.
            final boolean select = deleteSceneAdapterData.ismSelect();
            if (select) {
                deleteSceneAdapterViewholder.mSceneSelect.setImageResource(R.mipmap.ic_blue_selected);
            } else {
                deleteSceneAdapterViewholder.mSceneSelect.setImageResource(R.mipmap.ic_blue_unselected);
            }


            // 点击切换该位置的选中状态
            final int position = i;
            deleteSceneAdapterViewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The new flag is written to the shared list rather than the holder, so it
                    // survives recycling and is what the rebind reads.
                    if (select) {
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
