/*
 * Runs the home tab of one project. It shows a left list of floors and the rooms that have
 * devices, and a two-column grid of the chosen room's devices under a strip of device-type
 * filters. Around these sit a row of scenes, the weather, the room's air tag and a scrolling alert
 * bar. onViewCreated copies the project's floors, picks the room and then builds the left list,
 * the type strip and the grid, in that order. The room is the one saved for this project in the
 * local database, or else the first room. Device state arrives as JSON text from the LAN client
 * callback and from RabbitMQ events. Both are parsed on pool threads and patch the grid's device
 * objects, then post to the handler to redraw.
 */
package com.dalranix.second.menred.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavalor.DrawerStateListener;
import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.RoomBottomAdapter;
import com.dalranix.second.menred.adapter.device.AllFunctionDeviceAdapter2;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.database.LastTimeSelectRoomDatabase;
import com.dalranix.second.menred.dialog.MakeSureOpenSceneDialog;
import com.dalranix.second.menred.entity.AirSwitchMessage;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.KongKaiGaoJingResponse;
import com.dalranix.second.menred.entity.QueryPlayMusicInfo;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.entity.doorlock.GetLockState;
import com.dalranix.second.menred.entity.doorlock.LockStateResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.mibee.PerformScene;
import com.dalranix.second.menred.entity.request.GetRoomDetailsInfoRequest;
import com.dalranix.second.menred.entity.request.GetWeatherRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.GetRoomDetailsInfoReponse;
import com.dalranix.second.menred.entity.response.GetWeatherResponse;
import com.dalranix.second.menred.entity.response.QueryDeviceStatusMultipleResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.AlertEvent;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshNotReadMessageEvent;
import com.dalranix.second.menred.event.ResetRoomBackgroundImage;
import com.dalranix.second.menred.floor_list.FloorListActivity;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.listener.OnLeftRoomListClick;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.message.MessageActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectDetailsActivity;
import com.dalranix.second.menred.util.BitmapFillet;
import com.dalranix.second.menred.util.BitmapUtils;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.MQUtils;
import com.dalranix.second.menred.util.ProjectModifyClient;
import com.dalranix.second.menred.util.ProjectModifyListener;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.videogo.openapi.EZOpenSDK;
import com.jalbedor.myapplication.greendao.LastTimeSelectRoomDatabaseDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click and touch listener and as the type strip's DeviceTypeListener
 * (onItemClick). It is the device adapter's air-switch listener (mKongKaiClick) and a LAN-client
 * listener, where only onMessageResponseListener does any work. It also receives project-change
 * callbacks, registered in onCreate, and EasyPermissions callbacks for the storage-then-camera
 * chain behind the bottom button.
 */
public class RoomFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, DeviceTypeListener, AllFunctionDeviceAdapter2.KongKaiListener, IMibeeClient.OnMibeeClientListener, ProjectModifyListener, EasyPermissions.PermissionCallbacks {

    private String TAG = "RoomFragment";
    RecyclerView mleft_floor_recycler_view, type_recycler_view, device_recycler_view;
    /**
     * One Gson instance does every parse and serialization here, including the work on pool
     * threads; Gson instances can be shared between threads.
     */
    Gson gson = new Gson();
    /**
     * Filled by getProject from the application only while it is null, and never replaced after
     * that. onProjectModify therefore compares the application's current project with the first
     * one this fragment saw.
     */
    ProjectListResponse.Project project;
    String mCurrentProjectName = "";
    /**
     * Holds deep copies of the project's floors, rebuilt from scratch on every getFloor call. Room
     * flags set while building the left list land on these copies, not on the project's own
     * objects.
     */
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    /**
     * Project address. setAddress cuts it to the text before the first 市 and writes that back, so
     * every later weather request sends the shortened form.
     */
    String mCurrentAddress = "";
    QueryPlayMusicInfo queryPlayMusicInfo = new QueryPlayMusicInfo();
    QueryPlayMusicInfo.PlayerinfoBean playerinfoBean = new QueryPlayMusicInfo.PlayerinfoBean();
    /**
     * Per-category slices of the current grid, refilled by filterDevice from the adapter's list.
     * The refresh methods walk them to send one status query per device. other_device_list takes
     * every typed device outside the lock, music and air-switch groups.
     */
    public List<ProjectListResponse.Device> smart_lock_device_list = new ArrayList<>();
    public List<ProjectListResponse.Device> music_device_list = new ArrayList<>();
    public List<ProjectListResponse.Device> air_switch_device_list = new ArrayList<>();
    public List<ProjectListResponse.Device> other_device_list = new ArrayList<>();
    /**
     * Project IP address. It goes to the weather service only when no address is known.
     */
    String mIpAddress = "";
    /**
     * Request codes handed to EasyPermissions. onPermissionsGranted compares against them to tell
     * which step of the storage-then-camera chain has just finished.
     */
    public final int STORAGE_CODE = 2;
    public final int CAMERA_CODE = 3;
    /**
     * Localized texts loaded in getData for the permission request and the go-to-settings dialog.
     */
    private String forNormalWork, youHaveDisabledFileStoragePermissions, pleaseManuallyGrant;

