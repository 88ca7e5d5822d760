/*
 * Shows pairs of country name and country code in a RecyclerView and reports the tapped pair to a
 * CountryListener. Both lists are read at the same index, so they must have matching order and
 * length. The row count comes from the name list alone, and a null name list shows no rows.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.CountryHolder;
import com.dalranix.second.menred.listener.CountryListener;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryHolder>{

    Context mContext;
    List<String> countryNameList;
    List<String> countryCodeList;

    CountryListener countryListener;

    public CountryAdapter(Context mContext, List<String> countryNameList, List<String> countryCodeList, CountryListener countryListener) {
        this.mContext = mContext;
        this.countryNameList = countryNameList;
        this.countryCodeList = countryCodeList;
        this.countryListener = countryListener;
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.country_item,parent,false);
        return new CountryHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        // Both values are captured for the click, so the listener gets the same pair this row
        // shows.
        String name = countryNameList.get(position);
        String code = countryCodeList.get(position);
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
        return countryNameList!=null?countryNameList.size():0;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replacing a list does not notify; the caller must refresh the list, and should replace both
     * lists together so their indexes still match.
     */
    public void setCountryNameList(List<String> countryNameList) {
        this.countryNameList = countryNameList;
    }

    public void setCountryCodeList(List<String> countryCodeList) {
        this.countryCodeList = countryCodeList;
    }
}
