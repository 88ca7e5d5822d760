/*
 * Presents five music categories for one device in a bottom-aligned window, each with a song count
 * and a playing indicator. onCreate sends a resource-list query for the DeviceID extra over
 * MQClient. Replies arrive through the Mibee listener or an EventBus RabbitMQ event, are parsed as
 * ResourceListResponse and are posted to the handler. The handler ignores replies for other
 * devices, fills the counts from res_count and highlights the category named by playing_res.
 * Tapping a category with songs opens a list screen and closes this window, while a zero count
 * shows a toast instead.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.dalranix.second.menred.ui.activity.music.ActivityMusicPlist;
import com.dalranix.second.menred.ui.activity.music.ActivityQingJingList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPlaySongDialog extends BaseActiivty implements IMibeeClient.OnMibeeClientListener,View.OnClickListener{

    /**
     * Five category labels and their five count labels; the count text also serves as the
     * emptiness test in onClick.
     */
    TextView text_total,text_nei_cun,text_sd,text_u_pan,text_qing_jing,text_total_count,text_nei_cun_count,text_sd_count,
            text_u_pan_count,text_qing_jing_count;
    ImageView image_total_playing,image_nei_cun_playing,image_sd_playing,image_u_pan_playing,image_qing_jing_playing;
    /**
     * Tappable rows for the five categories; onClick tells them apart by view id.
     */
    View view_playing_plist_item1,view_playing_plist_item2,view_playing_plist_item3,view_playing_plist_item4,view_playing_plist_item5;

    /**
     * Set to -1 when the intent has no DeviceID extra; replies are filtered against this value.
     */
    int mDeviceID;

    Gson gson=new Gson();

    /**
     * The query envelope and its inner bean, filled once in onCreate with the device id.
     */
    QueryMusicResourceListNumberRequest queryMusicResourceListNumberRequest=new QueryMusicResourceListNumberRequest();
    QueryMusicResourceListNumberRequest.ResourcelistBean resourcelistBean=new QueryMusicResourceListNumberRequest.ResourcelistBean();

    /**
     * Bound to the thread that creates the activity, so the view updates in handleMessage run
     * there; what 0 carries a ResourceListResponse.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                ResourceListResponse resourceListResponse= (ResourceListResponse) msg.obj;
                // Replies for other devices leave every view untouched.
                if(resourceListResponse.getResourcelist().getDevid()==mDeviceID){
                    int flag=resourceListResponse.getResourcelist().getPlaying_res();
                        // Indices 0 to 3 map to the first four categories in order. res_count must
                        // hold at least 12 entries because the loop below reads up to index 11,
                        // and a missing index throws here outside any try.
                        text_total_count.setText(String.valueOf(resourceListResponse.getResourcelist().getRes_count().get(0))+"首");
                        text_nei_cun_count.setText(String.valueOf(resourceListResponse.getResourcelist().getRes_count().get(1))+"首");
                        text_sd_count.setText(String.valueOf(resourceListResponse.getResourcelist().getRes_count().get(2))+"首");
                        text_u_pan_count.setText(String.valueOf(resourceListResponse.getResourcelist().getRes_count().get(3))+"首");
                    // The fifth category shows the sum of entries 4 through 11; for example,
                    // entries 2, 0, 5, 0, 0, 1, 0, 0 give 8.
                    int qingjing_count=0;
                    for(int i=4;i<12;i++){
                        int sum=resourceListResponse.getResourcelist().getRes_count().get(i);
                        qingjing_count=qingjing_count+sum;
                    }
                    text_qing_jing_count.setText(qingjing_count+"首");
                    // playing_res picks the one category whose indicator is shown; values outside
                    // 0 to 4 match no case and leave indicators and colours as they were.
                    switch (flag){
                        case 0:
                            image_total_playing.setVisibility(View.VISIBLE);
                            image_nei_cun_playing.setVisibility(View.INVISIBLE);
                            image_sd_playing.setVisibility(View.INVISIBLE);
                            image_u_pan_playing.setVisibility(View.INVISIBLE);
                            image_qing_jing_playing.setVisibility(View.INVISIBLE);
                            // Every label is reset first, so only the chosen category carries the
                            // two highlight colours; without this, a row highlighted by an earlier
                            // reply would stay highlighted.
                            setAllTextColor();
                            text_total.setTextColor(Color.parseColor("#4D4D4D"));
                            text_total_count.setTextColor(Color.parseColor("#999999"));

                            break;
                        case 1:
                            image_total_playing.setVisibility(View.INVISIBLE);
                            image_nei_cun_playing.setVisibility(View.VISIBLE);
                            image_sd_playing.setVisibility(View.INVISIBLE);
                            image_u_pan_playing.setVisibility(View.INVISIBLE);
                            image_qing_jing_playing.setVisibility(View.INVISIBLE);
                            setAllTextColor();
                            text_nei_cun.setTextColor(Color.parseColor("#4D4D4D"));
                            text_nei_cun_count.setTextColor(Color.parseColor("#999999"));
                            break;
                        case 2:
                            image_total_playing.setVisibility(View.INVISIBLE);
                            image_nei_cun_playing.setVisibility(View.INVISIBLE);
                            image_sd_playing.setVisibility(View.VISIBLE);
                            image_u_pan_playing.setVisibility(View.INVISIBLE);
                            image_qing_jing_playing.setVisibility(View.INVISIBLE);
                            setAllTextColor();
                            text_sd.setTextColor(Color.parseColor("#4D4D4D"));
                            text_sd_count.setTextColor(Color.parseColor("#999999"));
                            break;
                        case 3:
                            image_total_playing.setVisibility(View.INVISIBLE);
                            image_nei_cun_playing.setVisibility(View.INVISIBLE);
                            image_sd_playing.setVisibility(View.INVISIBLE);
                            image_u_pan_playing.setVisibility(View.VISIBLE);
                            image_qing_jing_playing.setVisibility(View.INVISIBLE);
                            setAllTextColor();
                            text_u_pan.setTextColor(Color.parseColor("#4D4D4D"));
                            text_u_pan_count.setTextColor(Color.parseColor("#999999"));
                            break;
                        case 4:
                            image_total_playing.setVisibility(View.INVISIBLE);
                            image_nei_cun_playing.setVisibility(View.INVISIBLE);
                            image_sd_playing.setVisibility(View.INVISIBLE);
                            image_u_pan_playing.setVisibility(View.INVISIBLE);
                            image_qing_jing_playing.setVisibility(View.VISIBLE);
                            setAllTextColor();
                            text_qing_jing.setTextColor(Color.parseColor("#4D4D4D"));
                            text_qing_jing_count.setTextColor(Color.parseColor("#999999"));
                            break;
                    }

                }
            }
        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_play_song);
        EventBus.getDefault().register(this);
        // Anchors the window to the bottom of the screen before the views are looked up and the
        // query is sent.
        getWindow().getAttributes().gravity= Gravity.BOTTOM;
        findAllView();
        mDeviceID =getIntent().getIntExtra("DeviceID",-1);
        // The query is sent once per creation, and the counts stay as laid out until a matching
        // reply arrives.
        resourcelistBean.setDevid(mDeviceID);
        queryMusicResourceListNumberRequest.setResourcelist(resourcelistBean);
        String json=gson.toJson(queryMusicResourceListNumberRequest);
        MQClient.getInstance().sendMessage(json);
    }

    /**
     * Looks up every label, indicator and row, and registers this activity as click listener for
     * the five rows. It must run after setContentView, or findViewById finds nothing.
     */
    private void findAllView(){
        text_total= (TextView) findViewById(R.id.text_total);
        text_nei_cun= (TextView) findViewById(R.id.text_nei_cun);
        text_sd= (TextView) findViewById(R.id.text_sd);
        text_u_pan= (TextView) findViewById(R.id.text_u_pan);
        text_qing_jing= (TextView) findViewById(R.id.text_qing_jing);
        text_total_count= (TextView) findViewById(R.id.text_total_count);
        text_nei_cun_count= (TextView) findViewById(R.id.text_nei_cun_count);
        text_sd_count= (TextView) findViewById(R.id.text_sd_count);
        text_u_pan_count= (TextView) findViewById(R.id.text_u_pan_count);
        text_qing_jing_count= (TextView) findViewById(R.id.text_qing_jing_count);
        image_total_playing= (ImageView) findViewById(R.id.image_total_playing);
        image_nei_cun_playing= (ImageView) findViewById(R.id.image_nei_cun_playing);
        image_sd_playing= (ImageView) findViewById(R.id.image_sd_playing);
        image_u_pan_playing= (ImageView) findViewById(R.id.image_u_pan_playing);
        image_qing_jing_playing= (ImageView) findViewById(R.id.image_qing_jing_playing);
        view_playing_plist_item1=findViewById(R.id.view_playing_plist_item1);
        view_playing_plist_item2=findViewById(R.id.view_playing_plist_item2);
        view_playing_plist_item3=findViewById(R.id.view_playing_plist_item3);
        view_playing_plist_item4=findViewById(R.id.view_playing_plist_item4);
        view_playing_plist_item5=findViewById(R.id.view_playing_plist_item5);
        view_playing_plist_item1.setOnClickListener(this);
        view_playing_plist_item2.setOnClickListener(this);
        view_playing_plist_item3.setOnClickListener(this);
        view_playing_plist_item4.setOnClickListener(this);
        view_playing_plist_item5.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        // Any parse failure is swallowed. Only a non-empty parse is forwarded, and the handler
        // then does the device check.
        try {
            String json=messagePacket.getMessage();
            ResourceListResponse response=gson.fromJson(json,ResourceListResponse.class);
            // Gson omits null fields by default, so a message without the resourcelist shape
            // serialises back to "{}" and is dropped.
            if(!gson.toJson(response).equals("{}")){
                Message message=new Message();
                message.what=0;
                message.obj=response;
                handler.sendMessage(message);
            }
        }catch (Exception e){
        }
    }

    /**
     * Gives all ten labels one shared colour, the baseline from which the playing category is then
     * recoloured.
     */
    private void setAllTextColor(){
        text_total.setTextColor(Color.parseColor("#61B0CE"));
        text_total_count.setTextColor(Color.parseColor("#61B0CE"));
        text_nei_cun.setTextColor(Color.parseColor("#61B0CE"));
        text_nei_cun_count.setTextColor(Color.parseColor("#61B0CE"));
        text_sd.setTextColor(Color.parseColor("#61B0CE"));
        text_sd_count.setTextColor(Color.parseColor("#61B0CE"));
        text_u_pan.setTextColor(Color.parseColor("#61B0CE"));
        text_u_pan_count.setTextColor(Color.parseColor("#61B0CE"));
        text_qing_jing.setTextColor(Color.parseColor("#61B0CE"));
        text_qing_jing_count.setTextColor(Color.parseColor("#61B0CE"));
    }

    @Override
    public void onClick(View v) {
        // One intent is prepared for the four list categories, each adding its own musiclisttype
        // from 0 to 3; the fifth row builds a separate intent.
        Intent intent=new Intent(this, ActivityMusicPlist.class);
        intent.putExtra("DeviceID",mDeviceID);
        switch (v.getId()){
            case R.id.view_playing_plist_item1:
                // The handler writes counts with the same suffix, so a zero count reads exactly
                // "0首" and is blocked; any other text passes and opens the list.
                if(text_total_count.getText().toString().equals("0首")){
                    Toast.makeText(this,"此分类没有音乐",Toast.LENGTH_SHORT).show();
                }else {
                    intent.putExtra("musiclisttype",0);
                    startActivity(intent);

                    // Closing this window after starting the list leaves only the list screen in
                    // its place.
                    finish();

                }

                break;

            case R.id.view_playing_plist_item2:
                if(text_nei_cun_count.getText().toString().equals("0首")){
                    Toast.makeText(MyApplication.context,"此分类没有音乐",Toast.LENGTH_SHORT).show();
                }else {
                    intent.putExtra("musiclisttype",1);
                    startActivity(intent);

                    finish();

                }

                break;
            case R.id.view_playing_plist_item3:
                if(text_sd_count.getText().toString().equals("0首")){
                    Toast.makeText(MyApplication.context,"此分类没有音乐",Toast.LENGTH_SHORT).show();
                }else {
                    intent.putExtra("musiclisttype",2);
                    startActivity(intent);

                    finish();

                }

                break;
            case R.id.view_playing_plist_item4:
                if(text_u_pan_count.getText().toString().equals("0首")){
                    Toast.makeText(MyApplication.context,"此分类没有音乐",Toast.LENGTH_SHORT).show();
                }else {
                    intent.putExtra("musiclisttype",3);
                    startActivity(intent);

                    finish();

                }

                break;
            case R.id.view_playing_plist_item5:
                if(text_qing_jing_count.getText().toString().equals("0首")){
                    Toast.makeText(MyApplication.context,"此分类没有音乐",Toast.LENGTH_SHORT).show();
                }else {
                    // The fifth row opens ActivityQingJingList with only the device id and no
                    // musiclisttype.
                    Intent intent2=new Intent(this, ActivityQingJingList.class);
                    intent2.putExtra("DeviceID",mDeviceID);
                    startActivity(intent2);
                    finish();

                }

                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread. The parent handling runs first, then the same
     * parse-and-forward as onMessageResponseListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent receiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(receiveMessageEvent);
        try {
            String json=receiveMessageEvent.getMessage();
            ResourceListResponse response=gson.fromJson(json,ResourceListResponse.class);
            if(!gson.toJson(response).equals("{}")){
                Message message=new Message();
                message.what=0;
                message.obj=response;
                handler.sendMessage(message);
            }
        }catch (Exception e){
        }
    }

    /**
     * Left empty; this screen acts only on message responses.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket messagePacket) {

    }
}
