/*
 * Lists the songs the user has collected for one music device and starts playback when one is
 * tapped. onCreate binds the views, reads the device identifiers from the intent, and attaches an
 * adapter to the still-empty list, so the "nothing" placeholder shows first. Each onResume asks
 * the server for the collection, decodes each returned JSON string into an EglSong, refills
 * eglSongList, and refreshes the adapter and the visibility. A tap sends a control message with
 * command type 8, the whole list and the tapped index through RabbitMQ on a routing key built from
 * the UUID, and then opens the music details screen with the same identifiers.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.QueryCollectSongRequestjz;
import com.mitanex.wy.entityjz.QueryCollectSongResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.shengbikejz.MusicDetailsActivity;
import com.mitanex.wy.shengbikejz.adapter.ChildEglSongAdapter;
import com.mitanex.wy.shengbikejz.controlbean.ControlMessageBean;
import com.mitanex.wy.shengbikejz.listener.ChildEglSongListener;
import com.mitanex.wy.shengbikejz.utils.RabbitMQUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//收藏的歌曲列表
public class CollectSongListActivityjz extends BaseActiivtyjz implements View.OnClickListener, ChildEglSongListener {
    String TAG="CollectSongListActivity";
    View relativeLayout_back;
    ImageView image_back;
    View nothing_parent;
    RecyclerView mEglSongRecyclerView;
    /**
     * The server query clears and refills this same instance rather than replacing it. The adapter
     * built with it is then only notified, and a tap sends this list whole in the control message.
     */
    ArrayList<EglSong> eglSongList=new ArrayList<>();
    Gson gson=new Gson();
    int mDeviceID;//设备id
    String mFloorName;//楼层名称
    String mRoomName;//房间名称
    String mDeviceName;//设备名称
    String mDeviceInnerID;//局域网云平台上的id
    /**
     * Used both as the serial number in control messages and as the suffix of the RabbitMQ routing
     * key.
     */
    String UUID;//中控唯一标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_song_list_activity);
        initView();
        initListener();
        // getData runs after initView and before the first refresh. The list is empty at this
        // point, so the placeholder stays visible until the onResume query returns songs.
        getData();
        setRecyclerViewData();
        setRecyclerViewVisibility();
    }
    //设置recycleview是否可见
    private void setRecyclerViewVisibility() {
        // The RecyclerView is shown only when at least one song is held; otherwise the placeholder
        // is shown in its place.
        if (eglSongList!=null&&eglSongList.size()>0)
        {
            nothing_parent.setVisibility(View.GONE);
            mEglSongRecyclerView.setVisibility(View.VISIBLE);
        }else{
            nothing_parent.setVisibility(View.VISIBLE);
            mEglSongRecyclerView.setVisibility(View.GONE);
        }
    }
    private ChildEglSongAdapter childEglSongAdapter=null;
    //设置recycleview数据
    private void setRecyclerViewData() {
        // The adapter is created on the first call only. Later calls just notify it, because
        // refreshes change the contents of eglSongList rather than swapping the object.
        if (childEglSongAdapter==null)
        {
            childEglSongAdapter=new ChildEglSongAdapter(CollectSongListActivityjz.this,eglSongList,CollectSongListActivityjz.this);
            mEglSongRecyclerView.setAdapter(childEglSongAdapter);
        }else
        {
            childEglSongAdapter.notifyDataSetChanged();
        }
    }

    //获取传过来的数据
    private void getData() {
        // Defaults to -1 when absent. The string extras become null when absent, and a null
        // DeviceInnerID stops every query.
        mDeviceID=getIntent().getIntExtra("DeviceID",-1);
        mDeviceInnerID=getIntent().getStringExtra("DeviceInnerID");
        UUID=getIntent().getStringExtra("UUID");
        mFloorName=getIntent().getStringExtra("FloorName");
        mRoomName=getIntent().getStringExtra("RoomName");
        mDeviceName=getIntent().getStringExtra("DeviceName");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, not just the first, so the list is reloaded whenever the
        // user comes back to this screen.
        mQueryCollectSong();
    }

    //查询收藏的歌曲
    private void mQueryCollectSong()
    {
        // Without the inner id, no request is made and the list and views stay as they are.
        if (mDeviceInnerID!=null)
        {
            QueryCollectSongRequestjz queryCollectSongRequestjz=new QueryCollectSongRequestjz();
            queryCollectSongRequestjz.setDeviceid(mDeviceInnerID);
            QueryCollectSongRequestjz.CcBean ccBean=new QueryCollectSongRequestjz.CcBean();
            // The request pairs the device inner id with this app's stored guid, and the stored
            // token is passed with the call.
            ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
            queryCollectSongRequestjz.setCc(ccBean);
            try {
                Call<QueryCollectSongResponsejz> call=MyApplication.mibeeAPI.mQueryCollectSong(queryCollectSongRequestjz,SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<QueryCollectSongResponsejz>() {
                    @Override
                    public void onResponse(Call<QueryCollectSongResponsejz> call, Response<QueryCollectSongResponsejz> response) {
                        if (response!=null)
                        {
                            QueryCollectSongResponsejz queryCollectSongResponsejz=response.body();
                            // Only errcode 0 is handled. An error code, a missing body or an empty
                            // msgbody leaves the current list and views unchanged.
                            if (queryCollectSongResponsejz!=null&&queryCollectSongResponsejz.getErrcode()==0)
                            {
                                List<String> msgbodyList=queryCollectSongResponsejz.getMsgbody();
                                if (msgbodyList!=null&&msgbodyList.size()>0)
                                {
                                    int msgbodySize=msgbodyList.size();
                                    if (msgbodySize>0)
                                    {
                                        // The list is cleared only once a non-empty result is in
                                        // hand, then rebuilt in server order. Each entry is a JSON
                                        // string that Gson decodes into one EglSong.
                                        eglSongList.clear();
                                        for (int i=0;i<msgbodySize;i++)
                                        {
                                            String songString=msgbodyList.get(i);
                                            EglSong eglSong=gson.fromJson(songString,EglSong.class);
                                            eglSongList.add(eglSong);
                                        }
                                        // The adapter is refreshed first, then the placeholder is
                                        // swapped for the list now that the size is above zero.
                                        setRecyclerViewData();
                                        setRecyclerViewVisibility();
                                    }
                                }
                            }
                        }
                    }

                    // A network failure leaves the screen showing whatever it showed before.
                    @Override
                    public void onFailure(Call<QueryCollectSongResponsejz> call, Throwable t) {

                    }
                });
            }catch (Exception e)
            {
                // This catch covers building and enqueuing the call only. The response callbacks
                // run later and are outside this try.
                Log.e(TAG,"mQueryCollectSong"+e.getMessage());
            }
        }
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=(View)findViewById(R.id.relativeLayout_back);
        image_back=(ImageView)findViewById(R.id.image_back);
        nothing_parent=(View)findViewById(R.id.nothing_parent);
        mEglSongRecyclerView=(RecyclerView)findViewById(R.id.mEglSongRecyclerView);
        mEglSongRecyclerView.setLayoutManager(new LinearLayoutManager(CollectSongListActivityjz.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.relativeLayout_back:
            {
                finish();
                break;
            }
        }
    }

    @Override
    public void onChildEglSongItemClick(EglSong eglSong, int position) {
        //发送播放收藏歌曲的命令，并跳到歌曲详情
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // A new thread is started on each tap. The RabbitMQ send declares IOException
                    // and TimeoutException, which are caught and logged below.
                    ControlMessageBean controlMessageBean=new ControlMessageBean();
                    controlMessageBean.setSerialNumber(UUID);
                    controlMessageBean.setCommandType(8);
                    controlMessageBean.setPlaySongList(eglSongList);
                    // position is the tapped adapter position, so it indexes into eglSongList as
                    // sent in the same message.
                    controlMessageBean.setIndex(position);
                    // For example, UUID "abc" gives the routing key "mibee.project.send.abc".
                    String routingKey="mibee.project.send."+UUID;
                    RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage(routingKey,gson.toJson(controlMessageBean));
                    // The details screen opens only after the send returns. If the send throws,
                    // the error is logged and no screen opens.
                    Intent intent=new Intent(CollectSongListActivityjz.this, MusicDetailsActivity.class);
                    intent.putExtra("UUID",UUID);
                    intent.putExtra("DeviceID",mDeviceID);
                    intent.putExtra("DeviceInnerID",mDeviceInnerID);
                    intent.putExtra("FloorName",mFloorName);
                    intent.putExtra("RoomName",mRoomName);
                    intent.putExtra("DeviceName",mDeviceName);
                    startActivity(intent);
                } catch (IOException e) {
                    Log.e(TAG,e.getMessage());
                } catch (TimeoutException e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        }).start();
    }
}
