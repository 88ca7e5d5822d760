/*
 * Searches the network for background-music devices, lists those that answer, and lets the user
 * configure or test one. Tapping the search button clears earlier replies, broadcasts
 * SearchShengBiKe.message through MQClient and starts a 2000 ms timer. Replies arrive through the
 * client listener or EventBus, are parsed with Gson on the thread pool, and are handed to the
 * main-thread handler, which keeps one reply per serial number. When the timer fires, the handler
 * copies those replies into the list shown by the adapter and reports the count in a dialog.
 * Tapping an item opens the parameter screen for an unconfigured device, and the play icon sends a
 * voice test command for that serial number.
 */
package com.dalranix.second.menred.add.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ShengBiKeAdapter;
import com.dalranix.second.menred.entity.SearchShengBiKe;
import com.dalranix.second.menred.entity.SearchShengBiKeSuccessful;
import com.dalranix.second.menred.entity.ShengBiKePalyVoiceTestBean;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.ShengBiKeAdapterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SBK:声必科背景音乐
 */
public class AddDeviceForShengBiKe extends BaseActiivty implements IMibeeClient.OnMibeeClientListener, View.OnClickListener, ShengBiKeAdapterListener {
    String TAG = AddDeviceForShengBiKe.class.getSimpleName();

    /**
     * Dialog texts read from string resources in initData; they stay null until onCreate has run
     * it.
     */
    private String backgroundMusicAdded;
    private String certain;
    private String deviceNotFound;
    private String devicesAreFound;
    private String hint;
    private String pleaseClickToSelectOne;

    /**
     * Back button, search button and empty-result view, all looked up in initView before any
     * listener is attached.
     */
    View
            relativeLayout_back,
            search_sheng_bi_ke_parent,
            nothing_parent;

    RecyclerView sheng_bi_ke_list;

    /**
     * One Gson instance both parses replies on pool threads and serialises the voice test command.
     */
    Gson gson = new Gson();

    /**
     * Created in onCreate; the show and cancel helpers check for null, so they do nothing before
     * that.
     */
    Dialog loadingDialog = null;

    ShengBiKeAdapter shengBiKeAdapter = null;

    /**
     * Backing list passed to the adapter at creation; the handler refills it in place rather than
     * reassigning the field, so the list object the adapter received is the one that changes.
     */
    List<SearchShengBiKeSuccessful> list = new ArrayList<>();

    /**
     * Handler message codes: 0 carries one parsed reply, and 2 ends the search window.
     */
    int
            receiveSearchShengBiKeSuccessful = 0,
            serachShengBiKeFinish = 2;

    //key:SN，value:设备的信息
    HashMap<String, SearchShengBiKeSuccessful> searchShengBiKeSuccessfulHashMap = new HashMap<>();

    /**
     * Built with the no-argument constructor during field initialisation, so it runs on the main
     * thread's looper; the reply map is therefore written and read only on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply is kept only when its status is "ok" and it has a non-empty serial number. A
            // later reply with the same serial replaces the earlier one, so a device that answers
            // twice is listed once. Any exception while reading the reply, such as a missing
            // status, drops that reply.
            if (msg.what == receiveSearchShengBiKeSuccessful) {
                try {
                    SearchShengBiKeSuccessful successful = (SearchShengBiKeSuccessful) msg.obj;
                    if (successful != null) {
                        SearchShengBiKeSuccessful.DevSearchResBean dev_search_res = successful.getDev_search_res();
                        if (dev_search_res != null) {
                            String status = dev_search_res.getStatus();
                            if (status.equals("ok")) {
                                String sn = dev_search_res.getSn();
                                if (sn != null && sn.length() > 0) {
                                    searchShengBiKeSuccessfulHashMap.put(sn, successful);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else if (msg.what == serachShengBiKeFinish) {
                // Reached 2000 ms after the search click; the replies gathered by then decide
                // which of the two dialogs appears.
                cancelLoadingDialog();
                List<SearchShengBiKeSuccessful> list = getList();
                if (list != null && list.size() > 0) {
                    // Clearing before adding keeps devices from an earlier search out of the new
                    // list.
                    AddDeviceForShengBiKe.this.list.clear();
                    AddDeviceForShengBiKe.this.list.addAll(list);
                    shengBiKeAdapter.notifyDataSetChanged();
                    sheng_bi_ke_list.setVisibility(View.VISIBLE);
                    nothing_parent.setVisibility(View.GONE);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddDeviceForShengBiKe.this);
                    alertDialog.setTitle(hint);
                    // The count sits between the two resource strings, so with 3 replies the
                    // message reads devicesAreFound, then 3, then pleaseClickToSelectOne.
                    alertDialog.setMessage(devicesAreFound + list.size() + pleaseClickToSelectOne);
                    alertDialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog create = alertDialog.create();
                    create.show();
                } else {
                    // With no replies the list view is hidden and the empty view shown; the
                    // previous list content is left as it was behind the hidden view.
                    nothing_parent.setVisibility(View.VISIBLE);
                    sheng_bi_ke_list.setVisibility(View.GONE);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddDeviceForShengBiKe.this);
                    alertDialog.setTitle(hint);
                    alertDialog.setMessage(deviceNotFound);
                    alertDialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog create = alertDialog.create();
                    create.show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_for_sheng_bi_ke_activity);
        EventBus.getDefault().register(this);
        // initView must run before initListener and initRecyclerView, which use the views it
        // finds.
        initView();
        initListener();
        initData();
        loadingDialog = LoadingDialogUtils.getDialog(this);
        initRecyclerView();
    }

    private void initData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        devicesAreFound = MyApplication.context.getString(R.string.devicesAreFound);
        pleaseClickToSelectOne = MyApplication.context.getString(R.string.pleaseClickToSelectOne);
        deviceNotFound = MyApplication.context.getString(R.string.deviceNotFound);
        backgroundMusicAdded = MyApplication.context.getString(R.string.backgroundMusicAdded);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        search_sheng_bi_ke_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        search_sheng_bi_ke_parent = findViewById(R.id.search_sheng_bi_ke_parent);
        nothing_parent = findViewById(R.id.nothing_parent);
        sheng_bi_ke_list = findViewById(R.id.sheng_bi_ke_list);
        sheng_bi_ke_list.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initRecyclerView() {
        shengBiKeAdapter = new ShengBiKeAdapter(this, list, this);
        sheng_bi_ke_list.setAdapter(shengBiKeAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        } else if (id == R.id.search_sheng_bi_ke_parent) {
            // Earlier replies are dropped so each search starts with an empty map.
            searchShengBiKeSuccessfulHashMap.clear();
            //点击了搜索背景音乐的按钮后，发送广播
            MQClient.getInstance().sendMessage(SearchShengBiKe.message);
            showLoadingDialog();
            //延时2秒查看集合中存在的响应消息有那些
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs on the handler's thread and turns the timeout into the
                    // finish message, so both codes share handleMessage.
                    handler.sendEmptyMessage(serachShengBiKeFinish);
                }
            }, 2000);
        }
    }

    /**
     * Copies the map values into a new list in HashMap key-set order, not in the order the replies
     * arrived. An empty map yields an empty list, never null.
     */
    private List<SearchShengBiKeSuccessful> getList() {
        List<SearchShengBiKeSuccessful> list = new ArrayList<>();
        if (searchShengBiKeSuccessfulHashMap != null) {
            Set<String> strings = searchShengBiKeSuccessfulHashMap.keySet();
            if (strings != null && strings.size() > 0) {
                for (String key : strings) {
                    SearchShengBiKeSuccessful successful = searchShengBiKeSuccessfulHashMap.get(key);
                    list.add(successful);
                }
            }
        }
        return list;
    }

