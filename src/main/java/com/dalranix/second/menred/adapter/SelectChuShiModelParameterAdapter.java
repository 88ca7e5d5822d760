/*
 * Lists the mode options of one device. Each row shows the parameter's dpText and an icon picked
 * by matching that text against four localized mode labels read once in the constructor; text that
 * matches none gets ic_kong_tiao_mo_shi. Tapping a row passes the adapter's device and the row's
 * Parameter to SelectParameterListener.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.SelectModelParameterHolder;
import com.dalranix.second.menred.listener.SelectParameterListener;

import java.util.List;

public class SelectChuShiModelParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode labels read from the application context at construction; onBindViewHolder maps each
     * one to its own icon.
     */
    private String chuShiMoShiXinFeng;
    private String chuShiMoShiJingHua  ;
    private String chuShiMoShiChuShi ;
    private String chuShiMoShiZiDong ;

    Context context;
    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;
    SelectParameterListener mSelectParameterListener;

    public SelectChuShiModelParameterAdapter(Context context, ProjectListResponse.Device device, List<Parameter> dataList, SelectParameterListener selectParameterListener) {
        this.context = context;
        this.mDevice = device;
        this.mDataList = dataList;
        this.mSelectParameterListener = selectParameterListener;

        this.chuShiMoShiXinFeng=MyApplication.context.getString(R.string.chuShiMoShiXinFeng);
        this.chuShiMoShiJingHua=MyApplication.context.getString(R.string.chuShiMoShiJingHua);
        this.chuShiMoShiChuShi=MyApplication.context.getString(R.string.chuShiMoShiChuShi);
        this.chuShiMoShiZiDong=MyApplication.context.getString(R.string.chuShiMoShiZiDong);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.select_model_parameter_item,null);
        return new SelectModelParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectModelParameterHolder selectModelParameterHolder = (SelectModelParameterHolder) holder;

        // Must be non-null, because getDpText is called without a check. It is final so the click
        // handler can capture it.
        final Parameter mParameter = mDataList.get(position);

        String dpText = mParameter.getDpText();

        // TextView shows a null dpText as empty text.
        selectModelParameterHolder.text_mode.setText(dpText);

        if(dpText !=null) {

            // The checks use contains in the order chuShiMoShiXinFeng, chuShiMoShiJingHua,
            // chuShiMoShiChuShi, chuShiMoShiZiDong, and the first hit wins. For example, a label
            // containing both the chuShiMoShiJingHua and chuShiMoShiZiDong texts gets
            // model_purify.
            if (dpText.contains(chuShiMoShiXinFeng)) {
                selectModelParameterHolder.image_mode.setImageResource(R.mipmap.model_fresh_air);
            } else if (dpText.contains(chuShiMoShiJingHua)) {
                selectModelParameterHolder.image_mode.setImageResource(R.mipmap.model_purify);
            } else if (dpText.contains(chuShiMoShiChuShi)) {
                selectModelParameterHolder.image_mode.setImageResource(R.mipmap.model_dehumidification);
            } else if (dpText.contains(chuShiMoShiZiDong)) {
                selectModelParameterHolder.image_mode.setImageResource(R.mipmap.model_automatic);
            }else{
                selectModelParameterHolder.image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
            }

        }else{
            selectModelParameterHolder.image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
        }

        selectModelParameterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice,mParameter);
            }
        });


    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows, so onBindViewHolder is never called to read it.
        if(mDataList!=null){
            return mDataList.size();
        }else {
            return 0;
        }
    }
}
