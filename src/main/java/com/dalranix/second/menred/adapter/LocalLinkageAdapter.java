/*
 * Lists locally stored linkage macros, one row each, with the macro name and a badge whose
 * background, text colour and label follow the macro's enable flag. A tap on the row reports
 * onItemClick, and a tap on the badge reports openAndColseLinkage. Both pass the bind-time
 * position to the listener given to setItemclick.
 */
package com.dalranix.second.menred.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.LocalLinkageListJsonFileResponse;
import com.dalranix.second.menred.holder.LinkageHolder;
import com.dalranix.second.menred.listener.ItemClickListener;

import java.util.List;

public class LocalLinkageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView mRecyclerView;
    private List<LocalLinkageListJsonFileResponse.Macro> list;
    private String disabled;//已停用
    private String alreadyOn;//已启用
    private ItemClickListener itemClickListener;

    public LocalLinkageAdapter(List<LocalLinkageListJsonFileResponse.Macro> list) {
        this.list=list;
        disabled = MyApplication.context.getString(R.string.disabled);
        alreadyOn = MyApplication.context.getString(R.string.enabled);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_linkage, viewGroup, false);
        return new LinkageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LinkageHolder holder= (LinkageHolder) viewHolder;
        LocalLinkageListJsonFileResponse.Macro msgbodyBean = list.get(position);
        if (msgbodyBean!=null){
            String macroname = msgbodyBean.getName();
            // A null name clears the text, so a reused row does not keep the previous macro's
            // name.
            if (macroname!=null){
                holder.text_linkage_name.setText(macroname);
            }else {
                holder.text_linkage_name.setText("");
            }
            int enable = msgbodyBean.getEnable();
            // Only 0 and 1 restyle the badge; any other value leaves it as the reused holder last
            // had it, or as inflated.
            switch (enable){
                case 0:
                    holder.text_linkage_off_on.setBackgroundResource(R.drawable.shape2);
                    holder.text_linkage_off_on.setTextColor(Color.parseColor("#333333"));
                    holder.text_linkage_off_on.setText(disabled);
                    break;
                case 1:
                    holder.text_linkage_off_on.setBackgroundResource(R.drawable.shape1);
                    holder.text_linkage_off_on.setTextColor(Color.parseColor("#00D0FE"));
                    holder.text_linkage_off_on.setText(alreadyOn);
                    break;
                default:
                    break;

            }

        }
        // Listeners are set on every bind, even for a null macro, and call itemClickListener
        // without a check, so setItemclick must run before the user taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view,position);
            }
        });
        // The badge has its own click listener, so a tap on it goes there instead of to the row's
        // listener.
        holder.text_linkage_off_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.openAndColseLinkage(position);
            }
        });

    }


    public void setItemclick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if (list!=null&&list.size()!=0){
            return list.size();
        }else {
            return 0;
        }
    }

    /**
     * This only swaps the reference, so call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<LocalLinkageListJsonFileResponse.Macro> list) {
        this.list = list;
    }

    public List<LocalLinkageListJsonFileResponse.Macro> getData() {
        return list;
    }
}