    ImageView AllFunction;
    TextView alertTitle;
    String areYouSureYouWantToCloseAllTheAirSwitches;
    String areYouSureYouWantToCloseTheAirSwitch;
    String areYouSureYouWantToOpenAllTheAirSwitches;
    String areYouSureYouWantToOpenTheAirSwitch;
    RelativeLayout bottom_parent;
    /**
     * Localized weather words and air labels loaded in getData. setWeatherData matches the
     * service's weather text against sunny, rain, wind, snow, cloud and fog by substring, in that
     * order.
     */
    String cleanAir, cloud, fog, good, goodAir, indoorComfort, indoorDry, indoorHumidity, optimal, poor, poorAir, rain, snow, sunny, wind;
    View go_to_message, ic_setting_frame_layout, location_image_parent, mJianKongBottom, top_parent;
    TextView home_address, home_name, mWeatherDescribe, pm2, room_air_quality, shi_du, wen_du, zong_he_zhi_liang;
    private LinearLayout ll_parent, mLl;
    ImageView mImageWeather, not_read_message_number;
    List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeanList;
    RoundedCorners roundedCorners = new RoundedCorners(8);
    RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners)
            .placeholder(R.mipmap.ic_room_background).error(R.mipmap.ic_room_background);
    /**
     * Alert texts waiting for the scrolling bar. mReceiveAlertEvent adds each text three times,
     * and the animation listener takes one text per pass.
     */
    BlockingQueue<String> warmingList = new LinkedBlockingQueue<>();
    /**
     * Raw Y positions of the last press, move and release on top_parent, kept for the swipe-down
     * check in initListener.
     */
    int down_y = 0;
    int move_y = 0;
    int up_y = 0;
    /**
     * Shared request objects reused by mKongKaiClick and by both second-confirmation dialogs. Each
     * use sets device id, dp id and data before serializing, so no value from an earlier use
     * reaches the JSON.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    //房间背景图加载完成后缩放并裁成圆角
    SimpleTarget roomBackgroundTarget = new SimpleTarget<Drawable>() {
        // Halves the loaded image's width and height first, then rounds the corners with a 2dp
        // radius, and sets the result as the device grid's background. Any failure while
        // converting or scaling is printed, and the previous background stays.
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            try {
                Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                int radius = DisplayUtil.dip2px(MyApplication.context, 2.0F);
                Bitmap filletBitmap = BitmapFillet.fillet(ImageUtils.scale(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2), radius, 12);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(filletBitmap);
                device_recycler_view.setBackground(bitmapDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment. The pool-thread parsers post here so that adapter redraws happen on that
     * thread. what 1 only redraws the grid; what 5 and 6 carry the raw JSON text in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (allFunctionDeviceAdapter2 != null) {
                    allFunctionDeviceAdapter2.notifyDataSetChanged();
                }
            } else if (msg.what == 5) {
                String recvMsg = (String) msg.obj;
                KongKaiGaoJingResponse response = gson.fromJson(recvMsg, KongKaiGaoJingResponse.class);
                int devid = response.getGetacbwarning().getDevid();
                String status = response.getGetacbwarning().getStatus();
                updateAirSwitchState(devid, status);
            } else if (msg.what == 6) {
                String recvMsg = (String) msg.obj;
                AirSwitchMessage response = gson.fromJson(recvMsg, AirSwitchMessage.class);
                if (response != null) {
                    AirSwitchMessage.DevwarningBean dw = response.getDevwarning();
                    if (dw != null) {
                        int status = dw.getStatus();
                        int devid = dw.getDevid();
                        cancelAirSwitchExceptionState(devid, status);
                    }
                }
            }
        }
    };

    /**
     * Finds every row with this device id in the grid's list and sets its exception state back to
     * 0 when status is 0. Any other status leaves the rows as they are. The grid is redrawn in
     * either case, as long as the list is non-null.
     */
    public void cancelAirSwitchExceptionState(int devId, int status) {
        if (allFunctionDeviceAdapter2 != null) {
            List<ProjectListResponse.Device> dataList = allFunctionDeviceAdapter2.getDataList();
            if (dataList == null) return;
            if (dataList != null) {
                for (Object object : dataList) {
                    if (object instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                        if (device.getDeviceid() == devId) {
                            if (status == 0) {
                                device.setAir_switch_exception_state(0);
                            }
                        }
                    }
                }
                allFunctionDeviceAdapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the status text onto every row with this device id: "normal" gives 0, "warning" gives
     * 1, and any other text leaves the state unchanged. The grid is redrawn after the scan,
     * whether or not a row matched.
     */
    public void updateAirSwitchState(int devId, String status) {
        if (allFunctionDeviceAdapter2 != null) {
            List<ProjectListResponse.Device> dataList = allFunctionDeviceAdapter2.getDataList();

            if (dataList != null) {
                for (Object object : dataList) {
                    if (object instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                        if (device.getDeviceid() == devId) {
                            if (status.equals("normal")) {
                                device.setAir_switch_exception_state(0);
                            } else if (status.equals("warning")) {
                                device.setAir_switch_exception_state(1);
                            }
                        }
                    }
                }
                allFunctionDeviceAdapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Set in onStart. The click handlers that start activities check it, so taps that arrive
     * before onStart do nothing.
     */
    Context mContext;

    @Override
    public void onStart() {
        super.onStart();
        mContext = getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister calls in onDestroy. Events and project changes can therefore
        // arrive while no view has been bound yet, which is why several handlers check the adapter
        // or a view for null before acting.
        EventBus.getDefault().register(this);
        ProjectModifyClient.getInstance().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ProjectModifyClient.getInstance().unRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Weather is fetched again on every resume. onViewCreated runs before onResume and has
        // already shortened the address, so even the first request sends the shortened form.
        getWeatherInfo();
    }

    /**
     * Rebuilds the four category lists from the grid adapter's current list. The lists are cleared
     * first, so a room or type change never leaves devices from the previous grid behind. Devices
     * with a null type go into none of the lists and so get no status query.
     */
    private void filterDevice() {
        if (allFunctionDeviceAdapter2 == null) return;
        smart_lock_device_list.clear();
        music_device_list.clear();
        air_switch_device_list.clear();
        other_device_list.clear();
        List<ProjectListResponse.Device> dataList = allFunctionDeviceAdapter2.getDataList();
        if (dataList == null) return;
        if (dataList != null) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = dataList.get(i);

                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        if (type.equals("smartlock")) {
                            smart_lock_device_list.add(device);
                        } else if (type.equals("multimedia")) {//音乐
                            music_device_list.add(device);
                        } else if (type.equals("acb")) {//空开
                            air_switch_device_list.add(device);
                        } else {
                            other_device_list.add(device);
                        }
                    }

                }
            }
        }
    }

    /**
     * Sends every status query for the devices now in the grid. It relies on filterDevice having
     * just filled the category lists, which is why setDefaultRightDevice and
     * setDefaultRightDeviceByType call the two back to back.
     */
    public void initAllDeviceState() {
        //刷新智能锁
        refreshLockState();
        //刷新音乐状态
        refreshMusicState();
        //刷新空开状态
        refreshAirSwitchState();
        // One online-status query covers all devices. Per-point queries then follow for the
        // devices outside the three special groups.
        refreshDeviceOnlineDpState();
        refreshOtherDeviceDpState();
    }

    /**
     * For each device outside the lock, music and air-switch groups, sends one devdpmsg query with
     * empty data for each point whose name appears in Tools.getAllSupportQueryTag. For example, a
     * device with three points, two of them with supported names, produces two messages. Null
     * devices, null point lists, null points and null names are skipped.
     */
    private void refreshOtherDeviceDpState() {
        List<String> allSupportQueryTag = Tools.getAllSupportQueryTag();

        if (other_device_list == null) {
            return;
        }

        int size = other_device_list.size();

        for (int i = 0; i < size; i++) {

            ProjectListResponse.Device device = other_device_list.get(i);

            if (device == null) {
                continue;
            }

            String deviceType = device.getType();

            List<ProjectListResponse.DPBean> dplist = device.getDplist();

            if (dplist == null) continue;

            for (int j = 0; j < dplist.size(); j++) {

                ProjectListResponse.DPBean dpBean = dplist.get(j);

                if (dpBean == null) {
                    continue;
                }

                String tag = dpBean.getName();

                if (tag == null) continue;

                if (allSupportQueryTag.contains(tag)) {

                    QueryDeviceData queryDeviceData = getQueryDevieData(device.getDeviceid(), dplist.get(j).getDpid(), "");

                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        }
    }

    /**
     * Builds new request objects on each call, unlike the shared queryDeviceData field, so the
     * queries built inside the loop in refreshOtherDeviceDpState never overwrite one another.
     */
    private QueryDeviceData getQueryDevieData(int devid, int dpid, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    /**
     * Asks for the online state of all devices at once, using a fixed JSON body whose single key
     * has an empty string as its value.
     */
    public void refreshDeviceOnlineDpState() {
        String s = "{\"getAllDevOnlineSta\":\"\"}";
        MQClient.getInstance().sendMessage(s);
    }

    /**
     * Sends one lock_getstatus query per lock in the grid. The replies are matched back by device
     * id in the message listeners, which store the battery level on the row.
     */
    public void refreshLockState() {
        if (smart_lock_device_list != null) {
            for (int i = 0; i < smart_lock_device_list.size(); i++) {

                ProjectListResponse.Device device = smart_lock_device_list.get(i);

                if (device != null) {
                    MQClient.getInstance().sendMessage(getQueryLockStateMessage(device.getDeviceid()));
                }
            }
        }
    }

    /**
     * Sends one player-info query per music device. Replies arrive as playerinfo messages, which
     * set the song name and the data of points 700 to 702.
     */
    public void refreshMusicState() {
        if (music_device_list != null) {
            for (int i = 0; i < music_device_list.size(); i++) {
                ProjectListResponse.Device device = music_device_list.get(i);
                if (device != null) {
                    MQClient.getInstance().sendMessage(getQueryMusicStateMessage(device.getDeviceid()));
                }
            }
        }
    }

    /**
     * Sends one getacbwarning query per air switch. The reply reaches the handler as what 5 and
     * sets the warning flag on the matching row.
     */
    private void refreshAirSwitchState() {
        if (air_switch_device_list != null) {
            for (int i = 0; i < air_switch_device_list.size(); i++) {
                ProjectListResponse.Device device = air_switch_device_list.get(i);
                if (device != null) {
                    String msg = getMsg(device.getDeviceid());
                    MQClient.getInstance().sendMessage(msg);
                }
            }
        }
    }

    /**
     * Each alert text is queued three times, so it crosses the bar on three passes. The start pass
     * takes one copy and each of the next two repeats takes one more. The third repeat finds the
     * queue empty and hides the bar. A new scroll starts only while isrestart is true; while one
     * is running, new texts just join the queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveAlertEvent(AlertEvent event) {
        if (event != null) {
            if (event.getmAlertMessage() != null) {
                warmingList.add(event.getmAlertMessage());
                warmingList.add(event.getmAlertMessage());
                warmingList.add(event.getmAlertMessage());
                if (isrestart) {
                    try {
                        startScroll(15000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Binds views and sets list layouts only; all data arrives in onViewCreated. The alert bar
     * starts hidden and stays so until startScroll shows it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_jian_ze, null);
        location_image_parent = view.findViewById(R.id.location_image_parent);
        location_image_parent.setOnClickListener(this);
        bottom_parent = view.findViewById(R.id.bottom_parent);
        not_read_message_number = view.findViewById(R.id.not_read_message_number);
        ll_parent = view.findViewById(R.id.ll_parent);
        ll_parent.setVisibility(View.GONE);
        mLl = view.findViewById(R.id.ll);
        alertTitle = view.findViewById(R.id.alertTitle);
        mWeatherDescribe = view.findViewById(R.id.tian_qi_miao_shu);
        mJianKongBottom = view.findViewById(R.id.bottom);
        mJianKongBottom.setOnClickListener(this);
        home_name = view.findViewById(R.id.home_name);
        home_address = view.findViewById(R.id.home_address);
        wen_du = view.findViewById(R.id.wen_du);
        mImageWeather = view.findViewById(R.id.image_weather);
        zong_he_zhi_liang = view.findViewById(R.id.zong_he_zhi_liang);
        shi_du = view.findViewById(R.id.shi_du);
        pm2 = view.findViewById(R.id.text_pm2);
        ic_setting_frame_layout = view.findViewById(R.id.ic_setting_frame_layout);
        go_to_message = view.findViewById(R.id.go_to_message);
        mleft_floor_recycler_view = view.findViewById(R.id.left_floor_recycler_view);
        //关闭列表的item动画
        mleft_floor_recycler_view.setAnimation(null);
        // With change animations off, rows are not cross-faded when notifyDataSetChanged redraws
        // the left list after each selection click.
        mleft_floor_recycler_view.getItemAnimator().setAddDuration(0);
        ((SimpleItemAnimator) mleft_floor_recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
        mleft_floor_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        top_parent = view.findViewById(R.id.top_parent);
        type_recycler_view = view.findViewById(R.id.type_recycler_view);
        type_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        device_recycler_view = view.findViewById(R.id.device_recycler_view);
        // Two-column device grid. The decoration adds 7 px on every side of each cell, so
        // neighbouring cells end up 14 px apart and the outer edge gets 7 px.
        device_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        device_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(7, 7, 7, 7);
            }
        });
        AllFunction = view.findViewById(R.id.AllFunction);
        AllFunction.setOnClickListener(this);
        room_air_quality = view.findViewById(R.id.room_kong_qi_zhi_liang);
        bottom_scene_recycler_view = view.findViewById(R.id.bottom_scene_recycler_view);
        bottom_scene_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bottom_scene_parent = view.findViewById(R.id.bottom_scene_parent);
        roomName = view.findViewById(R.id.roomName);
        return view;
    }

    /**
     * Shows the floor name and room name joined with no separator for the room with this inner id;
     * floor "1F" and room "Hall" give "1FHall". When the floor name is null, the room name alone
     * is shown. If the room name is null or no room matches, the title keeps its current text.
     */
    private void setDefaultRoomName(String roomInnerID) {

        if (floorList == null) {
            return;
        }

        for (ProjectListResponse.Floor floor : floorList) {

            if (floor == null) {
                continue;
            }

            List<ProjectListResponse.Room> rooms = floor.getRooms();

            if (rooms == null) {
                continue;
            }

            for (ProjectListResponse.Room room : rooms) {

                if (room == null) {
                    continue;
                }

                if (room.getInnerid() != null && room.getInnerid().equals(roomInnerID)) {
                    if (floor.getFloorname() != null && room.getRoomname() != null) {
                        roomName.setText(floor.getFloorname() + room.getRoomname());
                        return;
                    } else {
                        if (room.getRoomname() != null) {
                            roomName.setText(room.getRoomname());
                            return;
                        }
                    }
                }

            }

        }

    }

    /**
     * Fallback grid background, shown before room details arrive.
     */
    private void setDefaultSelectRoomBg() {
        device_recycler_view.setBackgroundResource(R.mipmap.room_bg1);
    }

    /**
     * 获取到默认选择的房间，随后进行右边数据的设置
     *
     * @param roomInnerID 房间内部ID
     */
    private void setDefaultRightDevice(String roomInnerID) {
        // An id that matches no room leaves the whole right side untouched: no adapter, type
        // state, details or queries.
        ProjectListResponse.Room room = getRoomByRoomInnerID(roomInnerID);
        if (room != null) {
            List<ProjectListResponse.Device> device = room.getAllDevice();
            // Reorders the room's device list in place into fixed type groups before it reaches
            // the adapter.
            List<ProjectListResponse.Device> deviceByType = getDeviceByType(device);
            // A new adapter replaces the old one on every room or filter change. filterDevice
            // below therefore reads this room's list and not the previous one.
            allFunctionDeviceAdapter2 = new AllFunctionDeviceAdapter2(getContext(), deviceByType, this);
            device_recycler_view.setAdapter(allFunctionDeviceAdapter2);
            setAllTypeSelect();
            // Reads the field rather than the parameter. Every caller here either passes
            // defaultSelectRoomInnerID or sets it to the same id first, so the details and scenes
            // belong to the room the grid shows.
            getRoomDetails(defaultSelectRoomInnerID);
            setBottomRecyclerViewData(defaultSelectRoomInnerID);
            //过滤设备
            filterDevice();
            //初始化设备的状态
            initAllDeviceState();
        }
    }

    /**
     * Opens MakeSureOpenSceneDialog with the chosen scene wrapped in a PerformScene and serialized
     * to JSON under the extra "Command". Any exception while building or starting it is swallowed,
     * so a failed tap shows nothing.
     */
    RoomBottomAdapter.Listener mRoomBottomAdapterListener = new RoomBottomAdapter.Listener() {
        @Override
        public void onClick(DownloadScene.PorfileBean porfileBean) {
            try {
                //执行
                PerformScene performScene = new PerformScene(porfileBean.getSceneid());
                Intent intent = new Intent(mContext, MakeSureOpenSceneDialog.class);
                intent.putExtra("Command", gson.toJson(performScene));
                startActivity(intent);
            } catch (Exception ignored) {

            }
        }
    };

    //设置底部的场景列表
    public void setBottomRecyclerViewData(String room_innerid) {
        // Parses the project's scenetext afresh on each call, so removing entries here never
        // changes the stored text. A scene stays only when its room list contains this room and
        // its habit is 1. Scenes with a null room list are kept because the removal is skipped,
        // and every scene is kept when room_innerid is null. With scenes left, the row shows and
        // the grid background goes back to the plain room_bg1 resource; with none, the row is
        // hidden.
        ProjectListResponse.Project mProject = MyApplication.getInstances().getProject();
        if (mProject != null) {
            String scenetext = mProject.getScenetext();
            if (scenetext != null) {
                DownloadScene downloadSceneBean = gson.fromJson(scenetext, DownloadScene.class);
                if (downloadSceneBean != null) {
                    List<DownloadScene.PorfileBean> porfileBeanList = downloadSceneBean.getPorfile();
                    Iterator<DownloadScene.PorfileBean> it = porfileBeanList.iterator();
                    while (it.hasNext()) {
                        DownloadScene.PorfileBean porfileBean = it.next();
                        if (porfileBean != null) {
                            int habit = porfileBean.getHabit();
                            List<String> roomidList = porfileBean.getRoomid();
                            if (roomidList != null && room_innerid != null) {
                                if (roomidList.contains(room_innerid) && habit == 1) {
                                    //不做处理
                                } else {
                                    //删除数据源
                                    it.remove();
                                }
                            }
                        }
                    }
                    if (bottom_scene_recycler_view != null) {
                        if (porfileBeanList != null && porfileBeanList.size() > 0) {
                            bottom_scene_parent.setVisibility(View.VISIBLE);
                            roomBottomAdapter = new RoomBottomAdapter(porfileBeanList, mRoomBottomAdapterListener);
                            bottom_scene_recycler_view.setAdapter(roomBottomAdapter);
                            device_recycler_view.setBackgroundResource(R.mipmap.room_bg1);
                        } else {
                            bottom_scene_parent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Scene row state. bottom_scene_parent's visibility is read again in getRoomDetails to decide
     * which background wins.
     */
    RoomBottomAdapter roomBottomAdapter;
    View bottom_scene_parent;
    RecyclerView bottom_scene_recycler_view;


    /**
     * Fetches room details over Retrofit with the stored token. The callback sets the grid
     * background from the room's picture, or from the bundled asset when there is none, and then
     * applies the server's text and colour tag. An empty body or a nonzero errcode is only logged,
     * and a network failure is only logged.
     */
    public void getRoomDetails(String innerid) {
        if (innerid != null) {
            GetRoomDetailsInfoRequest getRoomDetailsInfoRequest = new GetRoomDetailsInfoRequest(innerid);
            MyApplication.mibeeAPI.GetRoomDetailsInfo(getRoomDetailsInfoRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<GetRoomDetailsInfoReponse>() {
                @Override
                public void onResponse(Call<GetRoomDetailsInfoReponse> call, Response<GetRoomDetailsInfoReponse> response) {
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        GetRoomDetailsInfoReponse mResponse = response.body();

                        //加载背景图片
                        String pic = response.body().getMsgbody().getPic();
                        if (pic != null) {
                            String ipAddress = "";
                            // Both country branches take the cloud's resource path (the cloud
                            // setting, Constants.BASE_URL). pic is appended to it as a relative path.
                            boolean isAsiaCountry = SPUtils.getCountryName(MyApplication.context).equals("中国");
                            //国内
                            if (isAsiaCountry) {
                                ipAddress = Constants.BASE_URL + "resource/";
                            }
                            //海外
                            else {
                                ipAddress = Constants.BASE_URL + "resource/";
                            }
                            // The picture is a path relative to the resource base. Glide loads it
                            // asynchronously, and roomBackgroundTarget does the scaling and
                            // rounding once the image is ready.
                            String url = ipAddress + pic;
                            //加载房间的背景图
                            Glide.with(MyApplication.context).load(url).into(roomBackgroundTarget);
                        }
                        //该房间没有背景图片
                        else {
                            try {
                                if (mContext != null) {
                                    // With no picture, the bundled asset is given 12dp corners
                                    // first and then halved. This is the opposite order to
                                    // roomBackgroundTarget.
                                    InputStream is = mContext.getResources().getAssets().open("room_bg1.png");
                                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    is.close();

                                    bitmap = BitmapFillet.fillet(bitmap, DisplayUtil.dip2px(MyApplication.context, 12), 12);

                                    bitmap = ImageUtils.scale(bitmap, (bitmap.getWidth() / 2), (bitmap.getHeight() / 2));

                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                    device_recycler_view.setBackground(bitmapDrawable);

                                    // When the scene row is showing, the rounded asset is replaced
                                    // again by the plain resource, matching what
                                    // setBottomRecyclerViewData does.
                                    if (bottom_scene_parent.getVisibility() == View.VISIBLE) {
                                        device_recycler_view.setBackgroundResource(R.mipmap.room_bg1);
                                    }

                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        String status = mResponse.getMsgbody().getStatus();//解析空气质量

                        String substring = status.substring(0, status.length());
                        List<GetRoomDetailsInfoReponse.RoomDetailsKongQi> kongQi = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(substring);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String string = jsonArray.getString(i);
                                GetRoomDetailsInfoReponse.RoomDetailsKongQi kong = gson.fromJson(string, GetRoomDetailsInfoReponse.RoomDetailsKongQi.class);
                                kongQi.add(kong);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //设置空气质量
                        setRoomKongQiZhiLiang(mResponse);


                    } else {
                        Log.e("RoomFragment-获取房间详情失败", String.valueOf(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<GetRoomDetailsInfoReponse> call, Throwable t) {
                    Log.e("RoomFragment-获取房间详情错误", String.valueOf(t.getMessage()));
                }
            });
        }
    }

    private void setRoomKongQiZhiLiang(List<GetRoomDetailsInfoReponse.RoomDetailsKongQi> kongQi) {

        Double pm = -0.000;
        Double temp = -0.000;
        Double humid = -0.000;
        Double co2 = -0.000;
        boolean isHad_pm25 = false;//判断是否具备有pm25
        boolean isHad_temp = false;//判断是否具备温度
        boolean isHad_humid = false;//判断是否具备湿度
        if (kongQi != null && kongQi.size() > 0) {
            for (int i = 0; i < kongQi.size(); i++) {
                if (kongQi.get(i).getTag().equals("temp")) {
                    isHad_temp = true;
                    temp = Double.valueOf(kongQi.get(i).getValue());
                } else if (kongQi.get(i).getTag().equals("pm25")) {
                    isHad_pm25 = true;
                    pm = (Double) kongQi.get(i).getDpvalue();
                } else if (kongQi.get(i).getTag().equals("humid")) {
                    isHad_humid = true;
                    humid = (Double) kongQi.get(i).getDpvalue();
                } else if (kongQi.get(i).getTag().equals("co2")) {
                    co2 = (Double) kongQi.get(i).getDpvalue();
                }
            }
        }

        if (!isHad_pm25 && !isHad_temp && !isHad_humid) {
            room_air_quality.setVisibility(View.INVISIBLE);
        } else {
            room_air_quality.setVisibility(View.VISIBLE);
            if (isHad_pm25) {
                if (pm < 35) {
                    room_air_quality.setText(cleanAir);
                    room_air_quality.setBackgroundResource(R.drawable.shape35);
                } else if (pm < 75) {
                    room_air_quality.setText(goodAir);
                    room_air_quality.setBackgroundResource(R.drawable.shape36);
                } else {
                    room_air_quality.setText(poorAir);
                    room_air_quality.setBackgroundResource(R.drawable.shape37);
                }
            } else if (isHad_humid) {
                if (humid < 40) {
                    room_air_quality.setText(indoorDry);
                    room_air_quality.setBackgroundResource(R.drawable.shape36);
                } else if (humid < 70) {
                    room_air_quality.setText(indoorComfort);
                    room_air_quality.setBackgroundResource(R.drawable.shape35);
                } else {
                    room_air_quality.setText(indoorHumidity);
                    room_air_quality.setBackgroundResource(R.drawable.shape36);
                }
            } else {
                room_air_quality.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the server's tag: the text comes from tagtext, and a filled background with 4dp
     * corners and a 1dp border uses tagcolor. The colour check runs last and so decides
     * visibility. Text with no colour ends hidden, and a colour with empty text ends visible as a
     * blank coloured badge. Color.parseColor throws on a colour string it cannot parse, and
     * nothing here catches that.
     */
    private void setRoomKongQiZhiLiang(GetRoomDetailsInfoReponse mResponse) {
        Log.e(TAG, "setRoomKongQiZhiLiang:" + gson.toJson(mResponse));
        if (mResponse != null) {
            GetRoomDetailsInfoReponse.MsgBodyBean msgbody = mResponse.getMsgbody();
            if (msgbody != null) {
                String tagText = msgbody.getTagtext();
                if (tagText != null && tagText.length() > 0 && room_air_quality != null) {
                    Log.e(TAG, "tagText:" + tagText);
                    room_air_quality.setVisibility(View.VISIBLE);
                    room_air_quality.setText(tagText);
                } else {
                    room_air_quality.setVisibility(View.GONE);
                }

                String tagColor = msgbody.getTagcolor();
                if (tagColor != null && tagColor.length() > 0 && room_air_quality != null) {

                    Log.e(TAG, "tagColor:" + tagColor);

                    room_air_quality.setVisibility(View.VISIBLE);

                    float cornerRadius = DisplayUtil.dip2px(MyApplication.context, 4);
                    int scan = DisplayUtil.dip2px(MyApplication.context, 1);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Fill and stroke use the same colour, so the border merges into the fill.
                    gradientDrawable.setColor(Color.parseColor(tagColor));//背景颜色
                    gradientDrawable.setCornerRadius(cornerRadius);
                    gradientDrawable.setStroke(scan, Color.parseColor(tagColor));

                    room_air_quality.setBackground(gradientDrawable);
                } else {
                    room_air_quality.setVisibility(View.GONE);
                }
            }
        } else {
            room_air_quality.setVisibility(View.GONE);
        }
    }

    /**
     * The image tag doubles as the state that onClick reads. "Select" means the grid shows every
     * type and no single-type filter is active.
     */
    private void setAllTypeSelect() {
        AllFunction.setImageResource(R.mipmap.room_fragment_right_all_type__select);
        AllFunction.setTag("Select");
    }

    /**
     * Reorders the given list in place into fixed type groups, air conditioning first and cinema
     * last, and returns that same list. Within lighting, plain lights come before dimmable ones. A
     * type outside these fifteen names, camera included, is dropped. Example: [curtain A, dimmable
     * light B, aricondition C, plain light D] becomes [C, D, B, A].
     */
    private List<ProjectListResponse.Device> getDeviceByType(List<ProjectListResponse.Device> device) {
        List<ProjectListResponse.Device> aricondition = new ArrayList<>();
        List<ProjectListResponse.Device> heating = new ArrayList<>();
        List<ProjectListResponse.Device> freshair = new ArrayList<>();
        List<ProjectListResponse.Device> lighting = new ArrayList<>();
        List<ProjectListResponse.Device> curtain = new ArrayList<>();
        List<ProjectListResponse.Device> smartlock = new ArrayList<>();
        List<ProjectListResponse.Device> multimedia = new ArrayList<>();
        List<ProjectListResponse.Device> airsensor = new ArrayList<>();
        List<ProjectListResponse.Device> security = new ArrayList<>();
        List<ProjectListResponse.Device> dehumi = new ArrayList<>();
        List<ProjectListResponse.Device> heatpump = new ArrayList<>();
        List<ProjectListResponse.Device> acb = new ArrayList<>();
        List<ProjectListResponse.Device> mrdqlg = new ArrayList<>();
        List<ProjectListResponse.Device> mrdqlgroom = new ArrayList<>();
        List<ProjectListResponse.Device> cinema = new ArrayList<>();

        if (device != null) {
            for (ProjectListResponse.Device mDevice : device) {
                if (mDevice.getType().equals("aricondition")) {
                    aricondition.add(mDevice);
                } else if (mDevice.getType().equals("heating")) {
                    heating.add(mDevice);
                } else if (mDevice.getType().equals("freshair")) {
                    freshair.add(mDevice);
                } else if (mDevice.getType().equals("lighting")) {
                    lighting.add(mDevice);
                } else if (mDevice.getType().equals("curtain")) {
                    curtain.add(mDevice);
                } else if (mDevice.getType().equals("smartlock")) {
                    smartlock.add(mDevice);
                } else if (mDevice.getType().equals("multimedia")) {
                    multimedia.add(mDevice);
                } else if (mDevice.getType().equals("airsensor")) {
                    airsensor.add(mDevice);
                } else if (mDevice.getType().equals("security")) {
                    security.add(mDevice);
                } else if (mDevice.getType().equals("dehumi")) {
                    dehumi.add(mDevice);
                } else if (mDevice.getType().equals("heatpump")) {
                    heatpump.add(mDevice);
                } else if (mDevice.getType().equals("acb")) {
                    acb.add(mDevice);
                } else if (mDevice.getType().equals("mrdqlg")) {
                    mrdqlg.add(mDevice);
                } else if (mDevice.getType().equals("mrdqlgroom")) {
                    mrdqlgroom.add(mDevice);
                } else if (mDevice.getType().equals("cinema")) {
                    cinema.add(mDevice);
                }
            }
        }

        List<ProjectListResponse.Device> plainLights = new ArrayList<>();
        List<ProjectListResponse.Device> dimmingLights = new ArrayList<>();

        // The split keeps each group's original order; null lights are left out.
        for (int k = 0; k < lighting.size(); k++) {
            ProjectListResponse.Device light = lighting.get(k);
            if (light != null) {
                if (light.isIsdimming()) {
                    dimmingLights.add(light);
                } else {
                    plainLights.add(light);
                }
            }
        }

        lighting.clear();
        lighting.addAll(plainLights);
        lighting.addAll(dimmingLights);

        device.clear();
        device.addAll(aricondition);
        device.addAll(heating);
        device.addAll(freshair);
        device.addAll(lighting);
        device.addAll(curtain);
        device.addAll(smartlock);
        device.addAll(multimedia);
        device.addAll(airsensor);
        device.addAll(security);
        device.addAll(dehumi);
        device.addAll(heatpump);
        device.addAll(acb);
        device.addAll(mrdqlg);
        device.addAll(mrdqlgroom);
        device.addAll(cinema);

        return device;
    }

    TextView roomName;

    /**
     * Removes in place every device whose type is non-null and differs from type; null entries and
     * devices with a null type stay. For lighting, plain lights are also moved ahead of dimmable
     * ones. type must not be null, because the final equals call runs even when the null check
     * skipped the loop.
     */
    private List<ProjectListResponse.Device> getDeviceByType(List<ProjectListResponse.Device> device, String type) {
        if (device != null && type != null) {
            Iterator<ProjectListResponse.Device> iterator = device.iterator();
            while (iterator.hasNext()) {
                ProjectListResponse.Device mDevice = iterator.next();
                if (mDevice != null) {
                    if (mDevice.getType() != null && !mDevice.getType().equals(type)) {
                        iterator.remove();
                    }
                }
            }
        }
        if (type.equals("lighting")) {
            return mBreakUpLightDimmer(device);
        }
        return device;
    }

    /**
     * Stable split of the list in place: plain lights keep their order, then dimmable lights keep
     * theirs, and null entries are dropped. Example: [dimmable A, plain B, dimmable C] becomes [B,
     * A, C].
     */
    private List<ProjectListResponse.Device> mBreakUpLightDimmer(List<ProjectListResponse.Device> devices) {
        List<ProjectListResponse.Device> dimmingLights = new ArrayList<>();
        List<ProjectListResponse.Device> plainLights = new ArrayList<>();
        if (devices != null) {
            for (int k = 0; k < devices.size(); k++) {
                ProjectListResponse.Device light = devices.get(k);
                if (light != null) {
                    if (light.isIsdimming()) {
                        dimmingLights.add(light);
                    } else {
                        plainLights.add(light);
                    }
                }
            }
            devices.clear();
            devices.addAll(plainLights);
            devices.addAll(dimmingLights);
        }
        return devices;
    }

    /**
     * Linear search through floorList by room inner id. The first match wins; it returns null when
     * no room matches or the id is null.
     */
    private ProjectListResponse.Room getRoomByRoomInnerID(String roomInnerID) {
        if (floorList != null) {
            for (ProjectListResponse.Floor floor : floorList) {
                if (floor != null) {
                    List<ProjectListResponse.Room> rooms = floor.getRooms();

                    if (rooms != null) {
                        for (ProjectListResponse.Room mRoom : rooms) {

                            if (mRoom != null) {

                                if (mRoom.getInnerid() != null) {
                                    String innerid = mRoom.getInnerid();

                                    if (innerid.equals(roomInnerID)) {
                                        return mRoom;
                                    }

                                }
                            }
                        }
                    }

                }
            }

        }
        return null;
    }

    /**
     * 设置默认右边数据.
     *
     * @param defaultSelectRoomInnerID 根据房间内部ID获取
     */
    private void setDefaultRightDeviceType(String defaultSelectRoomInnerID) {
        // Builds the type strip for a room. It collects the room's distinct known types, maps them
        // to fixed sort numbers and hands them to a new adapter with nothing selected, which also
        // drops any earlier type choice.
        List<ProjectListResponse.Device> allDeviceList = getDefaultSelectRoomDevice(defaultSelectRoomInnerID);
        HashSet<String> hashSet = getDefaultSelectRoomDeviceType(allDeviceList);
        List<DeviceTypeData> typeData = getDeviceTypeData(hashSet);
        deviceTypeAdapter = new DeviceTypeAdapter(typeData, this);
        type_recycler_view.setAdapter(deviceTypeAdapter);
    }

    DeviceTypeAdapter deviceTypeAdapter = null;

    /**
     * Gives each known type its strip position, from 1 for aricondition to 16 for camera, in the
     * same order getDeviceByType groups the grid. A HashSet has no fixed order, so the sort
     * afterwards sets the strip order. Example: {curtain, aricondition} yields sorts 5 and 1, so
     * aricondition comes first.
     */
    private List<DeviceTypeData> getDeviceTypeData(HashSet<String> set) {
        List<DeviceTypeData> l = new ArrayList<>();
        if (set != null) {
            for (String mType : set) {
                if (mType != null) {
                    if (mType.equals("aricondition")) {
                        l.add(mCreateDeviceTypeData(mType, 1));
                    } else if (mType.equals("heating")) {
                        l.add(mCreateDeviceTypeData(mType, 2));
                    } else if (mType.equals("freshair")) {
                        l.add(mCreateDeviceTypeData(mType, 3));
                    } else if (mType.equals("lighting")) {
                        l.add(mCreateDeviceTypeData(mType, 4));
                    } else if (mType.equals("curtain")) {
                        l.add(mCreateDeviceTypeData(mType, 5));
                    } else if (mType.equals("smartlock")) {
                        l.add(mCreateDeviceTypeData(mType, 6));
                    } else if (mType.equals("multimedia")) {
                        l.add(mCreateDeviceTypeData(mType, 7));
                    } else if (mType.equals("airsensor")) {
                        l.add(mCreateDeviceTypeData(mType, 8));
                    } else if (mType.equals("security")) {
                        l.add(mCreateDeviceTypeData(mType, 9));
                    } else if (mType.equals("dehumi")) {
                        l.add(mCreateDeviceTypeData(mType, 10));
                    } else if (mType.equals("heatpump")) {
                        l.add(mCreateDeviceTypeData(mType, 11));
                    } else if (mType.equals("acb")) {
                        l.add(mCreateDeviceTypeData(mType, 12));
                    } else if (mType.equals("mrdqlg")) {
                        l.add(mCreateDeviceTypeData(mType, 13));
                    } else if (mType.equals("mrdqlgroom")) {
                        l.add(mCreateDeviceTypeData(mType, 14));
                    } else if (mType.equals("cinema")) {
                        l.add(mCreateDeviceTypeData(mType, 15));
                    } else if (mType.equals("camera")) {
                        l.add(mCreateDeviceTypeData(mType, 16));
                    }
                }
            }
        }

        Collections.sort(l, new Comparator<DeviceTypeData>() {
            @Override
            public int compare(DeviceTypeData o1, DeviceTypeData o2) {
                int sort1 = o1.getSort();
                int sort2 = o2.getSort();
                // Subtraction cannot overflow here because every sort lies between 1 and 16.
                return (sort1 - sort2);
            }
        });

        return l;
    }

    /**
     * Every strip entry starts unselected; only onItemClick marks one.
     */
    private DeviceTypeData mCreateDeviceTypeData(String mType, int type) {
        DeviceTypeData mDeviceTypeData = new DeviceTypeData();
        mDeviceTypeData.setSort(type);
        mDeviceTypeData.setSelect(false);
        mDeviceTypeData.setType(mType);
        return mDeviceTypeData;
    }

    //获取当前选择房间的设备类型
    private HashSet<String> getDefaultSelectRoomDeviceType(List<ProjectListResponse.Device> device) {
        // Keeps each of the sixteen known types once, camera included. The unfiltered grid
        // ordering keeps only fifteen types, so camera devices appear in the grid only when the
        // camera filter is chosen.
        HashSet<String> mDeviceType = new HashSet<>();
        if (device != null) {
            for (ProjectListResponse.Device mDevice : device) {
                if (mDevice != null) {
                    if (mDevice.getType() != null) {
                        if (mDevice.getType().equals("aricondition")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("heating")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("freshair")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("lighting")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("curtain")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("smartlock")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("multimedia")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("airsensor")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("security")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("dehumi")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("heatpump")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("acb")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("mrdqlg")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("mrdqlgroom")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("cinema")) {
                            mDeviceType.add(mDevice.getType());
                        } else if (mDevice.getType().equals("camera")) {
                            mDeviceType.add(mDevice.getType());
                        }
                    }
                }
            }
        }
        return mDeviceType;
    }

    //根据房间ID获取该房间所有设备
    private List<ProjectListResponse.Device> getDefaultSelectRoomDevice(String defaultSelectRoomInnerID) {
        // Returns the room's own device list, or a new empty list when the id is null or matches
        // no room.
        if (floorList == null) return new ArrayList<>();

        if (defaultSelectRoomInnerID == null) {
            return new ArrayList<>();
        }

        for (ProjectListResponse.Floor mFloor : floorList) {

            if (mFloor == null) continue;

            List<ProjectListResponse.Room> rooms = mFloor.getRooms();

            for (int i = 0; i < rooms.size(); i++) {

                ProjectListResponse.Room room = rooms.get(i);

                if (room == null) continue;

                if (room.getInnerid() != null && room.getInnerid().equals(defaultSelectRoomInnerID)) {
                    return room.getAllDevice();
                }

            }

        }

        return new ArrayList<>();
    }


    /**
     * Marks the left row that holds this room as selected. Rows selected earlier are not cleared
     * here. The adapter is redrawn even when the id is null.
     */
    private void setDefaultSelectRoom(String defaultSelectRoomInnerID) {

        if (leftAdapter == null) {
            return;
        }

        if (defaultSelectRoomInnerID != null) {
            List<LeftData> dataList = leftAdapter.getDataList();
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    LeftData mLeftData = dataList.get(i);
                    if (mLeftData != null) {
                        Object roomObject = mLeftData.getData();
                        if (roomObject != null) {
                            if (roomObject instanceof ProjectListResponse.Room) {
                                ProjectListResponse.Room room = (ProjectListResponse.Room) roomObject;
                                if (room != null && room.getInnerid().equals(defaultSelectRoomInnerID)) {
                                    mLeftData.setSelect(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Inner id of the room the right side shows. It is set on view creation, on project change and
     * on room clicks, and read by the type filter and the all-types toggle.
     */
    String defaultSelectRoomInnerID;

    /**
     * Floor id handed to LeftAdapter when it is first created. Later floor selections change the
     * adapter's own state instead of this field.
     */
    String defaultSelectFloorInnerID;

    /**
     * Prefers the room saved for this project, but only if the id is non-empty and still exists in
     * floorList; otherwise it uses the first room. A saved room deleted from the project therefore
     * falls back to the first room. getFirstRoomInnerID rebuilds floorList as a side effect.
     */
    private String getDefaultSelectRoomInnerID() {
        //首先获取上一次选择的房间
        String lastTimeSelectRoomInnerID = getLastTimeSelectRoomInnerID();
        //然后获取当前项目的第一个默认房间
        String firstRoomInnerID = getFirstRoomInnerID();

        boolean consistInProject = getConsistInProject(lastTimeSelectRoomInnerID);

        if (lastTimeSelectRoomInnerID != null && lastTimeSelectRoomInnerID.length() > 0 && consistInProject) {
            return lastTimeSelectRoomInnerID;
        } else {
            //否则使用第一个房间
            return firstRoomInnerID;
        }

    }

    //判断上一次选择的房间是否和当前项目的房间一致
    private boolean getConsistInProject(String lastTimeSelectRoomInnerID) {
        // The labelled break leaves both loops at the first room whose id matches.
        if (lastTimeSelectRoomInnerID != null) {
            if (floorList != null) {
                int floorListSize = floorList.size();
                boolean isTrueRoom = false;
                Loop:
                for (int i = 0; i < floorListSize; i++) {
                    ProjectListResponse.Floor floor = floorList.get(i);
                    if (floor != null) {
                        java.util.List<ProjectListResponse.Room> rooms = floor.getRooms();
                        if (rooms != null) {
                            int roomSize = rooms.size();
                            for (int j = 0; j < roomSize; j++) {
                                ProjectListResponse.Room room = rooms.get(j);
                                if (room != null) {
                                    String innerid = room.getInnerid();
                                    if (innerid != null && lastTimeSelectRoomInnerID.equals(innerid)) {
                                        isTrueRoom = true;
                                        break Loop;
                                    }
                                }
                            }
                        }
                    }
                }
                return isTrueRoom;
            }

        }
        return false;
    }

    /**
     * Returns an empty string when nothing is saved, which getDefaultSelectRoomInnerID treats as
     * no earlier choice.
     */
    private String getLastTimeSelectRoomInnerID() {
        LastTimeSelectRoomDatabase mLastTimeSelectRoomDatabase = getLastTimeSelectRoomDatabase();
        if (mLastTimeSelectRoomDatabase != null) {
            String room_innerid = mLastTimeSelectRoomDatabase.getRoom_innerid();
            if (room_innerid != null) {
                return room_innerid;
            }
        }
        return "";
    }


    /**
     * Calls getFloor, which clears and re-copies floorList. It returns the first non-null room of
     * the first non-null floor, even when that floor is the default one hidden from the left list
     * and even when the room has no devices. It returns null when there are no floors, and a floor
     * with a null room list throws.
     */
    private String getFirstRoomInnerID() {
        List<ProjectListResponse.Floor> floor = getFloor();
        if (floor != null) {
            for (ProjectListResponse.Floor mFloor : floor) {
                if (mFloor != null) {
                    List<ProjectListResponse.Room> rooms = mFloor.getRooms();
                    for (int i = 0; i < rooms.size(); i++) {
                        ProjectListResponse.Room mRoom = rooms.get(i);
                        if (mRoom != null) {
                            return mRoom.getInnerid();
                        }

                    }
                }
            }
        }
        return null;
    }


    /**
     * Order matters. getData loads the project and floors before the default room is chosen. The
     * left list is built after both default ids are known, because a new LeftAdapter takes them
     * in its constructor. The right side is built last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //首先设置默认选择的房间背景
        setDefaultSelectRoomBg();

        //获取相应的数据
        getData();

        // getData has already filled floorList, but this call and the next each call getFloor
        // again. The rooms the left list receives are therefore the last copies made.
        defaultSelectRoomInnerID = getDefaultSelectRoomInnerID();
        defaultSelectFloorInnerID = getDefaultSelectFloorInnerID(defaultSelectRoomInnerID);

        //初始化左边的数据
        setLeftFloorData2();

        //设置默认的房间名称
        setDefaultRoomName(defaultSelectRoomInnerID);

        //设置默认选择的房间
        setDefaultSelectRoom(defaultSelectRoomInnerID);

        //设置右边的数据
        setDefaultRightDeviceType(defaultSelectRoomInnerID);

        //更换右边数据
        setDefaultRightDevice(defaultSelectRoomInnerID);

        initListener();

        setAddress();

        setHomeName();

    }

    /**
     * Calls getFloor again, then returns the inner id of the floor that holds the room. It returns
     * an empty string when no floor holds it.
     */
    private String getDefaultSelectFloorInnerID(String defaultSelectRoomInnerID) {
        List<ProjectListResponse.Floor> floor = getFloor();
        if (floor != null) {
            int floorSize = floor.size();
            for (int i = 0; i < floorSize; i++) {
                ProjectListResponse.Floor mFloor = floor.get(i);
                if (mFloor != null) {
                    List<ProjectListResponse.Room> rooms = mFloor.getRooms();
                    if (rooms != null) {
                        int roomSize = rooms.size();
                        for (int j = 0; j < roomSize; j++) {
                            ProjectListResponse.Room room = rooms.get(j);
                            if (room != null) {
                                String room_innerid = room.getInnerid();
                                if (room_innerid != null) {
                                    if (room_innerid.equals(defaultSelectRoomInnerID)) {
                                        return mFloor.getInnerid();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * The unread dot shows for any positive count. INVISIBLE rather than GONE keeps its space in
     * the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshNotReadMessageEvent(RefreshNotReadMessageEvent event) {
        if (not_read_message_number != null) {
            if (event.getNot_read_message_count() > 0) {
                not_read_message_number.setVisibility(View.VISIBLE);
            } else {
                not_read_message_number.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True while no scroll is running. onAnimationStart clears it, and an empty queue at a repeat
     * sets it again.
     */
    boolean isrestart = true;

    Animation translate;

    /**
     * Moves the alert text from one parent width to the right of its place to 0.8 parent widths to
     * the left, repeating without end. The listener pulls one text per pass from warmingList. take
     * blocks until a text is there; at start the queue has just been filled by the caller.
     */
    private void startScroll(long durationMillis) {

        ll_parent.setVisibility(View.VISIBLE);

        translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, -0.8f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translate.setDuration(durationMillis);
        translate.setRepeatCount(-1);//-1表示无限循环
        mLl.setAnimation(translate);

        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isrestart = false;
                try {
                    String take = warmingList.take();
                    alertTitle.setText(take);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //没用，因为是无限循环的
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Checking the size first keeps take from blocking the UI thread at a repeat when
                // no text is waiting.
                if (warmingList.size() > 0) {
                    try {
                        String take = warmingList.take();
                        alertTitle.setText(take);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    //说明，获取这个点的时候，没有数据了
                    isrestart = true;
                    alertTitle.setText("");
                    // The animation keeps repeating while the bar is hidden. The next alert builds
                    // a new one because isrestart is true again.
                    ll_parent.setVisibility(View.GONE);
                }
            }

        });

        translate.start();
    }

    /**
     * Last step of the bottom button's permission chain; it opens the EZOpenSDK login page.
     */
    public void gotoYingShi() {
        EZOpenSDK.getInstance().openLoginPage();
    }

    /**
     * Shows "--" until it finds an address with 市 somewhere after its first character. It then
     * shows and stores the text before the first 市: "AB市CD区" becomes "AB". An address starting
     * with 市, or without it, leaves "--" on screen and mCurrentAddress unchanged.
     */
    private void setAddress() {
        home_address.setText("--");
        if (mCurrentAddress != null && mCurrentAddress.length() > 0) {
            try {
                int i = mCurrentAddress.indexOf("市");
                if (i > 0) {
                    mCurrentAddress = mCurrentAddress.substring(0, i);
                    home_address.setText(mCurrentAddress);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void initListener() {
        ic_setting_frame_layout.setOnClickListener(this);
        go_to_message.setOnClickListener(this);
        // A release whose raw Y lies more than 20 px below the press opens the drawer at index 0.
        // A press at 100 and a release at 125 give 25 and open it; a release at 115 does not.
        // Returning true for every event keeps the rest of the gesture coming to this listener
        // after the press.
        top_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        down_y = (int) Math.abs(event.getRawY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        move_y = (int) Math.abs(event.getRawY());
                        break;
                    case MotionEvent.ACTION_UP:
                        up_y = (int) Math.abs(event.getRawY());

                        if (up_y > down_y) {
                            if (up_y - down_y > 20) {
                                if (drawerStateListener != null) {
                                    drawerStateListener.openDrawer(0);
                                    return true;
                                }
                            }
                        }

                        break;
                }
                return true;
            }
        });
    }

    /**
     * 设置主页名字
     */
    private void setHomeName() {
        if (home_name != null) {
            if (mCurrentProjectName != null) {
                home_name.setText(mCurrentProjectName);
            }
        }
    }

    /**
     * Reads the saved selection rows for the current project id from greenDAO. It uses the first
     * row if there are several and returns null if there are none.
     */
    private LastTimeSelectRoomDatabase getLastTimeSelectRoomDatabase() {
        String projectId = SPUtils.getProjectId(getContext());
        List<LastTimeSelectRoomDatabase> list = MyApplication.getInstances().getDaoSession().getLastTimeSelectRoomDatabaseDao().queryBuilder().where(LastTimeSelectRoomDatabaseDao.Properties.Project_innerid.eq(projectId)).list();
        if (list != null && list.size() > 0) {
            LastTimeSelectRoomDatabase lastTimeSelectRoomDatabase = list.get(0);
            return lastTimeSelectRoomDatabase;
        }
        return null;
    }

    /**
     * Updates the first saved row for this project, or inserts a new one when none exists. The
     * table thus holds the latest floor and room choice for each project, which
     * getDefaultSelectRoomInnerID reads on the next creation.
     */
    private void setLastTimeSelectRoomDatabase(String innerId, String roomInnerID) {
        String projectId = SPUtils.getProjectId(getContext());
        List<LastTimeSelectRoomDatabase> list = MyApplication.getInstances().getDaoSession().getLastTimeSelectRoomDatabaseDao().queryBuilder().where(LastTimeSelectRoomDatabaseDao.Properties.Project_innerid.eq(projectId)).list();
        if (list != null && list.size() > 0) {
            LastTimeSelectRoomDatabase mLastTimeSelectRoomDatabase = list.get(0);
            mLastTimeSelectRoomDatabase.setFloor_inner_id(innerId);
            mLastTimeSelectRoomDatabase.setRoom_innerid(roomInnerID);
            MyApplication.getInstances().getDaoSession().getLastTimeSelectRoomDatabaseDao().update(mLastTimeSelectRoomDatabase);
        } else {
            LastTimeSelectRoomDatabase mLastTimeSelectRoomDatabase = new LastTimeSelectRoomDatabase();
            mLastTimeSelectRoomDatabase.setProject_innerid(projectId);
            mLastTimeSelectRoomDatabase.setFloor_inner_id(innerId);
            mLastTimeSelectRoomDatabase.setRoom_innerid(roomInnerID);
            MyApplication.getInstances().getDaoSession().getLastTimeSelectRoomDatabaseDao().insert(mLastTimeSelectRoomDatabase);
        }
    }


    LeftAdapter leftAdapter = null;

    /**
     * Clears the right side before a new room is built. The title and air tag are reset, and the
     * type strip, the grid and the scene lists are emptied in place and redrawn. The all-types
     * icon goes back to selected.
     */
    private void initRightUIState() {
        roomName.setText("");
        room_air_quality.setVisibility(View.GONE);
        setAllTypeSelect();
        if (deviceTypeAdapter != null) {
            if (deviceTypeAdapter.getTypeDataList() != null) {
                deviceTypeAdapter.getTypeDataList().clear();
                deviceTypeAdapter.notifyDataSetChanged();
            }

        }
        if (allFunctionDeviceAdapter2 != null) {
            if (allFunctionDeviceAdapter2.getDataList() != null) {
                allFunctionDeviceAdapter2.getDataList().clear();
                allFunctionDeviceAdapter2.notifyDataSetChanged();
            }
        }

        if (roomBottomAdapter != null) {
            if (roomBottomAdapter.getPorfileBeanList() != null) {
                roomBottomAdapter.getPorfileBeanList().clear();
                roomBottomAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Later calls swap the contents of the existing adapter. Only the first call passes the
     * default room and floor ids to LeftAdapter.
     */
    private void setLeftFloorData2() {
        // Reads floorList as it is now; each caller has rebuilt it through getData or getFloor
        // beforehand.
        List<LeftData> leftData = getLeftData();
        if (leftAdapter != null) {
            if (leftAdapter.getDataList() != null) {
                leftAdapter.getDataList().clear();
                leftAdapter.getDataList().addAll(leftData);
                leftAdapter.notifyDataSetChanged();
            }
        } else {
            leftAdapter = new LeftAdapter(leftData, defaultSelectRoomInnerID, defaultSelectFloorInnerID, onLeftRoomListClick);
            mleft_floor_recycler_view.setAdapter(leftAdapter);
        }
    }

    /**
     * Flattens floors into rows: a floor row followed by its rooms' rows. Floors with isdefault 1
     * are left out. So is any floor whose rooms all lack devices, so the list never shows a floor
     * header with no rooms under it.
     */
    private List<LeftData> getLeftData() {
        List<LeftData> list = new ArrayList<>();
        if (floorList != null) {
            for (ProjectListResponse.Floor floor : floorList) {
                if (floor != null) {
                    int isDefault = floor.getIsdefault();
                    //默认楼层不显示
                    if (isDefault != 1) {
                        List<LeftData> child = getLeftByRoom(floor.getRooms());
                        if (child != null && child.size() > 0) {
                            LeftData leftData = new LeftData(false, floor);
                            list.add(leftData);
                            list.addAll(child);
                        }
                    }
                }
            }
        }
        return list;
    }

    private List<LeftData> setDefaultSelectRoom(List<LeftData> leftData) {
        boolean isHad = false;
        if (leftData != null) {
            for (LeftData data : leftData) {
                if (data != null) {
                    Object roomObject = data.getData();
                    if (roomObject != null) {
                        if (roomObject instanceof ProjectListResponse.Room) {
                            if (!isHad) {
                                data.setSelect(true);
                                isHad = true;
                            }
                        }
                    }
                }
            }
        }
        return leftData;
    }

    /**
     * Only rooms with at least one device become rows. The first and last flags use the index in
     * the floor's full room list. With rooms A (no devices), B and C, B gets no first flag and C
     * is flagged last. The room of a one-room floor gets both flags.
     */
    private List<LeftData> getLeftByRoom(List<ProjectListResponse.Room> rooms) {
        List<LeftData> leftData = new ArrayList<>();
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                ProjectListResponse.Room room = rooms.get(i);
                if (room != null) {
                    List<ProjectListResponse.Device> allDevice = room.getAllDevice();
                    if (allDevice != null && allDevice.size() > 0) {
                        if (i == 0 && i == rooms.size() - 1) {
                            room.setIsfirstroomoffloor(true);
                            room.setIslastroomoffloor(true);
                        } else if (i == 0) {
                            room.setIsfirstroomoffloor(true);
                        } else if (i == rooms.size() - 1) {
                            room.setIslastroomoffloor(true);
                        }
                        if (room != null) {
                            LeftData mLeftData = new LeftData(false, room);
                            leftData.add(mLeftData);
                        }
                    }
                }
            }
        }
        return leftData;
    }

    /**
     * A room click changes the selection, saves it for the project and then rebuilds the right
     * side for that room. The right side is cleared first, so nothing from the previous room stays
     * while the new one loads.
     */
    OnLeftRoomListClick onLeftRoomListClick = new OnLeftRoomListClick() {
        @Override
        public void onRoomClick(ProjectListResponse.Room mRoom, int mPositionDataList) {
            if (leftAdapter != null) {
                //记录选择的房间
                defaultSelectRoomInnerID = mRoom.getInnerid();
                leftAdapter.setSelectRoomInnerID(mRoom.getInnerid());
                setLastTimeSelectRoomDatabase(mRoom.getFloorinnerid(), mRoom.getInnerid());
                getLastTimeSelectRoomDatabase();
                leftAdapter.notifyDataSetChanged();
                initRightUIState();
                setDefaultRoomName(mRoom.getInnerid());
                setDefaultRightDeviceType(mRoom.getInnerid());
                setDefaultRightDevice(mRoom.getInnerid());
            }
        }

        // Clicking the floor that is already selected replaces the adapter's floor id with the
        // fixed string "666"; clicking any other floor selects that floor. Only the left list is
        // redrawn; the right side stays on the current room.
        @Override
        public void onFloorClick(ProjectListResponse.Floor mFloor, int mPositionDataList) {
            if (leftAdapter != null) {
                boolean isEqual = leftAdapter.getSelectFloorInnerID().equals(mFloor.getInnerid());
                if (isEqual) {
                    leftAdapter.setSelectFloorInnerID("666");
                    leftAdapter.notifyDataSetChanged();
                } else {
                    leftAdapter.setSelectFloorInnerID(mFloor.getInnerid());
                    leftAdapter.notifyDataSetChanged();
                }
            }
            Log.e(TAG, "点击了楼层");
        }
    };

    /**
     * Copies every non-null floor by a Gson round trip, so the left list can set room flags
     * without touching the project object. Each call clears floorList first, so Room objects taken
     * from an earlier call are no longer in it.
     */
    private List<ProjectListResponse.Floor> getFloor() {
        if (project != null) {
            floorList.clear();
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                int size = floors.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Floor mFloor = floors.get(i);
                    if (mFloor != null) {
                        String s = gson.toJson(mFloor);
                        mFloor = new ProjectListResponse.Floor();
                        mFloor = gson.fromJson(s, ProjectListResponse.Floor.class);
                        floorList.add(mFloor);
                    }
                }

            }

        }
        return floorList;
    }


    /**
     * Loads the project fields and floors, then every localized string this fragment uses. It has
     * to run before anything that reads floorList, the project name, the address or these strings.
     */
    private void getData() {
        getProject();
        getProjectAddress();
        getProjectIPAddress();
        getProjectName();
        getFloor();
        cleanAir = MyApplication.context.getString(R.string.cleanAir);
        goodAir = MyApplication.context.getString(R.string.goodAir);
        poorAir = MyApplication.context.getString(R.string.poorAir);
        indoorDry = MyApplication.context.getString(R.string.indoorDry);
        indoorComfort = MyApplication.context.getString(R.string.indoorComfort);
        indoorHumidity = MyApplication.context.getString(R.string.indoorHumidity);
        optimal = MyApplication.context.getString(R.string.optimal);
        good = MyApplication.context.getString(R.string.good);
        poor = MyApplication.context.getString(R.string.poor);
        sunny = MyApplication.context.getString(R.string.sunny);
        rain = MyApplication.context.getString(R.string.rain);
        wind = MyApplication.context.getString(R.string.wind);
        snow = MyApplication.context.getString(R.string.snow);
        cloud = MyApplication.context.getString(R.string.cloud);
        fog = MyApplication.context.getString(R.string.fog);
        areYouSureYouWantToOpenTheAirSwitch = MyApplication.context.getString(R.string.areYouSureYouWantToOpenTheAirSwitch);
        areYouSureYouWantToCloseTheAirSwitch = MyApplication.context.getString(R.string.areYouSureYouWantToCloseTheAirSwitch);
        areYouSureYouWantToOpenAllTheAirSwitches = MyApplication.context.getString(R.string.areYouSureYouWantToOpenAllTheAirSwitches);
        areYouSureYouWantToCloseAllTheAirSwitches = MyApplication.context.getString(R.string.areYouSureYouWantToCloseAllTheAirSwitches);
        forNormalWork = MyApplication.context.getString(R.string.forNormalWork);
        youHaveDisabledFileStoragePermissions = MyApplication.context.getString(R.string.youHaveDisabledFileStoragePermissions);
        pleaseManuallyGrant = MyApplication.context.getString(R.string.pleaseManuallyGrant);
    }


    private void getProjectName() {
        if (project != null) {
            mCurrentProjectName = project.getName();
        }
    }

    private void getProjectIPAddress() {
        if (project != null) {
            if (project.getIpaddress() != null) {
                mIpAddress = project.getIpaddress();
            }
        }
    }

    private void getProjectAddress() {
        if (project != null) {
            if (project.getAddress() != null && project.getAddress().length() > 0) {
                mCurrentAddress = project.getAddress();
            }
        }
    }

    /**
     * Keeps the first project seen; later calls do not pick up a project that the application has
     * since changed.
     */
    private void getProject() {
        if (project == null) {
            project = MyApplication.getInstances().getProject();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_message:
                if (mContext != null) {
                    startActivity(new Intent(mContext, MessageActivity.class));
                }
                break;
            // The toggle works off the image tag. Going from Select to UnSelect only swaps the
            // icon. Going back rebuilds the strip and the full grid for the current room, which
            // also clears any type chosen in the strip.
            case R.id.AllFunction:
                //点击显示全部设备
                if (AllFunction.getTag().toString().equals("Select")) {
                    setAllTypeUnSelect();
                } else if (AllFunction.getTag().toString().equals("UnSelect")) {
                    setAllTypeSelect();
                    setDefaultRightDeviceType(defaultSelectRoomInnerID);
                    setDefaultRightDevice(defaultSelectRoomInnerID);
                }
                break;
            // The bottom button starts the chain: storage permissions, then camera, then the
            // EZOpenSDK login page.
            case R.id.bottom:
                requestSTORAGE();
                break;
            case R.id.ic_setting_frame_layout:
                if (mContext != null) {
                    startActivity(new Intent(getContext(), FloorListActivity.class));
                }

                break;
            case R.id.location_image_parent:
                if (mContext != null) {
                    startActivity(new Intent(mContext, ProjectDetailsActivity.class).putExtra("FromClass", "MainActivity"));
                }
                break;
        }
    }


    private void setAllTypeUnSelect() {
        AllFunction.setImageResource(R.mipmap.room_fragment_right_all_type__unselect);
        AllFunction.setTag("UnSelect");
    }


    /**
     * Shows the AQI with a ug/m³ suffix and grades it: up to 35 is optimal, 36 to 75 good, above
     * 75 poor, so 75 reads good and 76 poor. The icon follows the first localized weather word
     * found in the text, with cloud as the fallback.
     */
    private void setWeatherData(GetWeatherResponse.MsgbodyBean msgbody) {
        if (msgbody != null) {
            int pm2_5 = msgbody.getAqi();
            String humidity = msgbody.getHumidity();
            String icon = msgbody.getIcon();
            String temp = msgbody.getTemp();
            pm2.setText(pm2_5 + "ug/m³");
            if (pm2_5 <= 35) {
                zong_he_zhi_liang.setText(optimal);
            } else {
                if (pm2_5 > 75) {
                    zong_he_zhi_liang.setText(poor);
                } else {
                    zong_he_zhi_liang.setText(good);
                }
            }
            mWeatherDescribe.setText(msgbody.getWeather());
            wen_du.setText(temp + "℃");
            shi_du.setText(humidity + "%");
            if (msgbody.getWeather().contains(sunny)) {
                mImageWeather.setImageResource(R.mipmap.weather_sunny);
            } else if (msgbody.getWeather().contains(rain)) {
                mImageWeather.setImageResource(R.mipmap.weather_rain);
            } else if (msgbody.getWeather().contains(wind)) {
                mImageWeather.setImageResource(R.mipmap.weather_wind);
            } else if (msgbody.getWeather().contains(snow)) {
                mImageWeather.setImageResource(R.mipmap.weather_snow);
            } else if (msgbody.getWeather().contains(cloud)) {
                mImageWeather.setImageResource(R.mipmap.weather_cloud);
            } else if (msgbody.getWeather().contains(fog)) {
                mImageWeather.setImageResource(R.mipmap.weather_fog);
            } else {
                mImageWeather.setImageResource(R.mipmap.weather_cloud);
            }

            // The city from the reply fills the address line only when the field is null, empty or
            // "--". An address without 市 leaves the field non-empty, so the screen keeps "--".
            if (mCurrentAddress == null || mCurrentAddress.equals("") || mCurrentAddress.equals("--")) {
                home_address.setText(msgbody.getCity());
            }

        }

    }

    /**
     * 获取天气，并设置相应的数据
     */
    private void getWeatherInfo() {
        // Sends the address, or the IP address when no address is known. The international flag is
        // set to 1 only when the stored country name is 新加坡. Failures are ignored and the previous
        // weather stays on screen.
        GetWeatherRequest mGetWeatherRequest;
        if (mCurrentAddress != null && !mCurrentAddress.equals("")) {
            mGetWeatherRequest = new GetWeatherRequest(mCurrentAddress);
        } else {
            mGetWeatherRequest = new GetWeatherRequest(mIpAddress);
        }
        if (SPUtils.getCountryName(getContext()).equals("新加坡")) {
            mGetWeatherRequest.setInternational(1);
        }
        MyApplication.mibeeAPI.GetWeather(mGetWeatherRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<GetWeatherResponse>() {
            @Override
            public void onResponse(Call<GetWeatherResponse> call, Response<GetWeatherResponse> response) {
                if (response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        setWeatherData(response.body().getMsgbody());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetWeatherResponse> call, Throwable t) {

            }
        });
    }

    float x1, y1, x2, y2;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();

            if (y1 - y2 > 50) {
                Toast.makeText(getContext(), "向上滑", Toast.LENGTH_SHORT).show();
            } else if (y2 - y1 > 50) {
                Toast.makeText(getContext(), "向下滑", Toast.LENGTH_SHORT).show();
            } else if (x1 - x2 > 50) {
                Toast.makeText(getContext(), "向左滑", Toast.LENGTH_SHORT).show();
            } else if (x2 - x1 > 50) {
                Toast.makeText(getContext(), "向右滑", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Set by the host. While it is null, a swipe down on top_parent does nothing beyond consuming
     * the touch.
     */
    DrawerStateListener drawerStateListener;

    public void setDrawerStateListener(DrawerStateListener drawerStateListener) {
        try {
            this.drawerStateListener = drawerStateListener;
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the switch's power point. Empty data sends a status query instead of opening a dialog.
     * Otherwise the text is parsed as a number and cut to an int, so "1.0" counts as 1. 0 leads to
     * the open flow, 1 to the close flow, and any other value does nothing. Null data does nothing
     * either.
     */
    @Override
    public void mKongKaiClick(ProjectListResponse.Device mDevice) {
        int mDpid = mDevice.getDpIDByDpName("power");
        Object dpDataByDpID = mDevice.getDpDataByDpID(mDpid);
        if (dpDataByDpID != null) {
            if (dpDataByDpID.toString().equals("")) {
                devdpmsgBean.setDpid(mDpid);
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setData("");
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            } else {
                int mData = (int) Double.parseDouble(dpDataByDpID.toString());
                if (mData == 0) {
                    // First confirmation: the second hint line is hidden, and confirming opens the
                    // second dialog instead of sending anything.
                    Dialog mDialog = new Dialog(getContext());
                    View view = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
                    view.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
                    TextView first_hint_text = (TextView) view.findViewById(R.id.first_hint_text);
                    first_hint_text.setText(areYouSureYouWantToOpenTheAirSwitch);
                    mDialog.setContentView(view);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mDialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mErCiQueRenDaKai(mDevice);
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                } else if (mData == 1) {
                    Dialog mDialog = new Dialog(getContext());
                    View view = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
                    view.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
                    TextView first_hint_text = (TextView) view.findViewById(R.id.first_hint_text);
                    first_hint_text.setText(areYouSureYouWantToCloseTheAirSwitch);
                    mDialog.setContentView(view);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mDialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mErCiQueRenGuanBi(mDevice);
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            }

        }

    }

    /**
     * Second confirmation for switching on, with both hint lines shown. Confirming first sends a
     * text built by MQUtils from the action, floor, room, device name and device id. It then sends
     * the power command with data 1 through MQClient.
     */
    private void mErCiQueRenDaKai(ProjectListResponse.Device mDevice) {
        Dialog mDialog = new Dialog(getContext());
        View view = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        TextView first_hint_text = (TextView) mDialog.findViewById(R.id.first_hint_text);
        TextView second_hin_text = (TextView) mDialog.findViewById(R.id.second_hin_text);
        second_hin_text.setVisibility(View.VISIBLE);
        first_hint_text.setText(areYouSureYouWantToOpenTheAirSwitch);
        second_hin_text.setText(areYouSureYouWantToOpenTheAirSwitch);
        mDialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                String msg = MQUtils.getInstance().getMQMessageContent("打开", mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(), MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                MQUtils.getInstance().sendMessage(msg);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Same as the switch-on flow, but with the close wording and data 0 in the power command.
     */
    private void mErCiQueRenGuanBi(ProjectListResponse.Device mDevice) {
        Dialog mDialog = new Dialog(getContext());
        View view = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        TextView first_hint_text = (TextView) mDialog.findViewById(R.id.first_hint_text);
        TextView second_hin_text = (TextView) mDialog.findViewById(R.id.second_hin_text);
        second_hin_text.setVisibility(View.VISIBLE);
        first_hint_text.setText(areYouSureYouWantToCloseTheAirSwitch);
        second_hin_text.setText(areYouSureYouWantToCloseTheAirSwitch);
        mDialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                String msg = MQUtils.getInstance().getMQMessageContent("关闭", mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(), MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                MQUtils.getInstance().sendMessage(msg);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Marks only the tapped type as selected, turns the all-types icon off and rebuilds the grid
     * with that type alone for the current room. dpIDS and position are not used.
     */
    @Override
    public void onItemClick(String type, int[] dpIDS, int position) {
        if (deviceTypeAdapter != null) {

            List<DeviceTypeData> typeDataList = deviceTypeAdapter.getTypeDataList();

            for (DeviceTypeData mDeviceTypeData : typeDataList) {

                if (mDeviceTypeData.getType().equals(type)) {
                    mDeviceTypeData.setSelect(true);
                } else {
                    mDeviceTypeData.setSelect(false);
                }

            }

            setAllTypeUnSelect();

            deviceTypeAdapter.notifyDataSetChanged();

            setDefaultRightDeviceByType(defaultSelectRoomInnerID, type);

        }
    }

    /**
     * Filters the room's list in place by type. The room has to exist, because getAllDevice is
     * called on the lookup result without a check.
     */
    private void setDefaultRightDeviceByType(String innerid, String type) {
        ProjectListResponse.Room room = getRoomByRoomInnerID(innerid);
        List<ProjectListResponse.Device> device = room.getAllDevice();
        List<ProjectListResponse.Device> deviceByType = getDeviceByType(device, type);
        allFunctionDeviceAdapter2 = new AllFunctionDeviceAdapter2(getContext(), deviceByType, this);
        device_recycler_view.setAdapter(allFunctionDeviceAdapter2);
        //过滤设备
        filterDevice();
        //初始化设备的状态
        initAllDeviceState();
    }

    /**
     * Current grid adapter. It is replaced on each rebuild and read by the message handlers,
     * filterDevice, the refresh queries and the name-change handler.
     */
    AllFunctionDeviceAdapter2 allFunctionDeviceAdapter2 = null;

    /**
     * Takes a snapshot of the grid list on the calling thread, then parses on a pool thread. Only
     * the list is copied; the Device objects are the grid's own, so changes made on the pool
     * thread show once what 1 triggers a redraw. Messages that arrive while there is no grid are
     * dropped.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {

        if (allFunctionDeviceAdapter2 != null) {

            if (allFunctionDeviceAdapter2.getDataList() != null) {

                List deviceList = new ArrayList<>(allFunctionDeviceAdapter2.getDataList());

                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        String message = msg.getMessage();

                        // Routing order matters. The two prefix checks run first, then substring
                        // checks in this order: playerinfo, switchsongs, lock_getstatus,
                        // getacbwarning, devwarning. A message containing two of these words goes
                        // to the first one listed.
                        if (message.startsWith("{\"dpmonitor\":")) {

                            DpMonitorResponse response = gson.fromJson(message, DpMonitorResponse.class);
                            //更新设备的数据
                            for (Object object : deviceList) {
                                if (object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device mDevice = (ProjectListResponse.Device) object;
                                    if (mDevice != null) {//比对设备,并赋值
                                        // dpmonitor reports name the device by srcdev, and the
                                        // matching point's data is overwritten.
                                        if (mDevice.getDeviceid() == response.getDpmonitor().getSrcdev()) {
                                            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                            if (dplist != null) {
                                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                                    if (dpBean != null) {
                                                        if (dpBean.getDpid() == response.getDpmonitor().getDpid()) {
                                                            dpBean.setData(response.getDpmonitor().getData());
                                                        }
                                                        // Reports on points 701 to 703 also request fresh
                                                        // player info for the device named by desdev.
                                                        if (response.getDpmonitor().getDpid() == 701) {
                                                            refreshMusicState(Integer.valueOf(response.getDpmonitor().getDesdev()));
                                                        }
                                                        if (response.getDpmonitor().getDpid() == 702) {
                                                            refreshMusicState(Integer.valueOf(response.getDpmonitor().getDesdev()));
                                                        }
                                                        if (response.getDpmonitor().getDpid() == 703) {
                                                            refreshMusicState(Integer.valueOf(response.getDpmonitor().getDesdev()));
                                                        }
                                                    }

                                                }
                                                mDevice.setDplist(dplist);
                                            }

                                        }
                                    }
                                }
                            }
                            handler.sendEmptyMessage(1);
                        } else if (message.startsWith("{\"devdpmsg\":")) {
                            DevDpMsgResponse response = gson.fromJson(message, DevDpMsgResponse.class);

                            //更新设备的数据
                            for (Object object : deviceList) {
                                if (object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device mDevice = (ProjectListResponse.Device) object;
                                    if (mDevice != null) {//比对设备,并赋值
                                        // devdpmsg replies name the device by devid; only the
                                        // point with the same dpid is overwritten.
                                        if (mDevice.getDeviceid() == response.getDevdpmsg().getDevid()) {
                                            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                            if (dplist != null) {
                                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                                    if (dpBean != null) {
                                                        if (dpBean.getDpid() == response.getDevdpmsg().getDpid()) {
                                                            dpBean.setData(response.getDevdpmsg().getData());
                                                        }
                                                    }
                                                }
                                                mDevice.setDplist(dplist);
                                            }
                                        }
                                    }
                                }
                            }

                            handler.sendEmptyMessage(1);
                        } else if (msg.getMessage().contains("playerinfo")) {//播放信息
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CurrentPlayMusicInfoResponse response = gson.fromJson(msg.getMessage(), CurrentPlayMusicInfoResponse.class);
                                        int devid = response.getPlayerinfo().getDevid();
                                        int screen_sw = response.getPlayerinfo().getScreen_sw();
                                        int play_pause = response.getPlayerinfo().getPlay_pause();
                                        String songsname = response.getPlayerinfo().getSongsname();
                                        List<ProjectListResponse.Device> dataList = deviceList;
                                        if (dataList != null) {
                                            for (Object object : dataList) {
                                                if (object instanceof ProjectListResponse.Device) {
                                                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                                                    if (device.getDeviceid() == devid) {
                                                        device.setSong_name(songsname);
                                                        device.setSong_name(songsname);
                                                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                                        for (ProjectListResponse.DPBean dpBean : dplist) {
                                                            if (dpBean.getDpid() == 702) {
                                                                dpBean.setData(play_pause);
                                                            } else if (dpBean.getDpid() == 701) {
                                                                dpBean.setData(screen_sw);
                                                            } else if (dpBean.getDpid() == 700) {
                                                                dpBean.setData(screen_sw);
                                                            }
                                                        }
                                                        device.setDplist(dplist);
                                                    }
                                                }
                                            }
                                            handler.sendEmptyMessage(1);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });

                        } else if (msg.getMessage().contains("switchsongs")) {//切歌消息
                            // A song switch triggers a player-info query for that device; the
                            // reply comes back as a playerinfo message.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SwitchSongsResponse response = gson.fromJson(msg.getMessage(), SwitchSongsResponse.class);
                                        int devid = response.getSwitchsongs().getDevid();

                                        MQClient.getInstance().sendMessage(getQueryMusicStateMessage(devid));
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else if (msg.getMessage().contains("lock_getstatus")) {
                            // Lock replies store the battery level on every grid row with that
                            // device id.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LockStateResponse response = gson.fromJson(msg.getMessage(), LockStateResponse.class);
                                        int devid = response.getLock_getstatus().getDevid();
                                        int battery = response.getLock_getstatus().getBattery();
                                        List<ProjectListResponse.Device> dataList = deviceList;
                                        if (dataList != null) {
                                            for (Object object : dataList) {
                                                if (object instanceof ProjectListResponse.Device) {
                                                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                                                    if (device.getDeviceid() == devid) {
                                                        device.setElectricity(battery);
                                                    }
                                                }
                                            }
                                            handler.sendEmptyMessageDelayed(1, 0);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else if (msg.getMessage().contains("getacbwarning")) {//空开的状态刷新

                            // Warning messages go to the handler with the raw text; parsing and
                            // the grid update happen on the handler's thread.
                            Message obtain = handler.obtainMessage();
                            obtain.obj = msg.getMessage();
                            obtain.what = 5;
                            handler.sendMessage(obtain);

                        } else if (msg.getMessage().contains("devwarning")) {
                            Message obtain = handler.obtainMessage();
                            obtain.obj = msg.getMessage();
                            obtain.what = 6;
                            handler.sendMessage(obtain);
                        }
                    }
                });

            }

        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket err) {

    }

    @Override
    public void onHostLoginListener(boolean loginSuccess, MibeeMessagePacket msg) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {
    }

    /**
     * Rebuilds the whole fragment only when the held project equals the application's current one.
     * getProject never replaces a non-null project, so getData here refreshes fields and floors
     * from that same object. Unlike onViewCreated, the left list is refilled before the default
     * room is picked, and defaultSelectFloorInnerID is not recomputed.
     */
    @Override
    public void onProjectModify() {
        //变更项目
        if (MyApplication.getInstances().getProject() != null) {
            if (project != null) {
                if (project.equals(MyApplication.getInstances().getProject())) {

                    //首先设置默认选择的房间背景
                    setDefaultSelectRoomBg();

                    //获取相应的数据
                    getData();

                    //初始化左边的数据
                    setLeftFloorData2();

                    defaultSelectRoomInnerID = getDefaultSelectRoomInnerID();

                    //设置默认的房间名称
                    setDefaultRoomName(defaultSelectRoomInnerID);

                    //设置默认选择的房间
                    setDefaultSelectRoom(defaultSelectRoomInnerID);

                    //设置右边的数据
                    setDefaultRightDeviceType(defaultSelectRoomInnerID);

                    //更换右边数据
                    setDefaultRightDevice(defaultSelectRoomInnerID);


                }
            }
        }
    }

    /**
     * Renames every grid row with the event's device id in place, then redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if (allFunctionDeviceAdapter2 != null) {
                List<ProjectListResponse.Device> dataList = allFunctionDeviceAdapter2.getDataList();
                if (dataList != null) {
                    int size = dataList.size();
                    for (int i = 0; i < size; i++) {
                        ProjectListResponse.Device device = dataList.get(i);
                        if (device != null) {
                            if (device.getDeviceid() == event.getDeviceID()) {
                                device.setName(event.getDeviceName());
                            }
                        }
                    }
                    allFunctionDeviceAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends one lock status query for a single device.
     */
    public void refreshLockState(Integer deviceId) {
        String queryLockStateMessage = getQueryLockStateMessage(deviceId);
        MQClient.getInstance().sendMessage(queryLockStateMessage);
    }

    public String getQueryLockStateMessage(int deviceId) {
        GetLockState mGetLockState = new GetLockState();
        GetLockState.LockGetstatusBean mGetstatusBean = new GetLockState.LockGetstatusBean();
        mGetstatusBean.setDevid(deviceId);
        mGetLockState.setLock_getstatus(mGetstatusBean);
        return gson.toJson(mGetLockState);
    }

    /**
     * Called from pool threads in the message handlers; it only serializes the query and sends it.
     */
    public void refreshMusicState(Integer deviceId) {
        String queryMusicStateMessage = getQueryMusicStateMessage(deviceId);
        MQClient.getInstance().sendMessage(queryMusicStateMessage);
    }

    public String getQueryMusicStateMessage(int deviceId) {
        QueryPlayMusicInfo mQueryPlayMusicInfo = new QueryPlayMusicInfo();
        QueryPlayMusicInfo.PlayerinfoBean playerinfo = new QueryPlayMusicInfo.PlayerinfoBean();
        playerinfo.setDevid(deviceId);
        mQueryPlayMusicInfo.setPlayerinfo(playerinfo);
        return gson.toJson(mQueryPlayMusicInfo);
    }

    /**
     * Builds the air-switch warning query by hand. Device 12 gives {"getacbwarning":{"devid":12}}.
     */
    public String getMsg(int deviceId) {
        return "{\"getacbwarning\":" + "{\"devid\":" + deviceId + "}}";
    }

    /**
     * Same parsing and routing as onMessageResponseListener, for messages that come from RabbitMQ.
     * EventBus delivers on the main thread, so the grid snapshot is taken there and the parsing
     * moves to the pool.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent msg) {

        if (allFunctionDeviceAdapter2 != null) {

            if (allFunctionDeviceAdapter2.getDataList() != null) {

                List deviceList = new ArrayList<>(allFunctionDeviceAdapter2.getDataList());

                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        String message = msg.getMessage();

                        if (message.startsWith("{\"dpmonitor\":")) {

                            DpMonitorResponse response = gson.fromJson(message, DpMonitorResponse.class);
                            //更新设备的数据
                            for (Object object : deviceList) {
                                if (object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device mDevice = (ProjectListResponse.Device) object;
                                    if (mDevice != null) {//比对设备,并赋值
                                        if (mDevice.getDeviceid() == response.getDpmonitor().getSrcdev()) {
                                            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                            if (dplist != null) {
                                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                                    if (dpBean != null) {
                                                        if (dpBean.getDpid() == response.getDpmonitor().getDpid()) {
                                                            dpBean.setData(response.getDpmonitor().getData());
                                                        }
                                                        if (response.getDpmonitor().getDpid() == 701) {
                                                            refreshMusicState(Integer.valueOf(response.getDpmonitor().getDesdev()));
                                                        }
                                                        if (response.getDpmonitor().getDpid() == 702) {
                                                            refreshMusicState(Integer.valueOf(response.getDpmonitor().getDesdev()));
                                                        }
                                                        if (response.getDpmonitor().getDpid() == 703) {
                                                            refreshMusicState(Integer.valueOf(response.getDpmonitor().getDesdev()));
                                                        }
                                                    }

                                                }
                                                mDevice.setDplist(dplist);
                                            }

                                        }
                                    }
                                }
                            }
                            handler.sendEmptyMessage(1);
                        } else if (message.startsWith("{\"devdpmsg\":")) {
                            DevDpMsgResponse response = gson.fromJson(message, DevDpMsgResponse.class);

                            //更新设备的数据
                            for (Object object : deviceList) {
                                if (object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device mDevice = (ProjectListResponse.Device) object;
                                    if (mDevice != null) {//比对设备,并赋值
                                        if (mDevice.getDeviceid() == response.getDevdpmsg().getDevid()) {
                                            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                            if (dplist != null) {
                                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                                    if (dpBean != null) {
                                                        if (dpBean.getDpid() == response.getDevdpmsg().getDpid()) {
                                                            dpBean.setData(response.getDevdpmsg().getData());
                                                        }
                                                    }
                                                }
                                                mDevice.setDplist(dplist);
                                            }
                                        }
                                    }
                                }
                            }

                            handler.sendEmptyMessage(1);
                        } else if (msg.getMessage().contains("playerinfo")) {//播放信息
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CurrentPlayMusicInfoResponse response = gson.fromJson(msg.getMessage(), CurrentPlayMusicInfoResponse.class);
                                        int devid = response.getPlayerinfo().getDevid();
                                        int screen_sw = response.getPlayerinfo().getScreen_sw();
                                        int play_pause = response.getPlayerinfo().getPlay_pause();
                                        String songsname = response.getPlayerinfo().getSongsname();
                                        List<ProjectListResponse.Device> dataList = deviceList;
                                        if (dataList != null) {
                                            for (Object object : dataList) {
                                                if (object instanceof ProjectListResponse.Device) {
                                                    ProjectListResponse.Device mDevice = (ProjectListResponse.Device) object;
                                                    if (mDevice.getDeviceid() == devid) {
                                                        mDevice.setSong_name(songsname);
                                                        mDevice.setSong_name(songsname);
                                                        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                                        for (ProjectListResponse.DPBean dpBean : dplist) {
                                                            if (dpBean.getDpid() == 702) {
                                                                dpBean.setData(play_pause);
                                                            } else if (dpBean.getDpid() == 701) {
                                                                dpBean.setData(screen_sw);
                                                            } else if (dpBean.getDpid() == 700) {
                                                                dpBean.setData(screen_sw);
                                                            }
                                                        }
                                                        mDevice.setDplist(dplist);
                                                    }
                                                }
                                            }
                                            handler.sendEmptyMessage(1);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });

                        } else if (msg.getMessage().contains("switchsongs")) {//切歌消息
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SwitchSongsResponse response = gson.fromJson(msg.getMessage(), SwitchSongsResponse.class);
                                        int devid = response.getSwitchsongs().getDevid();

                                        MQClient.getInstance().sendMessage(getQueryMusicStateMessage(devid));
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else if (msg.getMessage().contains("lock_getstatus")) {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LockStateResponse response = gson.fromJson(msg.getMessage(), LockStateResponse.class);
                                        int devid = response.getLock_getstatus().getDevid();
                                        int battery = response.getLock_getstatus().getBattery();
                                        List<ProjectListResponse.Device> dataList = deviceList;
                                        if (dataList != null) {
                                            for (Object object : dataList) {
                                                if (object instanceof ProjectListResponse.Device) {
                                                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                                                    if (device.getDeviceid() == devid) {
                                                        device.setElectricity(battery);
                                                    }
                                                }
                                            }
                                            handler.sendEmptyMessageDelayed(1, 0);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else if (msg.getMessage().contains("getacbwarning")) {//空开的状态刷新

                            Message obtain = handler.obtainMessage();
                            obtain.obj = msg.getMessage();
                            obtain.what = 5;
                            handler.sendMessage(obtain);

                        } else if (msg.getMessage().contains("devwarning")) {
                            Message obtain = handler.obtainMessage();
                            obtain.obj = msg.getMessage();
                            obtain.what = 6;
                            handler.sendMessage(obtain);
                        }
                    }
                });

            }

        }
    }

    private void updateDeviceDp(int devId, int dpId, Object data, List<ProjectListResponse.Device> deviceList) {
        for (ProjectListResponse.Device mDevice : deviceList) {
            if (mDevice != null && mDevice.getDeviceid() == devId) {
                List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                if (dplist != null) {
                    for (ProjectListResponse.DPBean dpBean : dplist) {
                        if (dpBean != null && dpBean.getDpid() == dpId) {
                            dpBean.setData(data);
                        }
                    }
                    mDevice.setDplist(dplist);
                }
            }
        }
    }

    /**
     * If EasyPermissions reports an earlier denial of either storage permission, only the
     * go-to-settings dialog appears. Otherwise missing permissions are requested under
     * STORAGE_CODE, and when both are already held the camera step follows at once.
     */
    public void requestSTORAGE() {
        final String[] params = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };
        if (EasyPermissions.somePermissionDenied(this, params[0], params[1])) {
            showDialog(youHaveDisabledFileStoragePermissions);
        } else {
            if (!EasyPermissions.hasPermissions(getContext(), params)) {
                EasyPermissions.requestPermissions(this, forNormalWork, STORAGE_CODE, params);
            } else {
                requestCAMERA();
            }
        }
    }

    /**
     * Same pattern for the camera permission with CAMERA_CODE; its dialog uses the same text as
     * the storage step.
     */
    public void requestCAMERA() {
        final String[] params = new String[]{
                "android.permission.CAMERA",
        };
        if (EasyPermissions.somePermissionDenied(this, params[0])) {
            showDialog(youHaveDisabledFileStoragePermissions);
        } else {
            if (!EasyPermissions.hasPermissions(getContext(), params)) {
                EasyPermissions.requestPermissions(this, forNormalWork, CAMERA_CODE, params);
            } else {
                gotoYingShi();
            }
        }
    }

    AlertDialog mPermissionDialog;


    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Builds a new dialog only when none is showing, so repeated taps do not stack them. The
     * message is the given text, a comma and the please-grant text. The positive button opens the
     * system Settings screen.
     */
    public void showDialog(String message) {
        if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
            mPermissionDialog = new AlertDialog.Builder(getContext())
                    .setMessage(message + "," + pleaseManuallyGrant)
                    .setPositiveButton(R.string.setUp, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 关闭弹框
                            dialog.dismiss();
                        }
                    })
                    .create();
            mPermissionDialog.show();
        }
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult:" + requestCode);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Continues the chain: granted storage leads to the camera request, granted camera to the
     * login page. A denial ends the chain silently.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        if (requestCode == STORAGE_CODE) {
            requestCAMERA();
        } else if (requestCode == CAMERA_CODE) {
            gotoYingShi();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResetRoomBackgroundImage(ResetRoomBackgroundImage event) {
    }
}
