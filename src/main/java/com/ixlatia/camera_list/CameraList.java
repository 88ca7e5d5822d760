/*
 * Shows the account's cameras from the EZOpenSDK in a pull-to-refresh list, 20 devices per page,
 * and sends item taps to the live view, alarm, playback and settings screens. Device fetches run
 * on ThreadPoolManager workers and post their page to the main-thread handler, which updates
 * ezDeviceInfoList and the views. Message 0 replaces the list and message 1 appends to it. The
 * adapter is built from ezDeviceInfoList on the first result and afterwards redrawn with
 * notifyDataSetChanged. Before opening CameraSettingActivity the activity registers itself as its
 * listener, so renames and deletions made there are applied to the shown list without a reload.
 */
package com.ixlatia.camera_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.apijz.RetrofitUtils;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.threadpooljz.ThreadPoolManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.ixlatia.VideoAPI;
import com.ixlatia.VideoPlayActivity;
import com.ixlatia.add_device.AddCameraActivity;
import com.ixlatia.alarm.AlarmListActivity;
import com.ixlatia.playback_list.MyPlaybackListActivity;
import com.ixlatia.setting.CameraSettingActivity;
import com.ixlatia.setting.CameraSettingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

public class CameraList extends AppCompatActivity implements OnCameraItemClickListener, CameraSettingListener, View.OnClickListener {//设备列表

    public Gson gson = new Gson();
    /**
     * Built in onCreate from RetrofitUtils and used to create videoAPI.
     */
    public Retrofit retrofit;
    public VideoAPI videoAPI;
    public String TAG = "CameraList";
    public String baseUrl = "https://open.ys7.com/";

    private View back;
    private Button add_device;//添加设备
    private Button btn_user;

    private SmartRefreshLayout refreshLayout;

    private View no_camera_parent;
    private ListView listView;
    /**
     * Devices on screen, in page order. Its size sets the next page index and whether another page
     * is worth asking for. Taps look up devices here by position.
     */
    private List<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();
    /**
     * Stays null until the handler gets its first message 0 or 1. The rename and delete callbacks
     * do nothing while it is null.
     */
    private CameraListAdapter cameraListAdapter = null;

