/*
 * Shows downloaded scenes as rows with a name, an icon and an SOS marker. A blue circle appears
 * when the matching entry in a parallel Boolean list is true. The two lists are matched by index,
 * so booleans must be at least as long as list and kept in step when either is replaced through
 * the setters. Taps report only the row index to SelectSceneItemClick. Selection state lives only
 * in the Boolean list the caller supplies.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.holder.SelectSceneViewHolder;
import com.dalranix.second.menred.listener.SelectSceneItemClick;
import com.dalranix.second.menred.scene.NSceneEditActivity;

import java.util.List;

public class SelectSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "SelectSceneAdapter";

    /**
     * setList and setBooleans only swap references and do not refresh the view, so callers must
     * notify the adapter afterwards.
     */
    List<DownloadScene.PorfileBean> list;
    List<Boolean> booleans;

    SelectSceneItemClick selectSceneItemClick;

    public SelectSceneAdapter(List<DownloadScene.PorfileBean> list, List<Boolean> booleans, SelectSceneItemClick selectSceneItemClick) {
        this.list = list;
        this.booleans = booleans;
        this.selectSceneItemClick = selectSceneItemClick;
    }

    public List<DownloadScene.PorfileBean> getList() {
        return list;
    }

    public void setList(List<DownloadScene.PorfileBean> list) {
        this.list = list;
    }

    public List<Boolean> getBooleans() {
        return booleans;
    }

    public void setBooleans(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    public SelectSceneItemClick getSelectSceneItemClick() {
        return selectSceneItemClick;
    }

    public void setSelectSceneItemClick(SelectSceneItemClick selectSceneItemClick) {
        this.selectSceneItemClick = selectSceneItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and no parent, so the root's XML layout params are
        // not applied.
        View view = View.inflate(MyApplication.context, R.layout.timing_add_scene_item, null);
        SelectSceneViewHolder viewHolder = new SelectSceneViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SelectSceneViewHolder viewHolder = (SelectSceneViewHolder) holder;

        DownloadScene.PorfileBean porfileBean = list.get(position);
        viewHolder.functionname.setText(porfileBean.getScenename());
        // Unboxing throws if this entry is null, so every flag up to the list's length must be
        // set.
        Boolean selected = booleans.get(position);
        if (selected) {

            Log.e(TAG, "true");
            viewHolder.blue_circle_chuang_lian.setVisibility(View.VISIBLE);
        } else {

            Log.e(TAG, "false");
            // INVISIBLE rather than GONE keeps the circle's space, so the row layout does not
            // shift when selection changes.
            viewHolder.blue_circle_chuang_lian.setVisibility(View.INVISIBLE);
        }

        String sos = porfileBean.getSos();
        // Only the exact lowercase value en shows the SOS icon. Null, empty or any other value
        // hides it with GONE.
        if (!TextUtils.isEmpty(sos)) {
            if (sos.equals("en")) {
                viewHolder.sosImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sosImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sosImageView.setVisibility(View.GONE);
        }


        // The scene's icon field is turned into a drawable resource id by the static
        // NSceneEditActivity.setSceneIcon.
        int id = NSceneEditActivity.setSceneIcon(porfileBean.getIcon());
        viewHolder.image_function_type.setImageResource(id);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reports the position given to this bind.
                selectSceneItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null scene list means zero rows. The booleans list is not consulted for the count.
        if (list != null) {
            return list.size();
        }

        return 0;
    }
}
