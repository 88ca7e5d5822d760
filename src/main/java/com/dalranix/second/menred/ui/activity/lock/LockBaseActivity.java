/*
 * Serves as an abstract base for lock screens: it builds each screen by calling subclass hooks in
 * a fixed order. It also provides empty versions of every client listener callback, so subclasses
 * override only the callbacks they use.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.os.Bundle;

import com.google.gson.Gson;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public abstract class LockBaseActivity extends BaseActiivty implements IMibeeClient.OnMibeeClientListener {
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so its views exist, and initData runs last, after
        // listeners are attached.
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }


    protected abstract int getContentViewId();

    protected abstract void initView();

    /**
     * onCreate does not call this hook, so each subclass must call it itself.
     */
    protected abstract void initDialog();

    protected abstract void initListener();

    protected abstract void initData();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean loginResult, MibeeMessagePacket packet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }
}
