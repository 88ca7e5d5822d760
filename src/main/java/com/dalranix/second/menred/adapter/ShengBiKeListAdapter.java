/*
 * Shows one row per project device, with a room-and-name title, a serial-number line and a right
 * arrow, and forwards taps to the supplied listener. The serial label is read once from a string
 * resource at construction and put in front of each device's serial. Each row has two tap targets,
 * both carrying that row's device: the speaker area reports a play-voice click and the whole row
 * reports an item click.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.ShengBiKeAdapterHolder;
import com.dalranix.second.menred.listener.ShengBiKeListAdapterListener;

import java.util.List;

public class ShengBiKeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context = null;
    List<ProjectListResponse.Device> list = null;
    ShengBiKeListAdapterListener shengBiKeListAdapterListener;
    /**
     * Localised serial-number label, loaded once in the constructor from the application context.
     */
    String serialNumber = null;

    public ShengBiKeListAdapter(Context context,List<ProjectListResponse.Device> list, ShengBiKeListAdapterListener shengBiKeListAdapterListener){
        this.context = context;
        this.list = list;
        this.shengBiKeListAdapterListener = shengBiKeListAdapterListener;
        serialNumber = MyApplication.context.getString(R.string.serialNumber);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheng_bi_ke_item, null, false);
        return new ShengBiKeAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ProjectListResponse.Device device = list.get(position);
        ShengBiKeAdapterHolder shengBiKeAdapterHolder = (ShengBiKeAdapterHolder)holder;
        if(device!=null){
            String roomname = device.getRoomname();
            String name = device.getName();
            String sn = device.getSn();
            // The title is "room-name" when both are present, e.g. room "Kitchen" and name
            // "Speaker" give "Kitchen-Speaker"; with only a name the name alone is shown, and with
            // no name the text is not set here.
            if(roomname!=null&&name!=null){
                shengBiKeAdapterHolder.sn.setText(roomname+"-"+name);
            }else if(name!=null){
                shengBiKeAdapterHolder.sn.setText(name);
            }
            if(sn!=null){
                // The serial line joins label and serial with a colon, e.g. label "SN" and sn "A1"
                // give "SN:A1"; with no serial the text is not set here.
                shengBiKeAdapterHolder.ipaddr.setText(serialNumber+":"+sn);
            }
            // Every bound row shows the arrow and hides the config-state view.
            shengBiKeAdapterHolder.right_arrow.setVisibility(View.VISIBLE);
            shengBiKeAdapterHolder.configState.setVisibility(View.GONE);
            shengBiKeAdapterHolder.speakAddressParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shengBiKeListAdapterListener.onPlayVoiceClick(device);
                }
            });
            shengBiKeAdapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shengBiKeListAdapterListener.onShengBiKeItemClick(device);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(list!=null){
            return list.size();
        }else{
            return 0;
        }
    }
}
