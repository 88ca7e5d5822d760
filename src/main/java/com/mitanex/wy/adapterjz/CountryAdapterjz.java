/*
 * Lists countries from two parallel lists, a name and a code at the same index. Tapping a row
 * reports that pair to the CountryListenerjz given at construction.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.holderjz.CountryHolderjz;
import com.mitanex.wy.listener.CountryListenerjz;

import java.util.List;

public class CountryAdapterjz extends RecyclerView.Adapter<CountryHolderjz> {
    List<String> countryNameList;
    List<String> countryCodeList;
    Context mContext;
    CountryListenerjz countryListener;
    public CountryAdapterjz(Context mContext,List<String> countryNameList,List<String> countryCodeList,CountryListenerjz countryListener){
        this.mContext=mContext;
        this.countryNameList=countryNameList;
        this.countryCodeList=countryCodeList;
        this.countryListener=countryListener;
    }
    @Override
    public CountryHolderjz onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.country_item,parent,false);
        return new CountryHolderjz(itemView);
    }

    @Override
    public void onBindViewHolder(CountryHolderjz holder, int position) {
        // The code list must be at least as long as the name list, since the count comes from the
        // names and both lists are read at the same position.
        final String name=countryNameList.get(position);
        final String code=countryCodeList.get(position);
        holder.countryName.setText(name);
        holder.countryCode.setText(code);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryListener.onCountryItemClick(name,code);
            }
        });
    }

    @Override
    public int getItemCount() {
            // A null name list shows as an empty list.
            if(countryNameList!=null){
                return countryNameList.size();
            }else {
                return 0;
            }
    }
    public void setmContext(Context mContext){this.mContext=mContext;}
    /**
     * These setters replace the lists without notifying; a notify call is needed to redraw.
     */
    public void  setCountryNameList(List<String> countryNameList){
        this.countryNameList=countryNameList;
    }
    public void setCountryCodeList(List<String> countryCodeList){
        this.countryCodeList=countryCodeList;
    }
}
