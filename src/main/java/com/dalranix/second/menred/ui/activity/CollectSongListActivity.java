/*
 * Lists the songs saved for one device and starts playing a tapped song on that device. The
 * launching intent supplies the device identity. Each onResume reloads the list from the server
 * through a Retrofit call, decodes every returned JSON string into an EglSong, and refreshes the
 * RecyclerView and the empty-state view. A tap copies the current list and sends it, with the
 * tapped index, over RabbitMQ on a new thread, then opens the music detail screen with the same
 * device extras.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.QueryCollectSongRequest;
import com.dalranix.second.menred.entity.QueryCollectSongResponse;
import com.dalranix.second.menred.shengbike.MusicDetailsActivity;
import com.dalranix.second.menred.shengbike.adapter.ChildEglSongAdapter;
import com.dalranix.second.menred.shengbike.controlbean.ControlMessageBean;
import com.dalranix.second.menred.shengbike.listener.ChildEglSongListener;
import com.dalranix.second.menred.shengbike.utils.RabbitMQUtil;
import com.dalranix.second.menred.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectSongListActivity extends BaseActiivty implements View.OnClickListener, ChildEglSongListener {
    View relativeLayout_back;
    ImageView image_back;
    View nothing_parent;
    String TAG = "CollectSongListActivity";
    /**
     * The query callback and the adapter share this list. The callback clears and refills this
     * same instance, so the reference handed to the adapter stays the one that gets refilled.
     */
    ArrayList<EglSong> eglSongList = new ArrayList<EglSong>();
    RecyclerView mEglSongRecyclerView;
    int mDeviceID;//设备ID
    String mDeviceInnerID;//设备inner_id
    String mFloorName;//楼层名称
    String mRoomName;//房间名称
    String mDeviceName;//设备名称
    /**
     * Serial number of the target device. It is used as the serialNumber of outgoing control
     * messages and as the suffix of the name passed to sendRabbitMQMessage.
     */
    String UUID;//设备唯一 id
    Gson gson = new Gson();
    private ChildEglSongAdapter childEglSongAdapter = null;
    /**
     * Views are found before listeners and the adapter use them. The first visibility pass shows
     * the placeholder because the list is still empty, and the songs arrive later through
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_song_list_activity);
        initView();
        initListener();
        getData();
        setRecyclerViewData();
        setRecyclerViewVisibility();
    }


    /**
     * Shows exactly one of the song list and the nothing_parent placeholder. The list is shown
     * only when it holds at least one song.
     */
    private void setRecyclerViewVisibility() {
        if (eglSongList != null && eglSongList.size() > 0) {
            nothing_parent.setVisibility(View.GONE);
            mEglSongRecyclerView.setVisibility(View.VISIBLE);
        } else {
            nothing_parent.setVisibility(View.VISIBLE);
            mEglSongRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter only on the first call. Later calls only notify it and don't pass the
     * list again, so refreshes depend on eglSongList being refilled in place.
     */
    private void setRecyclerViewData() {
        if (childEglSongAdapter == null) {
            childEglSongAdapter = new ChildEglSongAdapter(this, eglSongList, this);
            mEglSongRecyclerView.setAdapter(childEglSongAdapter);
        } else {
            childEglSongAdapter.notifyDataSetChanged();
        }
    }

    /**
     * DeviceID falls back to -1 when the extra is absent, and the string fields are null. A null
     * DeviceInnerID later stops the server query altogether.
     */
    private void getData() {
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        UUID = getIntent().getStringExtra("UUID");
        mFloorName = getIntent().getStringExtra("FloorName");
        mRoomName = getIntent().getStringExtra("RoomName");
        mDeviceName = getIntent().getStringExtra("DeviceName");
    }

    /**
     * Reloads every time the screen returns to the front, so songs saved elsewhere appear without
     * recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mQueryCollectSong();
    }

    /**
     * Asks for the songs saved for mDeviceInnerID, sending the stored guid as the caller id and
     * the stored token. The songs are replaced only when errcode is 0 and msgbody is non-empty. A
     * null body, another error code or an empty msgbody leaves the previous songs on screen.
     */
    private void mQueryCollectSong() {
        if (mDeviceInnerID != null) {
            QueryCollectSongRequest queryCollectSongRequest = new QueryCollectSongRequest();
            queryCollectSongRequest.setDeviceid(mDeviceInnerID);
            QueryCollectSongRequest.CcBean ccBean = new QueryCollectSongRequest.CcBean();
            ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
            queryCollectSongRequest.setCc(ccBean);
            try {
                Call<QueryCollectSongResponse> call = MyApplication.mibeeAPI.mQueryCollectSong(queryCollectSongRequest, SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<QueryCollectSongResponse>() {
                    @Override
                    public void onResponse(Call<QueryCollectSongResponse> call, Response<QueryCollectSongResponse> response) {
                        if (response != null) {
                            QueryCollectSongResponse queryCollectSongResponse = response.body();
                            if (queryCollectSongResponse == null) {
                                return;
                            }
                            int errcode = queryCollectSongResponse.getErrcode();
                            if (errcode == 0) {
                                List<String> msgbody = queryCollectSongResponse.getMsgbody();
                                if (msgbody != null && msgbody.size() > 0) {
                                    int len = msgbody.size();
                                    if (len > 0) {
                                        // For example, three JSON strings give a cleared list
                                        // refilled with three EglSong objects in server order, and
                                        // the adapter and visibility are then refreshed.
                                        eglSongList.clear();
                                        for (int i = 0; i < len; i++) {
                                            String str = msgbody.get(i);
                                            EglSong eglSong = gson.fromJson(str, EglSong.class);
                                            eglSongList.add(eglSong);
                                        }
                                        setRecyclerViewData();
                                        setRecyclerViewVisibility();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<QueryCollectSongResponse> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while building or enqueuing the call end up here.
                Log.e(TAG, "mQueryCollectSong" + e.getMessage());
            }
        }
    }


    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_back = findViewById(R.id.image_back);
        nothing_parent = findViewById(R.id.nothing_parent);
        mEglSongRecyclerView = findViewById(R.id.mEglSongRecyclerView);
        mEglSongRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back) {
            finish();
        }
    }

    /**
     * Sends the whole song list with the tapped position as the index, and does the sending on a
     * new thread rather than the UI thread.
     */
    @Override
    public void onChildEglSongItemClick(EglSong eglSong, int position) {
        // Snapshot of the list at tap time, so a later refill of eglSongList can't change what the
        // thread sends.
        final ArrayList<EglSong> songsToSend = new ArrayList<EglSong>(eglSongList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControlMessageBean controlMessageBean = new ControlMessageBean();
                    controlMessageBean.setSerialNumber(UUID);
                    controlMessageBean.setCommandType(8);
                    controlMessageBean.setPlaySongList(songsToSend);
                    controlMessageBean.setIndex(position);
                    RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID, gson.toJson(controlMessageBean));
                    // Runs only if the send returned normally. After a logged IOException or
                    // TimeoutException the detail screen is not opened.
                    Intent playing = new Intent(CollectSongListActivity.this, MusicDetailsActivity.class);
                    playing.putExtra("UUID", UUID);
                    playing.putExtra("DeviceID", mDeviceID);
                    playing.putExtra("DeviceInnerID", mDeviceInnerID);
                    playing.putExtra("FloorName", mFloorName);
                    playing.putExtra("RoomName", mRoomName);
                    playing.putExtra("DeviceName", mDeviceName);
                    startActivity(playing);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                } catch (TimeoutException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }).start();
    }
}