    @Override
    public void onDeviceNameChange(String deviceSerial, String newName) {//设备的名字发生了变化
        // Every entry whose serial matches gets the new name, so duplicates are all renamed. A
        // null serial argument matches nothing, because equals is called on the stored serial.
        if (cameraListAdapter != null) {
            List<EZDeviceInfo> ezDeviceInfos = cameraListAdapter.getmCameraInfoList();
            if (ezDeviceInfos != null) {
                for (EZDeviceInfo ezDeviceInfo : ezDeviceInfos) {
                    if (ezDeviceInfo != null && ezDeviceInfo.getDeviceSerial() != null && ezDeviceInfo.getDeviceSerial().equals(deviceSerial)) {
                        ezDeviceInfo.setDeviceName(newName);
                    }
                }
            }
            cameraListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeviceCheckOpen(String deviceSerial) {

    }

    @Override
    public void onDeviceCheckClose(String deviceSerial) {

    }

    @Override
    public void onDeviceDelete(String deviceSerial) {//删除设备
        if (cameraListAdapter != null) {
            List<EZDeviceInfo> ezDeviceInfos = cameraListAdapter.getmCameraInfoList();
            if (ezDeviceInfos != null) {
                // Removing through the iterator lets entries be dropped while walking the list.
                // Calling remove on the list inside a for-each loop would throw
                // ConcurrentModificationException on the next step.
                Iterator<EZDeviceInfo> iterator = ezDeviceInfos.iterator();
                while (iterator.hasNext()) {
                    EZDeviceInfo next = iterator.next();
                    if (next != null && next.getDeviceSerial() != null && next.getDeviceSerial().equals(deviceSerial)) {
                        iterator.remove();
                    }
                }
            }
            cameraListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This field is created on the main thread, so the handler is bound to the main looper. Worker
     * threads only post a code and the fetched page, and all list and view changes happen here. 0
     * means the first page loaded, 1 means the next page was appended, 2 means the access token
     * expired.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://执行了刷新
                    // A null obj comes from a failed fetch or a missing SDK. It keeps the devices
                    // already shown instead of clearing them, and still ends the refresh below.
                    if (msg.obj != null) {
                        ezDeviceInfoList.clear();
                        ezDeviceInfoList.addAll((List<EZDeviceInfo>) msg.obj);
                    }
                    // An empty list hides the whole refresh layout and shows the no-camera
                    // placeholder in its place.
                    if (ezDeviceInfoList.size() == 0) {
                        no_camera_parent.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        no_camera_parent.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created once, on the first result. Later results only need a
                    // redraw. finishRefresh runs in both branches so the pull spinner always
                    // stops.
                    if (cameraListAdapter == null) {
                        cameraListAdapter = new CameraListAdapter(CameraList.this, ezDeviceInfoList, CameraList.this);
                        listView.setAdapter(cameraListAdapter);
                        refreshLayout.finishRefresh();
                    } else {
                        cameraListAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }
                    break;
                case 1://执行了加载更多
                    if (msg.obj != null) {
                        // Appends after the existing entries. With 40 devices shown, the 20 from
                        // page 2 land at positions 40 to 59.
                        ezDeviceInfoList.addAll((List<EZDeviceInfo>) msg.obj);
                    }
                    if (ezDeviceInfoList.size() == 0) {
                        no_camera_parent.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        no_camera_parent.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (cameraListAdapter == null) {
                        cameraListAdapter = new CameraListAdapter(CameraList.this, ezDeviceInfoList, CameraList.this);
                        listView.setAdapter(cameraListAdapter);
                        // This answers a load-more request, so the footer spinner is stopped with
                        // finishLoadMore rather than finishRefresh.
                        refreshLayout.finishLoadMore();
                    } else {
                        cameraListAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case 2:
                    AlertDialog.Builder builder = new AlertDialog.Builder(CameraList.this);
                    builder.setTitle("账户过期");
                    builder.setMessage("为了确保安全，需要重新登陆!");
                    // Confirming logs out of the SDK and opens its login page. The list is not
                    // reloaded here.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EZOpenSDK.getInstance().logout();
                            EZOpenSDK.getInstance().openLoginPage();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_layout);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        add_device = findViewById(R.id.add_device);
        add_device.setOnClickListener(this);

        btn_user = findViewById(R.id.btn_user);
        btn_user.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);

        no_camera_parent = findViewById(R.id.no_camera_parent);
        listView = findViewById(R.id.listView);

        ezDeviceInfoList = new ArrayList<>();//防止空指针

        // Lets the layout fire onLoadMore by itself when the list is scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initCameraList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (ezDeviceInfoList == null) {
                    initCameraList();
                } else {
                    // A size that is a whole multiple of 20 means the last page came back full, so
                    // another page may exist. With 40 devices, 40 % 20 == 0, so page 2 is fetched.
                    // With 25, the remainder is 5, so the last page was short and loading ends
                    // with a toast. An empty list (0 % 20 == 0) fetches page 0.
                    if (ezDeviceInfoList.size() % 20 == 0) {//加载更多
                        getCameraList();
                    } else if (ezDeviceInfoList.size() % 20 > 0) {//没有更多了
                        Toast.makeText(MyApplication.context, "没有更多设备了", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });

        // Order matters: retrofit must be set before getVideoAPI calls create on it.
        // initCameraList then starts the first fetch.
        retrofit = getRetrofit();
        getVideoAPI();
        initCameraList();
    }

    private void getVideoAPI() {
        videoAPI = retrofit.create(VideoAPI.class);
    }

    private void getCameraList() {//正常手动点击加载更多的时候触发
        // The page index is computed on the main thread before the task is queued, so the request
        // uses the list size at the time of the tap. For example, 60 devices gives 60 / 20 = 3.
        int pagestart = ezDeviceInfoList.size() / 20;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This path takes the SDK from EZOpenSDK.getInstance(), while the first-page
                    // load takes it from MyApplication.getOpenSDK().
                    List<EZDeviceInfo> ezDeviceInfos = EZOpenSDK.getInstance().getDeviceList(pagestart, 20);//按照成员变量ezDeviceInfoList来判断下一页是多少
                    // Message 1 carries the new devices to the main thread, which adds them to the
                    // end of the list and redraws.
                    handler.obtainMessage(1, ezDeviceInfos).sendToTarget();
                } catch (BaseException e) {
                    e.printStackTrace();
                    // On failure an empty message 1 still reaches the handler. The list stays as
                    // it is and the load-more spinner is stopped.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Always asks for page 0 with 20 devices. The result reaches the handler as message 0, which
     * replaces the whole list.
     */
    private void initCameraList() {//加载第一页设备
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK comes from MyApplication here. When it is null, no request is made
                    // and message 0 is sent without a page to end the refresh.
                    EZOpenSDK ezOpenSDK = MyApplication.getOpenSDK();
                    if (ezOpenSDK != null) {
                        List<EZDeviceInfo> ezDeviceInfos = ezOpenSDK.getDeviceList(0, 20);//从零开始
                        // Both branches post the same message. When the field is null, the worker
                        // first gives it a new empty list so the handler has something to fill.
                        if (ezDeviceInfoList != null) {
                            handler.obtainMessage(0, ezDeviceInfos).sendToTarget();
                        } else {
                            ezDeviceInfoList = new ArrayList<>();
                            handler.obtainMessage(0, ezDeviceInfos).sendToTarget();
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (BaseException e) {
                    // Only errors whose message mentions "AccessToken" bring up the re-login
                    // dialog. Other failures are logged and end the refresh.
                    if (e.getMessage().contains("AccessToken")) {
                        handler.sendEmptyMessage(2);//走到这里表示账户掉线过期了
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    // Every BaseException is logged here, including the token case that also
                    // raises the re-login dialog.
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public Retrofit getRetrofit() {
        return RetrofitUtils.getRetrofit();
    }

    @Override
    public void onPlayClick(int position) {//观看
        Log.e(TAG,"onPlayClick");
        if (ezDeviceInfoList != null) {
            EZDeviceInfo ezDeviceInfo = ezDeviceInfoList.get(position);
            if (ezDeviceInfo != null) {
                int isEncrypt = ezDeviceInfo.getIsEncrypt();
                if (isEncrypt == 0) {
                    Intent intent = new Intent(CameraList.this, VideoPlayActivity.class);
                    // The player reads the device from this extra key. The other screens here use
                    // "EZDeviceInfo" instead.
                    intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", ezDeviceInfoList.get(position));
                    startActivity(intent);
                } else if (isEncrypt == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CameraList.this);
                    builder.setTitle("提示");
                    builder.setMessage("该设备处于加密状态，可前往设置页面将\"视频图片加密\"选项关闭");
                    // In this dialog the positive button only dismisses. The negative button is
                    // the one that opens settings.
                    builder.setPositiveButton("暂不设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The listener is set before the settings screen starts, so a rename
                            // or deletion there reaches onDeviceNameChange or onDeviceDelete on
                            // this list.
                            CameraSettingActivity.setCameraSettingListener(CameraList.this);
                            Intent intent = new Intent(CameraList.this, CameraSettingActivity.class);
                            intent.putExtra("EZDeviceInfo", ezDeviceInfo);
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                Log.e(TAG, "ezDeviceInfo == null");
            }
        } else {
            Log.e(TAG, "ezDeviceInfoList == null");
        }
    }

    @Override
    public void onAlarmListClick(int position) {//预警列表
        Log.e(TAG,"onAlarmListClick");
        if (ezDeviceInfoList != null) {
            EZDeviceInfo ezDeviceInfo = ezDeviceInfoList.get(position);
            if (ezDeviceInfo != null) {
                int isEncrypt = ezDeviceInfo.getIsEncrypt();
                if (isEncrypt == 0) {
                    Intent intent = new Intent(CameraList.this, AlarmListActivity.class);
                    intent.putExtra("EZDeviceInfo", ezDeviceInfo);
                    startActivity(intent);
                } else if (isEncrypt == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CameraList.this);
                    builder.setTitle("提示");
                    builder.setMessage("该设备处于加密状态，可前往设置页面将\"视频图片加密\"选项关闭");
                    builder.setPositiveButton("暂不设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CameraSettingActivity.setCameraSettingListener(CameraList.this);
                            Intent intent = new Intent(CameraList.this, CameraSettingActivity.class);
                            intent.putExtra("EZDeviceInfo", ezDeviceInfo);
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onRemotePlayBackClick(int position) {//回放
        Log.e(TAG,"onRemotePlayBackClick");
        if (ezDeviceInfoList != null) {
            EZDeviceInfo ezDeviceInfo = ezDeviceInfoList.get(position);
            if (ezDeviceInfo != null) {
                int isEncrypt = ezDeviceInfo.getIsEncrypt();
                if (isEncrypt == 0) {
                    Intent intent = new Intent(CameraList.this, MyPlaybackListActivity.class);
                    intent.putExtra("EZDeviceInfo", ezDeviceInfo);
                    startActivity(intent);
                } else if (isEncrypt == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CameraList.this);
                    builder.setTitle("提示");
                    builder.setMessage("该设备处于加密状态，可前往设置页面将\"视频图片加密\"选项关闭");
                    builder.setPositiveButton("暂不设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CameraSettingActivity.setCameraSettingListener(CameraList.this);
                            Intent intent = new Intent(CameraList.this, CameraSettingActivity.class);
                            intent.putExtra("EZDeviceInfo", ezDeviceInfo);
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onSetDeviceClick(int position) {
        if (ezDeviceInfoList != null) {
            EZDeviceInfo ezDeviceInfo = ezDeviceInfoList.get(position);
            if (ezDeviceInfo != null) {
                CameraSettingActivity.setCameraSettingListener(CameraList.this);
                Intent intent = new Intent(CameraList.this, CameraSettingActivity.class);
                intent.putExtra("EZDeviceInfo", ezDeviceInfo);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();//退出当前activity
                break;
            case R.id.add_device:
                startActivity(new Intent(CameraList.this, AddCameraActivity.class));
                break;
            case R.id.btn_user:
                AlertDialog.Builder builder = new AlertDialog.Builder(CameraList.this);
                builder.setTitle("退出登录");
                builder.setMessage("确定要退出登陆吗？退出登录需要重新登陆萤石账号！");
                // Confirming logs out of the SDK and closes this screen. Unlike the expired-token
                // dialog, it does not open the login page.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EZOpenSDK.getInstance().logout();
                        CameraList.this.finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog build = builder.create();
                build.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