    /**
     * Any incoming message is parsed as a search reply on the pool. JSON of another shape produces
     * an object with no dev_search_res, which the handler ignores, and text Gson cannot parse is
     * dropped here by the catch.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //消息体
                String message = msg.getMessage();
                try {
                    SearchShengBiKeSuccessful shengBiKeSuccessful = gson.fromJson(message, SearchShengBiKeSuccessful.class);
                    Message searchShengBiKeSuccessful = handler.obtainMessage();
                    searchShengBiKeSuccessful.what = receiveSearchShengBiKeSuccessful;
                    searchShengBiKeSuccessful.obj = shengBiKeSuccessful;
                    handler.sendMessage(searchShengBiKeSuccessful);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The remaining client callbacks are empty; connection, login, error and download events do
     * not affect the search.
     */
    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onHostLoginListener(boolean isHost, MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket message) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing all callbacks and messages also cancels a pending 2000 ms timer, so no result
        // dialog is built after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Both helpers check the showing state first, so a second call in a row does nothing.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //声必科背景音乐列表项点击事件
    @Override
    public void onShengBiKeItemClick(SearchShengBiKeSuccessful searchShengBiKeSuccessful) {
        if (searchShengBiKeSuccessful != null) {
            SearchShengBiKeSuccessful.DevSearchResBean dev_search_res = searchShengBiKeSuccessful.getDev_search_res();
            if (dev_search_res != null) {
                // A configured value of 1 only shows the backgroundMusicAdded notice. Any other
                // value opens SetShengBiKeParameterActivity with the serial number under the "SN"
                // extra.
                int configured = dev_search_res.getConfigured();
                if (configured == 1){
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(hint);
                    alertDialog.setMessage(backgroundMusicAdded);
                    alertDialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog create = alertDialog.create();
                    create.show();
                }else {
                    Intent intent = new Intent(this, SetShengBiKeParameterActivity.class).putExtra("SN", searchShengBiKeSuccessful.getDev_search_res().getSn());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPlayVoiceImageClick(SearchShengBiKeSuccessful searchShengBiKeSuccessful) {
        if (searchShengBiKeSuccessful != null) {
            SearchShengBiKeSuccessful.DevSearchResBean dev_search_res = searchShengBiKeSuccessful.getDev_search_res();
            if (dev_search_res != null) {
                String sn = dev_search_res.getSn();
                if (sn != null && sn.length() > 0) {
                    // The test command is this bean serialised to JSON, with the serial number as
                    // its aispeakertest value, sent over the same MQClient channel as the search
                    // broadcast.
                    ShengBiKePalyVoiceTestBean bean = new ShengBiKePalyVoiceTestBean();
                    bean.setAispeakertest(sn);
                    MQClient.getInstance().sendMessage(gson.toJson(bean));
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent msg) {
        // This follows the same path as onMessageResponseListener. The EventBus call arrives on
        // the main thread, so the Gson work moves to the pool and the result is posted back to the
        // handler.
        super.receiveRabbitMQMessageEvent(msg);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //消息体
                String message = msg.getMessage();
                try {
                    SearchShengBiKeSuccessful shengBiKeSuccessful = gson.fromJson(message, SearchShengBiKeSuccessful.class);
                    Message searchShengBiKeSuccessful = handler.obtainMessage();
                    searchShengBiKeSuccessful.what = receiveSearchShengBiKeSuccessful;
                    searchShengBiKeSuccessful.obj = shengBiKeSuccessful;
                    handler.sendMessage(searchShengBiKeSuccessful);
                } catch (Exception e) {
                }
            }
        });
    }
}
