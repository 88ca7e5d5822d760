/*
 * Lists scenes for selection. Each row pairs a scene bean with its own selectState flag inside
 * SelectSceneForShengBiKeBeanjz. Binding draws the scene name and a selected or unselected circle
 * from that flag. A click hands the whole wrapper bean to SelectSceneForShengBiKeListenerjz, so
 * the receiver can change the flag on the same object the adapter reads. The adapter stores the
 * list by reference and changes nothing itself.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.SelectSceneForShengBiKeBeanjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.holderjz.SelectSceneForShengBiKeHolderjz;
import com.mitanex.wy.listener.SelectSceneForShengBiKeListenerjz;

import java.util.List;

public class SelectSceneForShengBiKeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SelectSceneForShengBiKeBeanjz> selectSceneForShengBiKeBeans;
    SelectSceneForShengBiKeListenerjz selectSceneForShengBiKeListener;

    public List<SelectSceneForShengBiKeBeanjz> getSelectSceneForShengBiKeBeans() {
        return selectSceneForShengBiKeBeans;
    }

    /**
     * Swaps in a new list reference; the rows change only after the caller notifies the adapter.
     */
    public void setSelectSceneForShengBiKeBeans(List<SelectSceneForShengBiKeBeanjz> selectSceneForShengBiKeBeans) {
        this.selectSceneForShengBiKeBeans = selectSceneForShengBiKeBeans;
    }

    public SelectSceneForShengBiKeAdapterjz(Context context, List<SelectSceneForShengBiKeBeanjz> selectSceneForShengBiKeBeans, SelectSceneForShengBiKeListenerjz selectSceneForShengBiKeListener) {
        this.context = context;
        this.selectSceneForShengBiKeBeans = selectSceneForShengBiKeBeans;
        this.selectSceneForShengBiKeListener = selectSceneForShengBiKeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item root are not applied.
        View view = View.inflate(context, R.layout.select_scene_for_sheng_bi_ke_item,null);
        SelectSceneForShengBiKeHolderjz selectSceneForShengBiKeHolderjz = new SelectSceneForShengBiKeHolderjz(view);
        return selectSceneForShengBiKeHolderjz;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSceneForShengBiKeBeanjz selectSceneForShengBiKeBean = selectSceneForShengBiKeBeans.get(position);
        // The wrapper's PorfileBean is read without a null check, so each wrapper must carry one.
        DownloadScenejz.PorfileBean bean = selectSceneForShengBiKeBean.getPorfileBean();
        boolean selectState = selectSceneForShengBiKeBean.isSelectState();
        String scenename = bean.getScenename();

        SelectSceneForShengBiKeHolderjz selectSceneForShengBiKeHolderjz = (SelectSceneForShengBiKeHolderjz) holder;
        selectSceneForShengBiKeHolderjz.sceneName.setText(scenename);
        // Both branches set an image, so a recycled holder always shows this row's state rather
        // than an earlier one.
        if (selectState){
            selectSceneForShengBiKeHolderjz.selectBox.setImageResource(R.mipmap.ic_circle_bule_select);
        }else {
            selectSceneForShengBiKeHolderjz.selectBox.setImageResource(R.mipmap.ic_circle_white_unselect);
        }

        // The listener receives the wrapper object itself, so a change it makes to selectState
        // shows the next time this row is bound.
        selectSceneForShengBiKeHolderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSceneForShengBiKeListener.onSceneClick(selectSceneForShengBiKeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (selectSceneForShengBiKeBeans!=null){
            return selectSceneForShengBiKeBeans.size();
        }
        return 0;
    }
}
