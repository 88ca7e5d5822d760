package com.dalranix.second.menred.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.event.WeChatBaseRespEvent;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat hands back its answer to the app's sign-in request: the answer, with its JSON
 * (which holds the code and state), goes to the sign-in screen as a WeChatBaseRespEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstances().getmIWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WeChatBaseRespEvent(resp, new Gson().toJson(resp)));
    }
}
