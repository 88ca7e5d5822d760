/*
 * Lists mode names as rows and picks each row's icon by text match. A name containing the manual
 * string gets the manual icon, a name containing the time-period string gets the period icon, and
 * any other name gets a general mode icon. The two strings are resolved once in the constructor
 * from application resources. Rows use SelectKongTiaoFengSuViewHolderjz from the adapter package.
 * A tap passes the row position to OnListener.
 */
package com.mitanex.wy.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.SelectKongTiaoFengSuViewHolderjz;
import com.mitanex.wy.jz.MyApplication;

import java.util.List;

public class SelectDiNuanModeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> stringList;
    public OnListener onListener;
    private String manualControl;
    private String timePeriod;

    public SelectDiNuanModeAdapterjz(List<String> stringList, OnListener onListener) {
        this.stringList = stringList;
        this.onListener = onListener;
        manualControl = MyApplication.context.getString(R.string.manual);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
    }

    public List<String> getStringList() {
        return stringList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_di_nuan, parent, false);
        RecyclerView.ViewHolder viewHolder = new SelectKongTiaoFengSuViewHolderjz(viewItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String s = stringList.get(position);
        SelectKongTiaoFengSuViewHolderjz myViewHolder = (SelectKongTiaoFengSuViewHolderjz) holder;
        myViewHolder.text_feng_su.setText(s);
        /*
         * 需要根据名字判断显示哪种图标
         * */
        if (!s.contains(manualControl)) {
            if (!s.contains(timePeriod)) {
                myViewHolder.image_feng_su.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
            } else {
                myViewHolder.image_feng_su.setImageResource(R.mipmap.ic_di_nuan_shi_duan);
            }
        } else {
            myViewHolder.image_feng_su.setImageResource(R.mipmap.ic_di_nuan_shou_dong);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound and is passed on as it stands.
                onListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public interface OnListener {
        void onItemClick(int position);
    }
}
