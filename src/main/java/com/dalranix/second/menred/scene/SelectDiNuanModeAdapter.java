/*
 * Adapter that lists Parameter entries by their dpText and picks an icon from that text. A text
 * containing the localized manual string gets one icon, a text containing the time-period string
 * gets another, and any other text gets a default icon. Rows use the item_di_nuan layout through
 * SelectKongTiaoFengSuViewHolder. A tap passes the row's Parameter to OnListener.
 */
package com.dalranix.second.menred.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectKongTiaoFengSuViewHolder;

import java.util.List;

public class SelectDiNuanModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Parameter> parameterList;
    public SelectDiNuanModeAdapter.OnListener onListener;
    /**
     * Both strings are read once in the constructor, and rows are matched against them by
     * substring, so the match follows the app's language.
     */
    private String manualControl,timePeriod;


    public SelectDiNuanModeAdapter(List<Parameter> parameterList, SelectDiNuanModeAdapter.OnListener onListener) {
        this.parameterList = parameterList;
        this.onListener = onListener;
        manualControl = MyApplication.context.getString(R.string.manual);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_di_nuan,parent, false);
        return new SelectKongTiaoFengSuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Parameter parameter = parameterList.get(position);
        SelectKongTiaoFengSuViewHolder viewHolder = (SelectKongTiaoFengSuViewHolder) holder ;

        // A null entry gets no text, no icon and no click listener, so the recycled view keeps
        // what it showed before.
        if(parameter != null){
            String dpText = parameter.getDpText();
            if(dpText != null){
                viewHolder.text_feng_su.setText(dpText);
                // The manual string is checked first, so a text that contains both strings gets
                // the manual icon.
                if(dpText.contains(manualControl)){
                    viewHolder.image_feng_su.setImageResource(R.mipmap.ic_di_nuan_shou_dong);
                }else if(dpText.contains(timePeriod)){
                    viewHolder.image_feng_su.setImageResource(R.mipmap.ic_di_nuan_shi_duan);
                }else {
                    viewHolder.image_feng_su.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListener.onItemClick(parameter);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry, null entries included.
        return parameterList.size();
    }

    public interface OnListener {
        void onItemClick(Parameter parameter);
    }
}
