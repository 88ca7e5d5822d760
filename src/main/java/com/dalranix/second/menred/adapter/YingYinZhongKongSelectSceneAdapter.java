/*
 * Lists scene Parameters for selection. Each row shows its dpText, is marked selected when that
 * text contains the scene name given at construction, and hides its divider when it is the last
 * row. Taps go to YingYinZhongKongSelectSceneListener with the row's Parameter.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.YingYinZhongKongSelectSceneHolder;
import com.dalranix.second.menred.listener.YingYinZhongKongSelectSceneListener;

import java.util.List;

//影音中控场景选择适配器
public class YingYinZhongKongSelectSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Parameter> parameters = null;
    /**
     * Matched by substring, not by equality, against each row's text in onBindViewHolder.
     */
    String selectSceneName = null;
    YingYinZhongKongSelectSceneListener listener;


    public YingYinZhongKongSelectSceneAdapter(List<Parameter> parameters,String selectSceneName, YingYinZhongKongSelectSceneListener listener) {
        this.parameters = parameters;
        this.selectSceneName = selectSceneName;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item root's layout_ attributes are not applied from
        // the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.ying_yin_zhong_kong_scene_item, null);
        return new YingYinZhongKongSelectSceneHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null parameter skips all view updates, but the click listener is still set and passes
        // null.
        Parameter parameter = parameters.get(position);
        YingYinZhongKongSelectSceneHolder holer1 = (YingYinZhongKongSelectSceneHolder) holder;
        if(parameter!=null){
            String source = parameter.getDpText();
            holer1.text.setText(source);
            if (source!=null){
                // Substring match: with a selected name of "Movie", both "Movie" and "Movie night"
                // are marked selected. A null text leaves the selected state from an earlier
                // binding.
                if (source.contains(selectSceneName)){
                    holer1.text.setSelected(true);
                }else {
                    holer1.text.setSelected(false);
                }
            }
            // Only the last row drops its divider; with 4 scenes, position 3 hides the line and
            // positions 0 to 2 show it.
            if (position==parameters.size()-1){
                holer1.line.setVisibility(View.GONE);
            }else {
                holer1.line.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the Parameter captured at bind time, which may be null.
                listener.onYingYinSceneItemClick(parameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        int count = 0;
        if (parameters!=null){
            count = parameters.size();
        }
        return count;
    }
}
