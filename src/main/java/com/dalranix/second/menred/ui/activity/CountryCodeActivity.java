/*
 * Shows a picker of two countries, China and Singapore, each with a dialling code read from string
 * resources, in a vertical list. Tapping an entry returns the country's name and code to the
 * calling activity as the result. The header switches between a title bar and a search bar.
 * onCreate runs its steps in a fixed order: inflate and find views, attach click listeners, build
 * the parallel name/code lists, then hand them to the adapter.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.CountryAdapter;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.listener.CountryListener;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivity extends BaseActiivty implements View.OnClickListener, CountryListener {
    View topBarParent;
    View relativeLayout_back;
    RecyclerView countryList;
    View searchParent;
    View topBarParent2;
    TextView cancelText;
    EditText editSearch;

    /**
     * Created on the first setCountryList call; on later calls the existing adapter gets the new
     * lists and a refresh, so no second adapter is attached.
     */
    CountryAdapter countryAdapter=null;

    /**
     * Parallel to countryCodeList: the name at index i pairs with the code at index i (China at 0,
     * Singapore at 1), so both lists must be filled in the same order.
     */
    List<String> countryNameList=null;
    List<String> countryCodeList=null;

    String china;
    String chinaCode;
    String singapore;
    String singaporeCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must come first because it calls setContentView and finds the views that
        // initListener and setCountryList use; initData must come before setData so the adapter
        // gets filled lists rather than null.
        initView();
        initListener();


        initData();

        setData();
    }
    private void setData() {

        setCountryList();

    }
    private void setCountryList() {
        if(countryAdapter!=null){
            countryAdapter.setCountryCodeList(countryCodeList);
            countryAdapter.setCountryNameList(countryNameList);
            countryAdapter.notifyDataSetChanged();


        }else{
            // Passing this as the listener is what routes item taps to onCountryItemClick.
            countryAdapter=new CountryAdapter(this,countryNameList,countryCodeList,this);
            countryList.setAdapter(countryAdapter);
        }
    }
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        searchParent.setOnClickListener(this);
        cancelText.setOnClickListener(this);


    }
    private void initView() {
        setContentView(R.layout.country_code_activity);

        topBarParent=findViewById(R.id.topBarParent);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        searchParent=findViewById(R.id.searchParent);
        topBarParent2=findViewById(R.id.topBarParent2);
        cancelText=findViewById(R.id.cancelText);
        editSearch=findViewById(R.id.editSearch);

        countryList=findViewById(R.id.countryList);
        // A RecyclerView lays out no rows until it has a layout manager, so this is set as soon as
        // the view is found.
        countryList.setLayoutManager(new LinearLayoutManager(this));
    }
    private void initData() {
        china= MyApplication.context.getString(R.string.china);
        chinaCode=MyApplication.context.getString(R.string.chinaCode);
        singapore=MyApplication.context.getString(R.string.singapore);
        singaporeCode=MyApplication.context.getString(R.string.singaporeCode);

        countryNameList=new ArrayList<>();
        countryNameList.add(china);
        countryNameList.add(singapore);

        countryCodeList=new ArrayList<>();
        countryCodeList.add(chinaCode);
        countryCodeList.add(singaporeCode);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            // Tapping the search area hides the title bar and shows the search bar; cancelText
            // reverses this, so exactly one of the two bars is visible after either call.
            case R.id.searchParent:
                topBarParentSetGone();
                break;
            case R.id.cancelText:
                topBarParentSetVisibility();
                break;
        }
    }

    private void topBarParentSetVisibility() {
        topBarParent.setVisibility(View.VISIBLE);
        topBarParent2.setVisibility(View.GONE);
    }

    private void topBarParentSetGone() {
        topBarParent.setVisibility(View.GONE);
        topBarParent2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountryItemClick(String countryName, String countryCode) {
        Intent intent=new Intent();
        intent.putExtra(Constants.countryName,countryName);
        intent.putExtra(Constants.countryCode,countryCode);
        setResult(RESULT_OK,intent);
        finish();
    }
}
