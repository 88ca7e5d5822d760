/*
 * Shows the function categories of a scene as rows with a localized name, an icon and a dot
 * marking categories the scene already uses, and reports row taps to a
 * SceneFunctionListAdapterListener by position. The labels are read once in the constructor;
 * onBindViewHolder maps each row's type key to one of them and to an icon. The dot compares the
 * row's type with the list of scene device types carried on that same row's data.
 */
package com.dalranix.second.menred.adapter.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.scene.FunctionListAdapterData;
import com.dalranix.second.menred.listener.SceneFunctionListAdapterListener;

import java.util.List;

public class SceneFunctionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row data; each entry carries its own type key and the scene's full list of device types.
     */
    List<FunctionListAdapterData> dataList;
    SceneFunctionListAdapterListener listener;
    Context mContext;

    /**
     * These labels are resolved from application resources once at construction and reused for
     * every bind.
     */
    String airCondition;
    String heating;
    String freshAir;
    String lighting;
    String dimming;
    String curtain;
    String doorLock;
    String music;
    String airBox;
    String dehumidify;
    String heat_hump;
    String air_switch;
    String sensorDevice;
    String distributionCenter;
    String roomController;
    String videoAndAudioControlCenter;
    String securityDevice;


    public SceneFunctionListAdapter(List<FunctionListAdapterData> dataList, SceneFunctionListAdapterListener listener, Context mContext){
        this.dataList=dataList;
        this.listener=listener;
        this.mContext=mContext;
        airCondition = MyApplication.context.getString(R.string.air_condition);
        heating = MyApplication.context.getString(R.string.heating);
        freshAir = MyApplication.context.getString(R.string.fresh_air);
        lighting = MyApplication.context.getString(R.string.lighting);
        dimming = MyApplication.context.getString(R.string.dimming);
        curtain = MyApplication.context.getString(R.string.curtain);
        doorLock = MyApplication.context.getString(R.string.doorLock);
        music = MyApplication.context.getString(R.string.music);

        airBox=MyApplication.context.getString(R.string.airBox);
        dehumidify=MyApplication.context.getString(R.string.dehumidify);
        heat_hump=MyApplication.context.getString(R.string.heat_pump);
        air_switch=MyApplication.context.getString(R.string.ACContactor);
        sensorDevice=MyApplication.context.getString(R.string.sensorDevice);
        distributionCenter=MyApplication.context.getString(R.string.distributionCenter);
        roomController=MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter=MyApplication.context.getString(R.string.AvControlCenter);
        securityDevice=MyApplication.context.getString(R.string.securityDevice);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with mContext and no parent view.
        View inflate = View.inflate(mContext, R.layout.item_scene_function, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myholder= (MyViewHolder) holder;
        FunctionListAdapterData functionListAdapterData = dataList.get(position);
        if (functionListAdapterData!=null){
            String type = functionListAdapterData.getType();
            if (type!=null){
                // Type keys are compared exactly and case-sensitively; a key matching no branch
                // leaves the name and icon as the view already had them, which for a recycled
                // holder are the previous row's.
                if (type.equals("aricondition")){
                    myholder.name.setText(airCondition);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_kong_tiao_type);
                }else if (type.equals("heating")){
                    myholder.name.setText(heating);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_di_nuan_type);
                }else if (type.equals("freshair")){
                    myholder.name.setText(freshAir);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_xin_feng_type);
                }else if (type.equals("lighting")){
                    myholder.name.setText(lighting);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_deng_guang_type);
                }else if (type.equals("curtain")){
                    myholder.name.setText(curtain);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_chuang_lian_type);
                }else if (type.equals("smartlock")){
                    // For smartlock, as for airsensor and sensor below, only the name is set and
                    // the icon view is not touched.
                    myholder.name.setText(doorLock);
                }else if (type.equals("multimedia")){
                    myholder.name.setText(music);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_yin_yue_type);
                }else if (type.equals("airsensor")){
                    // No icon is set for this type.
                    myholder.name.setText(airBox);
                }else if (type.equals("security")){
                    myholder.name.setText(securityDevice);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_an_fang_type);
                } else if(type.equals("dehumi")){
                    myholder.name.setText(dehumidify);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_chu_shi_type);
                } else if(type.equals("sensor")){
                    // No icon is set for this type.
                    myholder.name.setText(sensorDevice);
                } else if(type.equals("heatpump")){
                    myholder.name.setText(heat_hump);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_heat_hump_type);
                } else if(type.equals("acb")){
                    myholder.name.setText(air_switch);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_air_switch_type);
                }else if(type.equals("mrdqlg")){
                    myholder.name.setText(distributionCenter);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_mrdqlg_center_type);
                }else if(type.equals("mrdqlgroom")){
                    myholder.name.setText(roomController);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_mrdqlg_room_type);
                }else if(type.equals("cinema")){
                    myholder.name.setText(videoAndAudioControlCenter);
                    myholder.image_function_type.setImageResource(R.mipmap.ic_cinema_type);
                }
            }
        }
        // Read again with null guards so that a null row skips the dot check instead of failing.
        String functionType = functionListAdapterData != null ? functionListAdapterData.getType() : null;
        List<String> sceneAllDeviceType = functionListAdapterData != null ? functionListAdapterData.getSceneAllDeviceType() : null;
        // If either the type or the scene's list is null, the dot keeps whatever visibility it
        // had.
        if (functionType!=null&&sceneAllDeviceType!=null){
            // For example, with the scene list ["heating","curtain"] a curtain row shows the dot
            // and a lighting row hides it while keeping its space (INVISIBLE).
            if (sceneAllDeviceType.contains(functionType)){
                myholder.show.setVisibility(View.VISIBLE);
            }else{
                myholder.show.setVisibility(View.INVISIBLE);
            }
        }
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position this row was bound with.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Static, so it holds no reference to the adapter; its views are looked up once per holder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView show;
        ImageView image_function_type;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.functionname);
            // The dot that marks a category the scene already uses.
            show=itemView.findViewById(R.id.blue_circle_chuang_lian);
            image_function_type=itemView.findViewById(R.id.image_function_type);
        }
    }
}
