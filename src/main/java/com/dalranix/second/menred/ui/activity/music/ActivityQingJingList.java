/*
 * Lists eight scene music categories for one device, showing how many songs each holds and marking
 * the one now playing. On create it reads the device id from the intent and sends a resource-list
 * count query as JSON through MQClient; each resume also sends a dpid 712 message for that device.
 * Replies arrive either through the Mibee client message callback or as EventBus RabbitMQ events.
 * Both paths parse into ResourceListResponse and post it to handler, which updates labels, the
 * playing marker and the cached counts, but only if the reply's devid matches. Tapping a category
 * opens ActivityMusicPlist with its type (4 to 11) and the device id, unless the cached count is
 * zero, in which case a toast is shown.
 */
package com.dalranix.second.menred.ui.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.QueryMusicResourceListNumberRequest;
import com.dalranix.second.menred.entity.backgroundMusic.ResourceListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityQingJingList extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private View view_back;

    /**
     * Clickable rows, in order, for resource types 4 through 11; view1 is type 4 and view8 is type
     * 11.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    /**
     * Playing markers, one per row; handler clears all of them before showing the one for
     * playing_res.
     */
    private ImageView image_seleted1;
    private ImageView image_seleted2;
    private ImageView image_seleted3;
    private ImageView image_seleted4;
    private ImageView image_seleted5;
    private ImageView image_seleted6;
    private ImageView image_seleted7;
    private ImageView image_seleted8;

    /**
     * Count labels for types 4 through 11, filled from res_count at the same indices.
     */
    private TextView text_qing_count;
    private TextView text_liu_xing_count;
    private TextView text_gu_dian_count;
    private TextView text_yao_gun_count;
    private TextView text_hui_ke_count;
    private TextView text_jiu_can_count;
    private TextView text_yu_le_count;
    private TextView text_xiu_xian_count;

    /**
     * Device id from the "DeviceID" extra, 0 if absent; it is sent in every request and used to
     * drop replies for other devices.
     */
    int devid;

    int musicListType;
    /**
     * Last known song count per category, copied from res_count indices 4 to 11; all start at 0,
     * so before the first matching reply every tap only shows the toast.
     */
    int qingyinyuecount;
    int liuxingyinyuecount;
    int gudianyinyuecount;
    int yaogunyinyuecount;

    int huikemoshicount;
    int jiucanmoshicount;
    int yulemoshicount;
    int xiuxianmoshicount;

    private String noSongsInTheScene;
    private String songUnit;

    /**
     * One Gson instance does all serialising and parsing; the request and bean below are joined
     * and given the devid in initData.
     */
    Gson gson = new Gson();
    QueryMusicResourceListNumberRequest queryMusicResourceListNumberRequest = new QueryMusicResourceListNumberRequest();
    QueryMusicResourceListNumberRequest.ResourcelistBean resourcelistBean = new QueryMusicResourceListNumberRequest.ResourcelistBean();

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, which is the main thread; both parse paths hand results here so view updates
     * happen on it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the only message code used, set by both onMessageResponseListener and
            // receiveRabbitMQMessageEvent.
            if (msg.what == 0) {
                ResourceListResponse resourceListResponse = (ResourceListResponse) msg.obj;
                Log.e("歌曲列表", gson.toJson(resourceListResponse));
                // A reply for any other device is ignored entirely, leaving labels and cached
                // counts untouched.
                if (resourceListResponse.getResourcelist().getDevid() == devid) {
                    int temp_Playing_res = resourceListResponse.getResourcelist().getPlaying_res(); //当前正在播放的情景音乐
                    int temp_Playing_NUM = resourceListResponse.getResourcelist().getPlaying_num();
                    // res_count is indexed directly by resource type, so it must hold at least 12
                    // entries; with res_count[4] = 12 the first label reads "(12" + songUnit +
                    // ")".
                    List<Integer> temp_Res_count = resourceListResponse.getResourcelist().getRes_count();
                    text_qing_count.setText("(" + temp_Res_count.get(4) + songUnit + ")");
                    text_liu_xing_count.setText("(" + temp_Res_count.get(5) + songUnit + ")");
                    text_gu_dian_count.setText("(" + temp_Res_count.get(6) + songUnit + ")");
                    text_yao_gun_count.setText("(" + temp_Res_count.get(7) + songUnit + ")");


                    text_hui_ke_count.setText("(" + temp_Res_count.get(8) + songUnit + ")");
                    text_jiu_can_count.setText("(" + temp_Res_count.get(9) + songUnit + ")");
                    text_yu_le_count.setText("(" + temp_Res_count.get(10) + songUnit + ")");
                    text_xiu_xian_count.setText("(" + temp_Res_count.get(11) + songUnit + ")");

                    // Only values 4 to 11 move the marker; any other playing_res leaves the
                    // current markers as they were.
                    switch (temp_Playing_res){
                        case 4:
                            setAllImageInvisible();
                            image_seleted1.setVisibility(View.VISIBLE);
                        break;
                        case 5:
                            setAllImageInvisible();
                            image_seleted2.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            setAllImageInvisible();
                            image_seleted3.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            setAllImageInvisible();
                            image_seleted4.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            setAllImageInvisible();
                            image_seleted5.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            setAllImageInvisible();
                            image_seleted6.setVisibility(View.VISIBLE);
                            break;
                        case 10:
                            setAllImageInvisible();
                            image_seleted7.setVisibility(View.VISIBLE);
                            break;
                        case 11:
                            setAllImageInvisible();
                            image_seleted8.setVisibility(View.VISIBLE);
                            break;
                    }

                    // These cached values are what onClick checks, so they lag until a matching
                    // reply arrives.
                    qingyinyuecount = temp_Res_count.get(4);
                    liuxingyinyuecount = temp_Res_count.get(5);
                    gudianyinyuecount = temp_Res_count.get(6);
                    yaogunyinyuecount = temp_Res_count.get(7);

                    huikemoshicount = temp_Res_count.get(8);
                    jiucanmoshicount = temp_Res_count.get(9);
                    yulemoshicount = temp_Res_count.get(10);
                    xiuxianmoshicount = temp_Res_count.get(11);
                }
            }
        }
    };

	/**
	 * Order matters: the layout must be set before initView looks up views, listeners need those
	 * views, and EventBus is registered before initData sends the query so the reply event can
	 * reach this activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // 注册
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
	}

	/**
	 * Each lookup depends on setContentView having already inflated activity_qing_jing_list.
	 */
	protected void initView() {
        view_back = findViewById(R.id.view_back);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
        view8 = findViewById(R.id.view8);

        image_seleted1 = (ImageView)findViewById(R.id.image_seleted1);
        image_seleted2 = (ImageView)findViewById(R.id.image_seleted2);
        image_seleted3 = (ImageView)findViewById(R.id.image_seleted3);
        image_seleted4 = (ImageView)findViewById(R.id.image_seleted4);
        image_seleted5 = (ImageView)findViewById(R.id.image_seleted5);
        image_seleted6 = (ImageView)findViewById(R.id.image_seleted6);
        image_seleted7 = (ImageView)findViewById(R.id.image_seleted7);
        image_seleted8 = (ImageView)findViewById(R.id.image_seleted8);

        text_qing_count = (TextView)findViewById(R.id.text_qing_count);
        text_liu_xing_count = (TextView)findViewById(R.id.text_liu_xing_count);
        text_gu_dian_count = (TextView)findViewById(R.id.text_gu_dian_count);
        text_yao_gun_count = (TextView)findViewById(R.id.text_yao_gun_count);

        text_hui_ke_count = (TextView)findViewById(R.id.text_hui_ke_count);
        text_jiu_can_count = (TextView)findViewById(R.id.text_jiu_can_count);
        text_yu_le_count = (TextView)findViewById(R.id.text_yu_le_count);
        text_xiu_xian_count = (TextView)findViewById(R.id.text_xiu_xian_count);

	}

	protected void initListener() {
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);
        view7.setOnClickListener(this);
        view8.setOnClickListener(this);
        view_back.setOnClickListener(this);
    }

	protected int getContentViewId(){
		return R.layout.activity_qing_jing_list;
	}

    /**
     * The strings come from the application context, not this activity's wrapped context, and are
     * needed before any count label or toast uses them.
     */
    protected void initData() {
        noSongsInTheScene = MyApplication.context.getString(R.string.noSongsInTheScene);
        songUnit = MyApplication.context.getString(R.string.songUnit);
        devid = getIntent().getIntExtra("DeviceID", 0);

        resourcelistBean.setDevid(devid);
        queryMusicResourceListNumberRequest.setResourcelist(resourcelistBean);

        // The query is the Gson form of the request with only resourcelist.devid set; it is sent
        // once per creation, unlike the onResume message.
        MQClient.getInstance().sendMessage(gson.toJson(queryMusicResourceListNumberRequest));
    }

    /**
     * Runs after onCreate too, so on first start both the count query and this dpid 712 message go
     * out; later resumes send only this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MQClient.getInstance().sendMessage(getDevdPmsg(devid, 712));
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, even when the back row is tapped and it goes
        // unused.
        Intent intent = new Intent(this,ActivityMusicPlist.class);
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            // A zero count shows the toast and returns before startActivity; otherwise type 4 and
            // the device id are passed, matching res_count index 4 and playing_res 4.
            case R.id.view1:
                if (qingyinyuecount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",4);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view2:
                if (liuxingyinyuecount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",5);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view3:
                if (gudianyinyuecount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",6);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view4:
                if (yaogunyinyuecount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",7);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view5:
                if (huikemoshicount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",8);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view6:
                if (jiucanmoshicount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",9);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view7:
                if (yulemoshicount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",10);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
            case R.id.view8:
                if (xiuxianmoshicount == 0) {
                    Toast.makeText(ActivityQingJingList.this, noSongsInTheScene, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("musiclisttype",11);
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the JSON by string concatenation with data as a bare number; getDevdPmsg(3, 712, 1)
     * gives {"devdpmsg":{"devid":3,"dpid":712,"data":1}}.
     */
    public String getDevdPmsg(int devidValue, int dpidValue, int dataValue) {
        return "{\"devdpmsg\":{\"devid\":" + devidValue + ",\"dpid\":" + dpidValue + ",\"data\":" + dataValue + "}}";
    }

    /**
     * Same shape but with data as an empty JSON string; getDevdPmsg(3, 712) gives
     * {"devdpmsg":{"devid":3,"dpid":712,"data":""}}.
     */
    public String getDevdPmsg(int devidValue, int dpidValue) {
        return "{\"devdpmsg\":{\"devid\":" + devidValue + ",\"dpid\":" + dpidValue  + ",\"data\":\"" + "\"}}";
    }

    /**
     * The connection, login, error and download callbacks take no action here; only
     * onMessageResponseListener reacts.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean flag, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Any message is tried as a ResourceListResponse; JSON with none of its fields parses to an
     * empty object, which Gson writes back as "{}", so it is dropped, and text that is not valid
     * JSON throws and is ignored in the catch.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        try {
            String ss = mibeeMessagePacket.getMessage();
            ResourceListResponse resourceListResponse = gson.fromJson(ss, ResourceListResponse.class);
            if (!gson.toJson(resourceListResponse).equals("{}")) {
                // The result goes through handler so the view updates run on the main thread
                // rather than on the callback's thread.
                Message message = new Message();
                message.what = 0;
                message.obj = resourceListResponse;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // 无法解析的消息直接忽略
        }
    }

    /**
     * Unlike handler, this shows the marker for a mode without clearing the others, so several
     * markers can end up visible; values outside 4 to 11 change nothing.
     */
    private void setMsoundEff(int musicMode){
        switch (musicMode){
            case 4:
                image_seleted1.setVisibility(View.VISIBLE);
                break;
            case 5:
                image_seleted2.setVisibility(View.VISIBLE);
                break;
            case 6:
                image_seleted3.setVisibility(View.VISIBLE);
                break;
            case 7:
                image_seleted4.setVisibility(View.VISIBLE);
                break;
            case 8:
                image_seleted5.setVisibility(View.VISIBLE);
                break;
            case 9:
                image_seleted6.setVisibility(View.VISIBLE);
                break;
            case 10:
                image_seleted7.setVisibility(View.VISIBLE);
                break;
            case 11:
                image_seleted8.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each marker's space, so the rows do not shift as the
     * playing category changes.
     */
    private void setAllImageInvisible(){
        image_seleted1.setVisibility(View.INVISIBLE);
        image_seleted2.setVisibility(View.INVISIBLE);
        image_seleted3.setVisibility(View.INVISIBLE);
        image_seleted4.setVisibility(View.INVISIBLE);
        image_seleted5.setVisibility(View.INVISIBLE);
        image_seleted6.setVisibility(View.INVISIBLE);
        image_seleted7.setVisibility(View.INVISIBLE);
        image_seleted8.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Pairs with the register in onCreate, so EventBus stops delivering events to this activity
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is the one returned by MyContextWrapper.wrap, applied before
        // onCreate runs.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * EventBus delivers on the main thread here; the base class handler runs first, then the same
     * parse and empty-object filter as onMessageResponseListener, still posting to handler so the
     * update happens on a later pass of the main loop.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        try {
            String ss = event.getMessage();
            ResourceListResponse resourceListResponse = gson.fromJson(ss, ResourceListResponse.class);
            if (!gson.toJson(resourceListResponse).equals("{}")) {
                Message message = new Message();
                message.what = 0;
                message.obj = resourceListResponse;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // 无法解析的消息直接忽略
        }
    }
}
