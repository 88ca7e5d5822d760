/*
 * Shows downloaded scenes in a RecyclerView list, with a blue marker on each row whose flag in the
 * parallel booleans list is true. list and booleans are read at the same position, so booleans
 * needs at least as many entries as list, because getItemCount follows list alone. A click reports
 * only the row position to SelectSceneItemClickjz.
 */
package com.mitanex.wy.adapterjz;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.holderjz.SelectSceneViewHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.SelectSceneItemClickjz;

import java.util.List;

public class SelectSceneAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "SelectSceneAdapter";
    List<DownloadScenejz.PorfileBean> list;
    List<Boolean> booleans;
    SelectSceneItemClickjz timingAddSceneItemClick;

    public SelectSceneAdapterjz(List<DownloadScenejz.PorfileBean> list, List<Boolean> booleans, SelectSceneItemClickjz timingAddSceneItemClick) {
        this.list = list;
        this.booleans = booleans;
        this.timingAddSceneItemClick = timingAddSceneItemClick;

    }

    public List<DownloadScenejz.PorfileBean> getList() {
        return list;
    }

    /**
     * Replaces the reference only; the rows change after the caller notifies the adapter.
     */
    public void setList(List<DownloadScenejz.PorfileBean> list) {
        this.list = list;
    }

    public List<Boolean> getBooleans() {
        return booleans;
    }

    public void setBooleans(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    public SelectSceneItemClickjz getTimingAddSceneItemClick() {
        return timingAddSceneItemClick;
    }

    public void setTimingAddSceneItemClick(SelectSceneItemClickjz timingAddSceneItemClick) {
        this.timingAddSceneItemClick = timingAddSceneItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context instead of the parent's, so the row's resources
        // and theme come from the application rather than the hosting screen.
        View inflate = View.inflate(MyApplication.context,R.layout.timing_add_scene_item,null);
        SelectSceneViewHolderjz chuangLianViewHolder = new SelectSceneViewHolderjz(inflate);
        return chuangLianViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSceneViewHolderjz viewHolder= (SelectSceneViewHolderjz) holder;
        DownloadScenejz.PorfileBean porfileBean = list.get(position);
        viewHolder.functionname.setText(porfileBean.getScenename());
        boolean b = booleans.get(position);
        // INVISIBLE rather than GONE keeps the marker's space, so a row keeps the same layout
        // whether it is marked or not.
        if (b) {
            Log.e(TAG, "true");
            viewHolder.blue_circle_chuang_lian.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "false");
            viewHolder.blue_circle_chuang_lian.setVisibility(View.INVISIBLE);
        }

        // The reported position is the one captured at bind time and stays fixed until this holder
        // is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timingAddSceneItemClick.onClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Rows follow list; a null list gives zero.
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
