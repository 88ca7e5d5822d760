/*
 * Lists scene parameters and marks as selected each one whose text contains the scene name given
 * at construction. Taps are passed straight to a listener; the adapter never changes the selected
 * name itself.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.holderjz.YingYinZhongKongSelectSceneHolderjz;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.listener.YingYinZhongKongSelectSceneListenerjz;

import java.util.List;

/*
 * @Desc "影音中控选择场景适配器"
 */
public class YingYinZhongKongSelectSceneAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Parameter> parameters = null;
    /**
     * Fixed at construction, so a new adapter is needed to change which scene shows as selected.
     */
    String selectSceneName = null;
    YingYinZhongKongSelectSceneListenerjz listener;

    public YingYinZhongKongSelectSceneAdapterjz(List<Parameter> parameters, String selectSceneName, YingYinZhongKongSelectSceneListenerjz listener) {
        this.parameters = parameters;
        this.selectSceneName = selectSceneName;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.ying_yin_zhong_kong_scene_item, null);
        return new YingYinZhongKongSelectSceneHolderjz(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Parameter parameter = parameters.get(position);
        YingYinZhongKongSelectSceneHolderjz holderjz = (YingYinZhongKongSelectSceneHolderjz) holder;
        if (parameter != null) {
            String dpText = parameter.getDpText();
            holderjz.text.setText(dpText);
            if (dpText != null) {
                // A substring match, so with "Movie" chosen a scene named "Movie 2" is also
                // selected; a null dpText leaves the selected state as it was.
                if (dpText.contains(selectSceneName)){
                    holderjz.text.setSelected(true);
                }else {
                    holderjz.text.setSelected(false);
                }
            }
            // Hides the divider under the last row only; it is set both ways because holders are
            // recycled.
            if (position == parameters.size()-1){
                holderjz.line.setVisibility(View.GONE);
            }else {
                holderjz.line.setVisibility(View.VISIBLE);
            }
        }
        holderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound Parameter, which may be null.
                listener.onYingYinSceneItemClick(parameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (parameters != null) {
            return parameters.size();
        } else {
            return 0;
        }
    }

}
