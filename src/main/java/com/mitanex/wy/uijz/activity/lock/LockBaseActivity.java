/*
 * Abstract base for lock screens: onCreate sets the layout from getContentViewId, then calls
 * initView, initListener and initData in that order, so subclasses find views before attaching
 * listeners and loading data. Every IMibeeClient listener callback is an empty body here, so
 * subclasses override only the events they need. This class never calls initDialog.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

public abstract class LockBaseActivity extends BaseActiivtyjz implements IMibeeClient.OnMibeeClientListener {
    /**
     * Package-private, so subclasses in this package can use it for JSON work.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void initDialog();

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket message) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

}
