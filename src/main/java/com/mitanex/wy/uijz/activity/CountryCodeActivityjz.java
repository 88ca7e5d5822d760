/*
 * Lets the user pick a country dialing code and hands the choice back to the calling screen.
 * onCreate binds views, wires clicks, builds two index-aligned lists of names and codes from
 * string resources, then feeds them to the adapter. The adapter calls onCountryItemClick, which
 * sets RESULT_OK with both values and closes the screen. Tapping the search area swaps the first
 * top bar for the second, and cancel swaps them back.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.CountryAdapterjz;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.CountryListenerjz;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivityjz extends BaseActiivtyjz implements View.OnClickListener, CountryListenerjz {

    /**
     * Created by setCountryList on its first call; later calls reuse it and only swap in the
     * lists.
     */
    CountryAdapterjz countryAdapter = null;
    View topBarParent;
    View topBarParent2;
    View searchParent;
    View relativeLayout_back;
    TextView cancelText;
    RecyclerView countryList;

    /**
     * Parallel to countryCodeList: entry i of each describes the same country, so both must be
     * filled in the same order.
     */
    List<String> countryNameList = null;
    List<String> countryCodeList = null;

    String china;
    String chinaCode;
    String singapore;
    String singaporeCode;
    EditText editSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_code_activity);
        // Views must be looked up before initListener and setData touch them. initData must run
        // before setData, or the adapter would get null lists.
        initView();
        initListener();
        initData();
        setData();

    }

    private void setData() {
        setCountryList();
    }

    /**
     * With no adapter yet it builds one and attaches it to the RecyclerView. Otherwise it hands
     * over the current lists and calls notifyDataSetChanged so the rows redraw.
     */
    private void setCountryList() {
        if (countryAdapter != null) {
            countryAdapter.setCountryCodeList(countryCodeList);
            countryAdapter.setCountryNameList(countryNameList);
            countryAdapter.notifyDataSetChanged();
        } else {
            // This activity is passed twice: once as the Context and once as the CountryListenerjz
            // that receives row taps.
            countryAdapter = new CountryAdapterjz(this, countryNameList, countryCodeList, this);
            countryList.setAdapter(countryAdapter);
        }
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        searchParent.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    private void initView() {
        topBarParent = findViewById(R.id.topBarParent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        searchParent = findViewById(R.id.searchParent);
        topBarParent2 = findViewById(R.id.topBarParent2);
        cancelText = findViewById(R.id.cancelText);
        editSearch = findViewById(R.id.editSearch);

        countryList = findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        china = MyApplication.context.getString(R.string.china);
        chinaCode = MyApplication.context.getString(R.string.chinaCode);
        singapore = MyApplication.context.getString(R.string.singapore);
        singaporeCode = MyApplication.context.getString(R.string.singaporeCode);

        // Index 0 is China and index 1 is Singapore in both lists, matching the adds below.
        countryNameList = new ArrayList<>();
        countryNameList.add(china);
        countryNameList.add(singapore);

        countryCodeList = new ArrayList<>();
        countryCodeList.add(chinaCode);
        countryCodeList.add(singaporeCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back://返回
                finish();
                break;
            case R.id.searchParent://搜索
                topBarParentSetGone();
                break;
            case R.id.cancelText://取消
                topBarParentSetVisibility();
                break;
        }
    }

    /**
     * Restores the normal top bar and hides the search bar; topBarParentSetGone does the reverse.
     */
    private void topBarParentSetVisibility() {
        topBarParent.setVisibility(View.VISIBLE);
        topBarParent2.setVisibility(View.GONE);
    }

    private void topBarParentSetGone() {
        topBarParent.setVisibility(View.GONE);
        topBarParent2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountryItemClick(String name, String code) {
        Intent intent = new Intent();
        intent.putExtra(Constantsjz.countryName, name);
        intent.putExtra(Constantsjz.countryCode, code);
        setResult(RESULT_OK,intent);
        finish();
    }
}
