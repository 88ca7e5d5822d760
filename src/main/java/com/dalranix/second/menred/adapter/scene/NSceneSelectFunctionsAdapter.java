/*
 * Shows device functions in a RecyclerView, each row giving the type's name and logo from
 * DeviceType and a collapsible nested list of that function's devices backed by
 * NSceneSelectDevicesAdapter. The expanded or collapsed state is kept in the adapter rather than
 * in the holder, so recycling does not carry one row's state to another. getList hands back the
 * same list, whose NDevice objects carry the selections made in the nested lists.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DeviceType;
import com.dalranix.second.menred.util.common.bean.NDevice;
import com.dalranix.second.menred.util.common.bean.NFunction;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class NSceneSelectFunctionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<NFunction> list;
    /**
     * Keyed by object identity rather than equals, so two equal functions keep separate states and
     * a replacement object starts again from the default.
     */
    private final Map<NFunction, Integer> visibilities = new IdentityHashMap<>();

    public NSceneSelectFunctionsAdapter(List<NFunction> list){
        this.list=list;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context and no parent view.
        View inflate = View.inflate(MyApplication.context, R.layout.item_device_list3, null);
        return new Functionholder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Functionholder viewholder = (Functionholder) holder;
        NFunction function = list.get(position);
        if (function!=null){

            String type = function.getType();
            List<NDevice> devices = function.getDevices();
            if (type!=null){
                // Both name and logo come from the type key through DeviceType.
                viewholder.type_name.setText(DeviceType.getStringForDevice(type));
                viewholder.image_device_type_select.setImageResource(DeviceType.getLogoForDevice(type));
            }
            if (devices!=null){
                // A new nested adapter is made on each bind, over the function's own device list.
                NSceneSelectDevicesAdapter adapter = new NSceneSelectDevicesAdapter(devices);
                viewholder.autoMesureHeightListView.setAdapter(adapter);
            }
            // A function that was never toggled has no entry and falls back to the visibility the
            // layout gave the list when the holder was created.
            Integer visibility = visibilities.get(function);
            viewholder.autoMesureHeightListView.setVisibility(visibility != null ? visibility : viewholder.defaultVisibility);
            viewholder.right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanded state is kept per NFunction in the adapter, so a recycled holder
                    // shows the state of whichever item it shows next.
                    if (viewholder.autoMesureHeightListView.getVisibility()==View.VISIBLE){
                        viewholder.autoMesureHeightListView.setVisibility(View.GONE);
                    }else{
                        viewholder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                    }
                    // Stores the state after the flip; for example, a VISIBLE list becomes GONE
                    // and GONE is saved for this function.
                    visibilities.put(function, viewholder.autoMesureHeightListView.getVisibility());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class Functionholder extends RecyclerView.ViewHolder{
        ImageView image_device_type_select;
        TextView type_name;
        AutoMesureHeightListView autoMesureHeightListView;
        View right_view;
        /**
         * Read once in the constructor, before any binding changes the list's visibility.
         */
        int defaultVisibility;

        public Functionholder(@NonNull View itemView) {
            super(itemView);
            image_device_type_select=itemView.findViewById(R.id.typ_select);
            type_name=itemView.findViewById(R.id.device_type_name);
            autoMesureHeightListView=itemView.findViewById(R.id.list_view);
            right_view=itemView.findViewById(R.id.right_view);
            defaultVisibility=autoMesureHeightListView.getVisibility();
        }
    }

    /**
     * Returns the adapter's own list, so reading the NDevice selections through it sees every tap
     * made in the nested lists.
     */
    public List<NFunction> getList(){
        return list;
    }
}
