/*
 * A fragment base class that holds a shared Gson instance and runs the overridable initWorkHandler
 * hook from onCreate after the superclass step; here the hook does nothing.
 */
package com.dalranix.second.menred.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

public class BaseFragment extends Fragment {

    public Gson gson = new Gson();

    public BaseFragment(){
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWorkHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initWorkHandler(){
    }
}
