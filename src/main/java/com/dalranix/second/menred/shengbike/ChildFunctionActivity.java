/*
 * Shows one level of a music category tree for a remote device, starting from the category passed
 * in the launching Intent, whose name becomes the title. Each onResume registers the activity with
 * RabbitMQUtil and publishes a command-type-7 request for that category on the device's routing
 * key. Replies reach onReceiveMusicFunction, and only those whose uuid and parent category name
 * match are accepted; they fill either the subcategory list or the song list, and Handler message
 * 0 then shows whichever list is non-empty. Tapping a subcategory opens another instance of this
 * activity, tapping a song sends a command-type-8 play request and opens MusicDetailsActivity, and
 * both first send a screen datapoint through MQClient.
 */
package com.dalranix.second.menred.shengbike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.shengbike.adapter.ChildBCategoryAdapter;
import com.dalranix.second.menred.shengbike.adapter.ChildEglSongAdapter;
import com.dalranix.second.menred.shengbike.controlbean.ControlMessageBean;
import com.dalranix.second.menred.shengbike.controlbean.CurrentSongList;
import com.dalranix.second.menred.shengbike.controlbean.MyMusic;
import com.dalranix.second.menred.shengbike.controlbean.OnlineMusicFunction;
import com.dalranix.second.menred.shengbike.listener.ChildBCategoryListener;
import com.dalranix.second.menred.shengbike.listener.ChildEglSongListener;
import com.dalranix.second.menred.shengbike.utils.RabbitMQUtil;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class ChildFunctionActivity extends BaseActiivty implements View.OnClickListener, RabbitMQUtil.NotifyRabbitMQReturnMessage
 , ChildBCategoryListener, ChildEglSongListener {
    private Gson gson = new Gson();
    private String TAG = "ChildFunctionActivity";
    private View relativeLayout_back;
    private ImageView image_back;
    private TextView title_text;
    private RecyclerView mEglSongRecyclerView;
    private RecyclerView mBCategoryRecyclerView;
    private ChildEglSongAdapter childEglSongAdapter;
    public ChildBCategoryAdapter childBCategoryAdapter;
    private String UUID;
    public String mBCategoryName = null;
    private List<BCategory> bCategoryList = new ArrayList<>();
    private List<EglSong> eglSongList = new ArrayList<>();
    private BCategory bCategory;
    private int mDeviceID;
    private String mDeviceInnerID;
    private String mFloorName,mRoomName,mDeviceName;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread here, so list changes and view updates all happen there. Message 0 is the only
     * `what` handled. Subcategories take precedence: if both lists hold items, only the category
     * list is shown. If both are empty, no visibility changes, so the layout's default visibility
     * remains.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.e(TAG,"bCategoryList的长度："+ bCategoryList.size());
            Log.e(TAG,"eglSongList的长度："+ eglSongList.size());
            if (msg.what == 0) {
                if (bCategoryList != null && bCategoryList.size() > 0) {
                    mBCategoryRecyclerView.setVisibility(View.VISIBLE);
                    mEglSongRecyclerView.setVisibility(View.GONE);
                    /// 说明此时有子分类
                    if (childBCategoryAdapter != null) {
                        childBCategoryAdapter.notifyDataSetChanged();
                    }
                } else if (eglSongList != null && eglSongList.size() > 0) {
                    mEglSongRecyclerView.setVisibility(View.VISIBLE);
                    mBCategoryRecyclerView.setVisibility(View.GONE);
                    /// 说明此时有歌曲
                    if (childEglSongAdapter != null) {
                        childEglSongAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_function_activity);
        initView();
        initListener();
        // getData must run after initView because it writes title_text. onResume, which sends the
        // request using UUID and bCategory, runs after onCreate, so both are set by then.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /// 将当前Activity添加进去
        RabbitMQUtil.getRabbitMQUtil().addListener(this);
        /// 发送获取本次分类数据的请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControlMessageBean controlMessageBean = new ControlMessageBean();
                    controlMessageBean.setSerialNumber(UUID);
                    controlMessageBean.setCommandType(7);
                    controlMessageBean.setbCategory(bCategory);
                    // The routing key is "mibee.project.send." plus the device UUID, so a missing
                    // UUID extra gives "mibee.project.send.null". Publishing runs on its own
                    // thread. Both checked exceptions are only logged, so a failed request leaves
                    // the lists empty until the next onResume sends again.
                    RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                } catch (IOException e) {
                    Log.e(TAG,e.getMessage());
                 } catch (TimeoutException e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {   /// 页面销毁的时候从容器中移除对象
        super.onDestroy();
        /// 从管理器中移除监听
        RabbitMQUtil.getRabbitMQUtil().removeListener(this);
    }

    /**
     * DeviceID defaults to -1 when absent. mBCategoryName, set from the passed category, is what
     * incoming replies are matched against, so a null category or name means no reply is ever
     * accepted.
     */
    private void getData() {
        mDeviceID = getIntent().getIntExtra("DeviceID",-1);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        UUID = getIntent().getStringExtra("UUID");
        bCategory = getIntent().getParcelableExtra("BCategory");
        mFloorName = getIntent().getStringExtra("FloorName");
        mRoomName = getIntent().getStringExtra("RoomName");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        if(bCategory != null){
            Log.e(TAG,gson.toJson(bCategory));
        }else{
            Log.e(TAG,"bCategory为空");
        }
        if(bCategory != null){
            String name = bCategory.getName();
            mBCategoryName = name;
            if(name != null){
                title_text.setText(name);
            }
        }
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_back = findViewById(R.id.image_back);
        title_text = findViewById(R.id.title_text);

        /// 里面可能的歌曲列表数据
        mEglSongRecyclerView = findViewById(R.id.mEglSongRecyclerView);
        mEglSongRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters hold the activity's own list objects, not copies, so clearing and
        // refilling those lists and then calling notifyDataSetChanged is enough to refresh the
        // rows.
        childEglSongAdapter = new ChildEglSongAdapter(this,eglSongList,this);
        mEglSongRecyclerView.setAdapter(childEglSongAdapter);

        /// 可能是分类数据
        mBCategoryRecyclerView = findViewById(R.id.mBCategoryRecyclerView);
        mBCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        childBCategoryAdapter = new ChildBCategoryAdapter(this, bCategoryList,this);
        mBCategoryRecyclerView.setAdapter(childBCategoryAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
          case R.id.relativeLayout_back:
            finish();
            break;
        }
    }

    @Override
    public void onReceiveMusicFunction(OnlineMusicFunction onlineMusicFunction) {
        Log.e(TAG,"歌单分类界面收到回调");
        if(onlineMusicFunction != null){
            Log.e(TAG,String.valueOf(UUID));
            Log.e(TAG,String.valueOf(onlineMusicFunction.getUuid()));
            // The UUID null check guards the equals call, and a reply with a null uuid simply
            // fails the comparison. The next check expects every reply to carry a non-null parent
            // category.
            if(UUID!=null&&UUID.equals(onlineMusicFunction.getUuid())){
            /// 说明是对应设备返回的数据
                if(onlineMusicFunction.getParentBCategory().getName().equals(mBCategoryName)){
                        /// 说明点击了一个子级的分类 bcategoryName与parentbcategory相同跳转
                        final List<BCategory> childBCategory = onlineMusicFunction.getChildBCategory();
                        final List<EglSong> childSong = onlineMusicFunction.getChildSong();
                        // The list update is posted to the same Handler before message 0 is
                        // queued. Both go to the main looper in order, so the lists are filled
                        // before the refresh reads them. If both child lists are empty, nothing is
                        // replaced, but message 0 is still sent and shows whatever the lists held
                        // before.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                /// 先判断是否有子分类数据，没有数据再判断歌曲
                                if(childBCategory != null && childBCategory.size() >0){ /// 说明是子分类
                                    // A subcategory reply leaves eglSongList untouched, and a song
                                    // reply leaves bCategoryList untouched. A list only changes
                                    // when a non-empty replacement arrives.
                                    bCategoryList.clear();
                                    bCategoryList.addAll(childBCategory);
                                }else if(childSong != null && childSong.size() > 0){    /// 说明是歌曲
                                    eglSongList.clear();
                                    eglSongList.addAll(childSong);
                                }
                            }
                        });
                        /// 通知界面刷新
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onReceiveCurrentSongList(CurrentSongList currentSongList) {

    }

    @Override
    public void onReceiveMusicInfo(MyMusic myMusic) {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Each tap stacks a new instance that carries the tapped category as its BCategory extra along
     * with the same device extras. That instance sends its own type-7 request in onResume, and
     * Back returns to this level.
     */
    @Override
    public void onChildBCategoryItemClick(BCategory bCategory) {
        /// 点击以后去下一级子分类返回的数据
        openScreew();
        Intent intent = new Intent(this,ChildFunctionActivity.class);
        intent.putExtra("UUID",UUID);
        intent.putExtra("DeviceID",mDeviceID);
        intent.putExtra("DeviceInnerID",mDeviceInnerID);
        intent.putExtra("BCategory",bCategory);
        intent.putExtra("FloorName",mFloorName);
        intent.putExtra("RoomName",mRoomName);
        intent.putExtra("DeviceName",mDeviceName);
        startActivity(intent);
    }

    @Override
    public void onChildEglSongItemClick(EglSong eglSong, int position) {
        /// 当前设备屏幕唤醒
        openScreew();
        // The snapshot is taken on the main thread before the worker starts. The serialized play
        // list therefore cannot be changed by a later handler refill, and `position`, the adapter
        // position from binding, indexes into this same list.
        final List<EglSong> songsToSend = new ArrayList<EglSong>(eglSongList);
         new Thread(new Runnable() {
             @Override
             public void run() {
                 try {
                     ControlMessageBean controlMessageBean = new ControlMessageBean();
                     controlMessageBean.setSerialNumber(UUID);
                     controlMessageBean.setCommandType(8);
                     controlMessageBean.setPlaySongList(songsToSend);
                     controlMessageBean.setIndex(position);
                     RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                     /// 跳转到歌曲详情页面
                     Intent intent = new Intent(ChildFunctionActivity.this,MusicDetailsActivity.class);
                     intent.putExtra("UUID",UUID);
                     intent.putExtra("DeviceID",mDeviceID);
                     intent.putExtra("DeviceInnerID",mDeviceInnerID);
                     intent.putExtra("FloorName",mFloorName);
                     intent.putExtra("RoomName",mRoomName);
                     intent.putExtra("DeviceName",mDeviceName);
                     // The details screen opens only if publishing did not throw, because
                     // startActivity sits after sendRabbitMQMessage inside the try block.
                     startActivity(intent);
                 } catch (IOException e) {
                     Log.e(TAG,e.getMessage());
                 } catch (TimeoutException e) {
                     Log.e(TAG,e.getMessage());
                 }
             }
         }).start();
    }

    /**
     * 点击歌曲/分类时向设备发送命令，打开屏幕
     */

    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    /**
     * The initial bean is replaced on every openScreew call. Only queryDeviceData is reused, and
     * each send overwrites its devdpmsg.
     */
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    /**
     * Sends datapoint 701 with data 1 for mDeviceID through MQClient, a separate channel from the
     * RabbitMQ commands, on the caller's thread. When the DeviceID extra is missing, devid is -1.
     */
    private void openScreew() {
        devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(mDeviceID);
        devdpmsgBean.setDpid(701);
        devdpmsgBean.setData(1);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
    }


}
