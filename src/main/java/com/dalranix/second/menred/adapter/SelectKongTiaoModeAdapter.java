/*
 * Shows a list of mode labels, each with an icon chosen by comparing the label to localized mode
 * names, and reports which row was tapped. onBindViewHolder compares each label against strings
 * read from the application context when the adapter is built. A label that matches none of them
 * gets a default icon. Rows use the item_feng_su layout and the SelectKongTiaoFengSuViewHolder
 * type, which the report type adapter also uses. The caller owns the list and gets only the row
 * index back, so it must map that index to its own data.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;

import java.util.List;

public class SelectKongTiaoModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Labels in display order, read directly on every bind and count, so the caller must notify
     * the adapter after changing the list.
     */
    List<String> stringList;
    SelectKongTiaoModeAdapter.OnListener onListener;

    public SelectKongTiaoModeAdapter(List<String> stringList, OnListener onListener) {
        this.stringList = stringList;
        this.onListener = onListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take layout params from
        // the RecyclerView without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feng_su, parent, false);
        SelectKongTiaoFengSuViewHolder viewHolder = new SelectKongTiaoFengSuViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Matching uses exact, case-sensitive equals on the localized text, so labels must come
        // from the same string resources to get an icon. For example, a label equal to
        // getString(R.string.cool) gets model_cold.
        String label = stringList.get(position);
        SelectKongTiaoFengSuViewHolder selectKongTiaoViewHolder = (SelectKongTiaoFengSuViewHolder) holder;
        if (label.equals(automatic)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_automatic);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(makeCold)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_cold);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(makeHeating)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_heating);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(airSupply)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_air_supply);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(dehumidify)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_dehumidification);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(ventilate)) {
            // The ventilate label reuses the same model_air_supply icon as the fanOnly label.
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_air_supply);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(heating)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_floor_heating);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else if (label.equals(ventilate)) {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_take_a_breath);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        } else {
            selectKongTiaoViewHolder.image_feng_su.setBackgroundResource(R.mipmap.model_default);
            selectKongTiaoViewHolder.text_feng_su.setText(label);
        }
        // The listener is replaced on every bind and passes the position given to this bind.
        selectKongTiaoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                onListener.onItemClick(position);
            }
        });
    }

    /**
     * These field initializers run when the adapter is constructed, before the constructor body,
     * so MyApplication.context must already be set. The strings stay fixed for the adapter's
     * lifetime.
     */
    String automatic = MyApplication.context.getString(R.string.automatic);
    String makeCold = MyApplication.context.getString(R.string.cool);
    String makeHeating = MyApplication.context.getString(R.string.makeHeating);
    String airSupply = MyApplication.context.getString(R.string.fanOnly);
    String dehumidify = MyApplication.context.getString(R.string.dehumidify);
    String ventilate = MyApplication.context.getString(R.string.ventilate);
    String heating = MyApplication.context.getString(R.string.heating);
    @Override
    public int getItemCount() {
        // There is no null check here, so stringList must be non-null from construction on.
        return stringList.size();
    }

    public interface OnListener {
        void onItemClick(int position);
    }
}
