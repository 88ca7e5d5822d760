/*
 * Lists scenes wrapped in SelectSceneForShengBiKeBean objects, each carrying its own selected
 * flag. Each row shows the scene name beside a blue or white circle drawn from that flag. A tap
 * hands the whole bean to the listener, which can flip the flag on that same object. The row only
 * redraws after the caller notifies the adapter. The list can be replaced through the setter,
 * which likewise needs a notify.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.SelectSceneForShengBiKeBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.holder.SelectSceneForShengBiKeHolder;
import com.dalranix.second.menred.listener.SelectSceneForShengBiKeListener;

import java.util.List;

public class SelectSceneForShengBiKeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    /**
     * Each bean pairs a PorfileBean with a selection flag, so selection travels with the item
     * rather than with an index.
     */
    List<SelectSceneForShengBiKeBean> selectSceneForShengBiKeBeans;

    public List<SelectSceneForShengBiKeBean> getSelectSceneForShengBiKeBeans() {
        return selectSceneForShengBiKeBeans;
    }

    public void setSelectSceneForShengBiKeBeans(List<SelectSceneForShengBiKeBean> selectSceneForShengBiKeBeans) {
        this.selectSceneForShengBiKeBeans = selectSceneForShengBiKeBeans;
    }


    SelectSceneForShengBiKeListener selectSceneForShengBiKeListener;

    public SelectSceneForShengBiKeAdapter(Context context, List<SelectSceneForShengBiKeBean> selectSceneForShengBiKeBeans, SelectSceneForShengBiKeListener selectSceneForShengBiKeListener) {
        this.context = context;
        this.selectSceneForShengBiKeBeans = selectSceneForShengBiKeBeans;
        this.selectSceneForShengBiKeListener = selectSceneForShengBiKeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = View.inflate(context, R.layout.select_scene_for_sheng_bi_ke_item, null);
        SelectSceneForShengBiKeHolder selectSceneForShengBiKeHolder = new SelectSceneForShengBiKeHolder(view);
        return selectSceneForShengBiKeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SelectSceneForShengBiKeBean selectSceneForShengBiKeBean = selectSceneForShengBiKeBeans.get(position);
        // The bean and its PorfileBean must be non-null, since getScenename is called without a
        // check.
        DownloadScene.PorfileBean porfileBean = selectSceneForShengBiKeBean.getPorfileBean();

        boolean isSelect = selectSceneForShengBiKeBean.isSelectState();

        String scenename = porfileBean.getScenename();
        SelectSceneForShengBiKeHolder selectSceneForShengBiKeHolder = (SelectSceneForShengBiKeHolder) holder;
        selectSceneForShengBiKeHolder.sceneName.setText(scenename);
        // Both branches set the image, so a recycled row never keeps a previous row's circle.
        if (isSelect) {
            selectSceneForShengBiKeHolder.selectBox.setImageResource(R.mipmap.ic_circle_bule_select);
        } else {
            selectSceneForShengBiKeHolder.selectBox.setImageResource(R.mipmap.ic_circle_white_unselect);
        }


        selectSceneForShengBiKeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean itself is passed, so the listener gets the same object whose flag this
                // row reads.
                selectSceneForShengBiKeListener.onSceneClick(selectSceneForShengBiKeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        if (selectSceneForShengBiKeBeans != null) {
            return selectSceneForShengBiKeBeans.size();
        } else {
            return 0;
        }

    }
}
