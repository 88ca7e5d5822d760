package com.dalranix.second.menred.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalranix.second.menred.LongRunningService;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.my.MyFragment;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.GetNotReadMessageCountRequest;
import com.dalranix.second.menred.entity.GetNotReadMessageCountResponse;
import com.dalranix.second.menred.entity.response.LoginOff;
import com.dalranix.second.menred.event.RefreshNotReadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.TCPMibeeClient;
import com.dalranix.second.menred.room.NetNoticeTiming;
import com.dalranix.second.menred.room.RoomFragment;
import com.dalranix.second.menred.scene.SceneFragment;
import com.dalranix.second.menred.socketclient.MibeeMsg;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.fragment.DeviceFragment;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.SPUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: a tab bar (home, devices, scenes, me) over one fragment container. Each tab's
 * fragment is created the first time its tab is chosen and kept while the screen lives.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NetNoticeTiming.RefreshNetNotice {
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private int current = -1;
    private TextView netNotice;
    private NetNoticeTiming netNoticeTiming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_device),
                findViewById(R.id.tab_scene), findViewById(R.id.tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        select(0);
        netNotice = findViewById(R.id.net_notice);
        connectGateway();
        netNoticeTiming = new NetNoticeTiming(this, this);
        netNoticeTiming.startTiming();
        EventBus.getDefault().register(this);
    }

    /**
     * The cloud's "signed in elsewhere" message ({"logoff":{"msg":...}}, through the broker) closes
     * the open screens and goes back to sign-in, which shows the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        if (event.getMessage() == null || !event.getMessage().contains("logoff")) {
            return;
        }
        LoginOff loginOff = new Gson().fromJson(event.getMessage(), LoginOff.class);
        List<Activity> activities = ActivityListUtil.getActivitiesByApplication(MyApplication.getInstances());
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null && activity != this) {
                    activity.finish();
                }
            }
        }
        startActivity(new Intent(this, AccountLoginActivity.class).putExtra("LoginOff", loginOff));
        finish();
    }

    /**
     * A project is open: connects to the broker (the server's messages come through it) and, when
     * the project's mqtt flag is not 1, to the TCP relay that carries the gateway's messages;
     * LongRunningService then checks the broker link every 10 s.
     */
    private void connectGateway() {
        MQClient.getInstance().createConnection2();
        if (SPUtils.getMqtt(this) != 1) {
            TCPMibeeClient.getInstance().init();
            TCPMibeeClient.getInstance().conn();
        }
        startService(new Intent(this, LongRunningService.class));
    }

    /** Each time the screen shows, the unread count from the cloud goes to the home tab's dot. */
    @Override
    protected void onResume() {
        super.onResume();
        GetNotReadMessageCountRequest request = new GetNotReadMessageCountRequest(new GetNotReadMessageCountRequest.EcBean(null,
                SPUtils.getHostGuid(this)), new GetNotReadMessageCountRequest.CcBean(SPUtils.getAccountInnerId(this)));
        MyApplication.mibeeAPI.GetNotReadMessageCount(request, SPUtils.getToken(this)).enqueue(new Callback<GetNotReadMessageCountResponse>() {
            @Override
            public void onResponse(Call<GetNotReadMessageCountResponse> call, Response<GetNotReadMessageCountResponse> response) {
                GetNotReadMessageCountResponse body = response.body();
                if (body != null && body.getErrcode() == 0 && body.getMsgbody() != null) {
                    GetNotReadMessageCountResponse.MsgBodyBean count = body.getMsgbody();
                    EventBus.getDefault().post(new RefreshNotReadMessageEvent(
                            count.getSecurity() + count.getDevice() + count.getEvent() + count.getOther()));
                }
            }

            @Override
            public void onFailure(Call<GetNotReadMessageCountResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        netNoticeTiming.stopTiming();
        super.onDestroy();
    }

    @Override
    public void showNetNotice(final String notice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netNotice.setText(notice);
                netNotice.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideNetNotice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netNotice.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideNetNoticeNeedFresh() {
        hideNetNotice();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    /** Shows tab {@code index}, creating its fragment on first use. */
    public void select(int index) {
        if (index == current) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_fragment_container, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_main : R.color.color_999999));
        }
        current = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new RoomFragment();
            case 1:
                return new DeviceFragment();
            case 2:
                return new SceneFragment();
            case 3:
                return new MyFragment();
            default:
                return null;
        }
    }

    /**
     * Asks the gateway for its scene file again, so every screen that lists scenes reloads them
     * when the file arrives.
     */
    public static void downloadScene() {
        if (SPUtils.getMqtt(MyApplication.context) == 1) {
            MQClient.getInstance().sendMessage(MibeeMsg.MSG_MQTT_DOWNLOAD_SCENE);
        } else {
            TCPMibeeClient.getInstance().sendMessage(MibeeMsg.MSG_MQTT_DOWNLOAD_SCENE);
        }
    }
}
