/*
 * Shows a camera's live stream through the EZOpenSDK player on a SurfaceView, with snapshot, local
 * recording, picture-quality choice, pan-tilt control and a date picker that feeds two
 * playback-list fragments. onCreate binds views and listeners, reads the device from the Intent,
 * and starts two background lookups: device and camera info through the SDK, and device
 * capabilities through Retrofit. SDK calls run on ThreadPoolManager threads and report back
 * through `handler` with small message codes, so view changes happen on the main thread;
 * ezPlayerHandler receives the player's own messages. Fields such as isPlaying, isRecording,
 * ezPlayer, ezCameraInfo and queryDeviceFunctionResponse are shared by the click handlers and
 * these callbacks. Playback has to be started before a snapshot, a recording or a quality change
 * is allowed.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.VideoLevelAdapter;
import com.dalranix.second.menred.dialog.C6TCMoreMessageDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.VideoLevelAdapterListener;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.util.Contact;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.TimeUtil;
import com.video.ChangeQueryRecordTimeEvent;
import com.video.VideoRetrofitUtils;
import com.video.bean.QueryDeviceFunctionResponse;
import com.video.playback_list.EZCloudRecordFileFragment2;
import com.video.playback_list.EZDeviceRecordFileFragment;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.SDCardUtil;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for every control in initListener and as the
 * SurfaceHolder callback, so one onClick switch and the three surface methods below handle all of
 * those events.
 */
public class C6TCVideoPlayActivity extends BaseActiivty implements View.OnClickListener, SurfaceHolder.Callback
{

    String TAG="C6TCVideoPlayActivity";
    /**
     * View references are assigned in initView, which onCreate calls first; every method that
     * touches a view depends on that having run.
     */
    View back_parent;
    View more_parent;
    TextView device_name;
    SurfaceView surface_view;
    View capture_parent;
    ImageView capture_image;
    View recording_parent;
    ImageView recording_image;
    View play_pause_parent;
    ImageView play_image;
    View set_video_level_parent;
    TextView video_level_text;
    View record_timer_parent;
    ImageView record_point;
    TextView record_time;
    /**
     * Tab labels whose selected state marks the visible fragment: cloud_storage pairs with index 0
     * and SDCard with index 1 of fragmentList.
     */
    private TextView cloud_storage;
    private TextView SDCard;
    View move_parent;
    ImageView move_image;
    /**
     * play_back_video_parent and controlOrientationParent are swapped by the move and close
     * buttons, so only one of the two panels is visible at a time.
     */
    View play_back_video_parent;
    View controlOrientationParent;
    View control_close_parent;
    /**
     * The arrow images' selected state is also the record of which direction is moving: the
     * control methods select one arrow after a successful start, and stopControl reads that
     * selection to choose the stop command.
     */
    private View control_top_parent;
    private View control_left_parent;
    private View control_right_parent;
    private View control_bottom_parent;
    private View control_center_parent;
    private ImageView control_top_image;
    private ImageView control_left_image;
    private ImageView control_right_image;
    private ImageView control_bottom_image;
    private ImageView control_center_image;
    TextView calendar_text;
    FrameLayout contentFrameLayout;
    //设备ID
    int mDeviceID;
    /**
     * Filled from the "Device" Intent extra in getData; its serial from getSn() is passed to the
     * capability query, the player, the device lookup and setVideoLevel, and onCreate calls
     * mDevice.getSn() without a null check, so the extra must be present.
     */
    ProjectListResponse.Device mDevice;
    //摄像头验证码
    String validateCode;
    /**
     * Copy of the device's data-point list, refilled by getData after a clear so repeated calls do
     * not duplicate entries.
     */
    List<ProjectListResponse.DPBean> mDpBeanList=new CopyOnWriteArrayList<>();
    //视频见数据
    EZDeviceInfo ezDeviceInfo = null;
    /**
     * The device's first camera, chosen in getVideoDeviceInfo; the quality dialog, the quality
     * label and the direction controls all read it, and each direction control treats a null value
     * as a failed start.
     */
    EZCameraInfo ezCameraInfo = null;
    //视频播放
    boolean isPlaying = false;
    boolean isRecording = false;
    boolean isTalking = false;
    /**
     * Seconds of the current recording; set to 0 when a recording starts or stops and raised by
     * one on each message 2.
     */
    private long record_time_long=0;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the activity, the main thread, which lets pool threads and the Timer post
     * work that touches views. Codes: 0 camera info ready, 2 one-second recording tick, 3 and 4
     * snapshot saved or failed, 5 and 6 quality set or failed (5 carries the level in obj), 7 stop
     * pan-tilt, 8 pan-tilt start failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                //显示视频清晰度文本
                setVideoLevelText();
            } else if (msg.what == 2){
                //录像计时
                record_time_long+=1;
                // Splits the elapsed seconds into hours, minutes and seconds; for 3725 seconds, h
                // = 1, m = (3725 - 3600) / 60 = 2, s = 3725 - 3600 - 120 = 5, shown as 01:02:05.
                long h = record_time_long/3600;
                long m = (record_time_long-h*3600)/60;
                long s = (record_time_long-h*3600-m*60)%60;
                String hour="";
                String minutes = "";
                String second = "";
                // Each part is padded with a leading zero below 10, so every part has at least two
                // digits; hours from 100 on simply show three digits.
                if (h >= 10){
                    hour=String.valueOf(h);
                }else {
                    hour=String.valueOf(0)+String.valueOf(h);
                }
                if (m >= 10){
                    minutes=String.valueOf(m);
                }else {
                    minutes=String.valueOf(0)+String.valueOf(m);
                }
                if (s >= 10){
                    second=String.valueOf(s);
                }else {
                    second=String.valueOf(0)+String.valueOf(s);
                }
                record_time.setText(hour+":"+minutes+":"+second);
                // The dot flips only on even counts (2, 4, 6 ...), so it stays in each state for
                // two ticks and blinks with a four-second cycle.
                if (record_time_long%2==0){
                    if (record_point.getVisibility()==View.VISIBLE){
                        record_point.setVisibility(View.INVISIBLE);
                    }else {
                        record_point.setVisibility(View.VISIBLE);
                    }
                }
            } else if (msg.what == 3){
                //截图成功
                AlertDialog.Builder builder=new AlertDialog.Builder(C6TCVideoPlayActivity.this);
                builder.setTitle("截图成功");
                builder.setMessage("图片已经保存在/DCIM/Screenshots/文件夹下面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (msg.what == 4){
                //截图失败
                Toast.makeText(C6TCVideoPlayActivity.this,"保存截图失败",Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5){
                //设置画质成功
                int qualityLevel = (int) msg.obj;
                // obj is the boxed int sent by setVideoLevel or videoLevelAdapterListener; the
                // locally held camera info is updated so setVideoLevelText can show the new level
                // without another device lookup.
                ezCameraInfo.setVideoLevel(qualityLevel);
                setVideoLevelText();
                AlertDialog.Builder builder = new AlertDialog.Builder(C6TCVideoPlayActivity.this);
                builder.setTitle("提示");
                builder.setMessage("设置视频清晰度成功");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (msg.what == 6){
                //设置画质失败
                AlertDialog.Builder builder = new AlertDialog.Builder(C6TCVideoPlayActivity.this);
                builder.setTitle("提示");
                builder.setMessage("设置视频清晰度失败！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }else if (msg.what==7){
                //停止控制
                stopControl();
            }else if (msg.what==8){
                //控制失败
                Toast.makeText(C6TCVideoPlayActivity.this,"控制云台转动失败",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Order fixes the indices used by showFragmentForPosition: 0 is the cloud record list and 1
     * the device record list, matching the two tab clicks.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private EZCloudRecordFileFragment2 cloudRecordFileFragment;
    private EZDeviceRecordFileFragment deviceRecordFileFragment;

    /**
     * Step order matters: initView before anything that uses views, getData before the steps that
     * read mDevice (device lookup, name, capability query), initYearMonthDay before
     * setCalendarText, and initFragment, addFragment, showFragmentForPosition in that order so the
     * fragments exist and are attached before one is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_video_play_activity);
        initView();
        initSurfaceHolder();
        initListener();
        initSelected();
        getData();
        initYearMonthDay();
        getVideoDeviceInfo();
        setDeviceName();
        initDialog();
        initTimeDialog();
        initFragment();
        addFragment();
        showFragmentForPosition(0);
        setCalendarText(mYear,mMonth,mDay);
        // Asks the service which features the device has, using the SDK's current access token and
        // the device serial; the answer arrives later on Retrofit's callback, and until then every
        // pan-tilt action reports that the device cannot move.
        VideoRetrofitUtils.getAPIService().queryDeviceFunction(EZOpenSDK.getInstance().getEZAccessToken().getAccessToken(),mDevice.getSn()).enqueue(new Callback<QueryDeviceFunctionResponse>() {
            @Override
            public void onResponse(Call<QueryDeviceFunctionResponse> call, Response<QueryDeviceFunctionResponse> response) {
                // A response without a body leaves the field null, which the pan-tilt code treats
                // the same as no capability data.
                queryDeviceFunctionResponse = response.body();
                Log.e(TAG,"获取设备能力成功"+gson.toJson(response.body()));
            }

            @Override
            public void onFailure(Call<QueryDeviceFunctionResponse> call, Throwable t) {
                // On failure the field keeps its previous value, null when no earlier response
                // arrived, so pan-tilt stays unavailable.
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * Matches the tab state to the fragment at index 0, which onCreate shows first.
     */
    private void initSelected() {
        cloud_storage.setSelected(true);
    }

    /**
     * Date picker dialog and its three wheels; built once in initTimeDialog and reused by
     * showTimeDialog.
     */
    Dialog timeDialog = null;
    LoopView mYearLoopView;
    LoopView mMonthLoopView;
    LoopView mDayLoopView;
    TextView mTextMakeSure;
    TextView mTextCancel;
    List<String> years;
    List<String> months;
    List<String> days;
    /**
     * Picker selections are kept as the wheel labels themselves, such as a number followed by 年, 月
     * or 日; the wheel position methods match these strings exactly and the confirm button strips
     * the suffix to parse them.
     */
    String mSelectYear="";
    String mSelectMonth="";
    String mSelectDay="";
    String[] mTimeArray;
    /**
     * mCurrentYear starts as today's year and follows the year wheel; it bounds the year list and
     * decides February's length. mCurrentMonth and mCurrentDay are 1-based here, unlike mMonth.
     */
    int mCurrentYear = 0;
    int mCurrentMonth = 0;
    int mCurrentDay =0;
    /**
     * getYearMonthDay must run before the item lists are built, because getYearLoopViewItems reads
     * mCurrentYear and getDayLoopViewItems reads mSelectMonth; the wheel positions are set only
     * after their items are in place.
     */
    private void initTimeDialog() {
        timeDialog = new Dialog(this);
        timeDialog.setContentView(R.layout.c6tc_time_dialog);
        mYearLoopView = (LoopView) timeDialog.findViewById(R.id.YearLoopView);
        mMonthLoopView= (LoopView) timeDialog.findViewById(R.id.MonthLoopView);
        mDayLoopView = (LoopView) timeDialog.findViewById(R.id.DayLoopView);
        mTextMakeSure = (TextView) timeDialog.findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) timeDialog.findViewById(R.id.TextCancel);
        initLoopViewScale();
        initLoopViewTextSize();
        initLoopViewNotLoop();
        getYearMonthDay();
        years=getYearLoopViewItems();
        mYearLoopView.setItems(years);
        months=getMonthLoopViewItems();
        mMonthLoopView.setItems(months);
        days = getDayLoopViewItems();
        mDayLoopView.setItems(days);
        setYearLoopPosition();
        setMonthLoopPosition();
        setDayLoopPosition();

        // Records the chosen day label; nothing else changes until the confirm button is pressed.
        mDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectDay=days.get(index);
            }
        });
        // A new month can have a different length, so the day list is rebuilt and
        // setDayLoopPosition either keeps the chosen day or clamps it; with 31日 chosen, switching
        // to 4月 moves the wheel and mSelectDay to 30日.
        mMonthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectMonth=months.get(index);
                days=getDayLoopViewItems();
                mDayLoopView.setItems(days);
                setDayLoopPosition();
            }
        });
        // Splitting a label like "N年" on 年 leaves the number in strings[0]; mCurrentYear is
        // updated because February's length in getDayLoopViewItems depends on it, then the days
        // are rebuilt as for a month change.
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectYear=years.get(index);
                String[] strings = mSelectYear.split("年");
                mCurrentYear=Integer.parseInt(strings[0]);
                days=getDayLoopViewItems();
                mDayLoopView.setItems(days);
                setDayLoopPosition();
            }
        });
        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });

        // Converts the labels back to numbers, with the month made 0-based for Calendar ("3月"
        // becomes 2), updates the shown date, then posts a ChangeQueryRecordTimeEvent with the
        // device info and the selected day's range to any EventBus subscriber.
        mTextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYear = Integer.parseInt(mSelectYear.replace("年", ""));
                mMonth = Integer.parseInt(mSelectMonth.replace("月", ""))-1;
                mDay = Integer.parseInt(mSelectDay.replace("日",""));
                setCalendarText(mYear,mMonth,mDay);
                timeDialog.dismiss();
                Calendar startTime = getStartTime();
                Calendar endTime = getEndTime();
                EventBus.getDefault().post(new ChangeQueryRecordTimeEvent(ezDeviceInfo,startTime,endTime));
            }
        });
    }
    /**
     * Starts from the current time so the fields not set here keep their current values, including
     * milliseconds; only year, month, day and 00:00:00 are replaced.
     */
    private Calendar getStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
    /**
     * Same as getStartTime but set to 23:59:59, so the two calendars together cover the whole
     * selected day.
     */
    private Calendar getEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar;
    }
    private void showTimeDialog(){
        // Only shows the dialog when it exists and is not already showing; the window is given a
        // transparent background, full width and bottom gravity before each show.
        if (timeDialog != null && !timeDialog.isShowing()){
            timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
            timeDialog.getWindow().getAttributes().width= ViewGroup.LayoutParams.MATCH_PARENT;
            timeDialog.getWindow().getAttributes().width=ViewGroup.LayoutParams.MATCH_PARENT;
            timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            timeDialog.show();
        }
    }
    private void dismissTimeDialog(){
        if (timeDialog != null && timeDialog.isShowing()){
            timeDialog.dismiss();
        }
    }

    /**
     * If the current day label exists in the new list, the wheel moves to its index; otherwise the
     * last day is selected and mSelectDay is overwritten, which is how a day beyond the new
     * month's length is clamped.
     */
    private void setDayLoopPosition() {
        if (days!=null){
            int size = days.size();
            if (days.contains(mSelectDay)){
                for (int i = 0; i < size; i++) {
                    String item = days.get(i);
                    if (item != null && item.equals(mSelectDay)){
                        mDayLoopView.setCurrentPosition(i);
                    }
                }
            }else {
                mDayLoopView.setCurrentPosition(size-1);
                mSelectDay=days.get(size-1);
            }

        }
    }

    /**
     * Moves the wheel to the entry equal to mSelectMonth; with no match the wheel position is left
     * unchanged.
     */
    private void setMonthLoopPosition() {
        if (months!=null){
            int size = months.size();
            for (int i = 0; i < size; i++) {
                String item = months.get(i);
                if (item != null && item.equals(mSelectMonth)){
                    mMonthLoopView.setCurrentPosition(i);
                }
            }
        }
    }

    /**
     * Moves the wheel to the entry equal to mSelectYear; with no match the wheel position is left
     * unchanged.
     */
    private void setYearLoopPosition() {
        if (years!=null){
            int size = years.size();
            for (int i = 0; i < size; i++) {
                String item = years.get(i);
                if (item != null && item.equals(mSelectYear)){
                    mYearLoopView.setCurrentPosition(i);
                }
            }
        }
    }
    /**
     * Builds "1日" up to "N日", where N is 31 for months 1, 3, 5, 7, 8, 10, 12 and 30 for 4, 6, 9,
     * 11; each loop runs while i is below N + 1. A label that matches no month yields an empty
     * list.
     */
    private List<String> getDayLoopViewItems() {
        List<String> loopViewItems = new ArrayList<>();
        if (mSelectMonth.equals("1月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("2月")) {
            // February gets 29 days when mCurrentYear is divisible by 4 and 28 otherwise.
            if (mCurrentYear%4 == 0) {
                for (int i = 1; i < 30; i++) {
                    loopViewItems.add(i + "日");
                }
            } else {
                for (int i = 1; i < 29; i++) {
                    loopViewItems.add(i + "日");
                }
            }
        }else if (mSelectMonth.equals("3月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("4月")){
            for (int i = 1; i < 31; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("5月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("6月")){
            for (int i = 1; i < 31; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("7月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("8月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("9月")){
            for (int i = 1; i < 31; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("10月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("11月")){
            for (int i = 1; i < 31; i++) {
                loopViewItems.add(i+"日");
            }
        }else if (mSelectMonth.equals("12月")){
            for (int i = 1; i < 32; i++) {
                loopViewItems.add(i+"日");
            }
        }
        return loopViewItems;
    }
    /**
     * Returns "1月" through "12月"; the index in this list is the month number minus one.
     */
    private List<String> getMonthLoopViewItems() {
        List<String> loopViewItems = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            loopViewItems.add(i+"月");
        }
        return loopViewItems;
    }
    /**
     * Lists years from 2000 through mCurrentYear + 10, so with mCurrentYear = Y the wheel has Y -
     * 1989 entries; while mCurrentYear is still 0 the list is empty.
     */
    private List<String> getYearLoopViewItems() {
        List<String> loopViewItems = new ArrayList<>();
        for (int i = 2000; i < mCurrentYear+11; i++) {
            loopViewItems.add(i+"年");
        }
        return loopViewItems;
    }
    /**
     * Parses the "/"-separated date from TimeUtil as year, month and day and seeds both the
     * numbers and the label selections; when the string has no "/", nothing is set and the
     * selections keep their previous values.
     */
    private void getYearMonthDay(){
        String mDate = TimeUtil.getCurrentDate(System.currentTimeMillis());
        Log.e("SelectTimeDialog",mDate);
        if (mDate.contains("/")){
            mTimeArray = mDate.split("/");
            if (mTimeArray != null){
                mCurrentYear = Integer.parseInt(mTimeArray[0]);
                mCurrentMonth = Integer.parseInt(mTimeArray[1]);
                mCurrentDay = Integer.parseInt(mTimeArray[2]);
                mSelectYear=mCurrentYear+"年";
                mSelectMonth=mCurrentMonth+"月";
                mSelectDay=mCurrentDay+"日";
            }
        }
    }
    private void initLoopViewScale() {
        mYearLoopView.setScaleY(1.3f);
        mMonthLoopView.setScaleY(1.3f);
        mDayLoopView.setScaleY(1.3f);
    }
    private void initLoopViewNotLoop() {
        mYearLoopView.setNotLoop();
        mMonthLoopView.setNotLoop();
        mDayLoopView.setNotLoop();
    }
    private void initLoopViewTextSize() {
        mDayLoopView.setTextSize(15);
        mMonthLoopView.setTextSize(15);
        mYearLoopView.setTextSize(15);
    }
    /**
     * Takes a 0-based month and adds 1 for display; the parameters shadow the fields of the same
     * names.
     */
    private void setCalendarText(int mYear, int mMonth,int mDay) {
        calendar_text.setText(""+mYear+"年"+(mMonth+1)+"月"+mDay+"日");
    }


    Dialog videoLevelDialog = null;
    /**
     * Each option dismisses the dialog and then asks the device to switch to the matching SDK
     * level; the result arrives later as message 5 or 6.
     */
    private void initDialog() {
        videoLevelDialog = new Dialog(this);
        videoLevelDialog.setContentView(R.layout.c6tc_video_level_dialog);
        videoLevelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        videoLevelDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLevelDialog.dismiss();
            }
        });
        videoLevelDialog.findViewById(R.id.super_clearly_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLevelDialog.dismiss();
                setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
            }
        });
        videoLevelDialog.findViewById(R.id.high_clearly_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLevelDialog.dismiss();
                setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
            }
        });
        videoLevelDialog.findViewById(R.id.normal_clearly_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLevelDialog.dismiss();
                setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
            }
        });
        videoLevelDialog.findViewById(R.id.fluency_clearly_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLevelDialog.dismiss();
                setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
            }
        });

    }

    /**
     * Rebuilt on each show: options the camera does not report are hidden and the current level's
     * text is marked selected. Without camera info the rows keep their previous visibility and
     * selection, and the dialog is still shown.
     */
    private void showVideoLevelDialog(){
        if (videoLevelDialog != null && !videoLevelDialog.isShowing()){
            //获取布局控件
            View superClearlyParent = videoLevelDialog.findViewById(R.id.super_clearly_parent);
            View highClearlyParent = videoLevelDialog.findViewById(R.id.high_clearly_parent);
            View normalClearlyParent = videoLevelDialog.findViewById(R.id.normal_clearly_parent);
            View fluencyClearlyParent = videoLevelDialog.findViewById(R.id.fluency_clearly_parent);
            TextView superClearlyText = (TextView) videoLevelDialog.findViewById(R.id.super_clearly_text);
            TextView highClearlyText = (TextView) videoLevelDialog.findViewById(R.id.high_clearly_text);
            TextView normalClearlyText = (TextView) videoLevelDialog.findViewById(R.id.normal_clearly_text);
            TextView fluencyClearlyText = (TextView) videoLevelDialog.findViewById(R.id.fluency_clearly_text);
            if (ezCameraInfo != null){
                //获取摄像头支持的清晰度等级
                ArrayList<EZVideoQualityInfo> videoQualityInfos = ezCameraInfo.getVideoQualityInfos();
                // Collects the integer levels the camera reports, skipping null entries; if it
                // reports only 0 and 2, only the 流畅 and 高清 rows stay visible, since 0, 1, 2, 3
                // pair with 流畅, 标清, 高清, 超清 below.
                List<Integer> qualityList = new ArrayList<>();
                if (videoQualityInfos != null){
                    for (int i = 0; i<videoQualityInfos.size(); i++){
                        EZVideoQualityInfo ezVideoQualityInfo = videoQualityInfos.get(i);
                        if (ezVideoQualityInfo != null)
                            qualityList.add(ezVideoQualityInfo.getVideoLevel());
                    }
                }
                if (!qualityList.contains(0)){
                    //摄像头不支持流畅画质设置
                    fluencyClearlyParent.setVisibility(View.GONE);
                }else {
                    //摄像头支持流畅画质设置
                    fluencyClearlyParent.setVisibility(View.VISIBLE);
                }
                if (!qualityList.contains(1)){
                    //摄像头不支持标清画质设置
                    normalClearlyParent.setVisibility(View.GONE);
                }else {
                    //摄像头支持标清画质设置
                    normalClearlyParent.setVisibility(View.VISIBLE);
                }
                if (!qualityList.contains(2)){
                    //摄像头不支持高清画质设置
                    highClearlyParent.setVisibility(View.GONE);
                }else {
                    //摄像头支持高清画质设置
                    highClearlyParent.setVisibility(View.VISIBLE);
                }
                if (!qualityList.contains(3)){
                    //摄像头不支持超清画质设置
                    superClearlyParent.setVisibility(View.GONE);
                }else{
                    //摄像头支持超清画质设置
                    superClearlyParent.setVisibility(View.VISIBLE);
                }
                // The four comparisons use distinct values, so at most one option text ends up
                // selected; a null level leaves the earlier selection states untouched.
                EZConstants.EZVideoLevel videoLevel = ezCameraInfo.getVideoLevel();
                if (videoLevel != null){
                    //设置背景状态
                    if (videoLevel.getVideoLevel() == 3){
                        //设置超清背景
                        superClearlyText.setSelected(true);
                    }else {
                        //设置超清背景为未被选中状态
                        superClearlyText.setSelected(false);
                    }
                    if (videoLevel.getVideoLevel() == 2){
                        //设置高清背景
                        highClearlyText.setSelected(true);
                    }else {
                        //设置高清背景为未被选中状态
                        highClearlyText.setSelected(false);
                    }
                    if (videoLevel.getVideoLevel() == 1){
                        //设置标清背景
                        normalClearlyText.setSelected(true);
                    }else {
                        //设置标清背景为未被选中状态
                        normalClearlyText.setSelected(false);
                    }
                    if (videoLevel.getVideoLevel() == 0){
                        //设置流畅背景
                        fluencyClearlyText.setSelected(true);
                    }else {
                        //设置流畅背景为未被选中状态
                        fluencyClearlyText.setSelected(false);
                    }
                }
            }
            videoLevelDialog.getWindow().setGravity(Gravity.BOTTOM);
            videoLevelDialog.show();

        }
    }
    private void dismissVideoLevelDialog(){
        if (videoLevelDialog != null && videoLevelDialog.isShowing()){
            videoLevelDialog.dismiss();
        }
    }
    /**
     * Runs the blocking SDK call on a pool thread, passing 1 as the second argument as getEzPlayer
     * does; success posts message 5 with the level so the main thread updates ezCameraInfo and the
     * label, while a false result or a BaseException posts 6.
     */
    private void setVideoLevel(int videoLevel){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG,"将要设置的清晰度等级:"+videoLevel);
                    if (EZOpenSDK.getInstance().setVideoLevel(mDevice.getSn(), 1, videoLevel)){
                        Message message =new Message();
                        message.what = 5;
                        message.obj = videoLevel;
                        handler.sendMessage(message);
                    }else {
                        handler.sendEmptyMessage(6);
                    }

                } catch (BaseException e) {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * A missing device or an empty name shows the fallback label; a device whose name is null
     * leaves the text unchanged.
     */
    private void setDeviceName() {
        if (mDevice != null){
            String name=mDevice.getName();
            if (name != null){
                if (name.length()>0){
                    device_name.setText(name);
                }else device_name.setText("未知名字的摄像头");
            }
        }else device_name.setText("未知名字的摄像头");
    }

    /**
     * Both fragments are created up front and added in this order, which defines indices 0 and 1.
     */
    private void initFragment() {
        cloudRecordFileFragment = new EZCloudRecordFileFragment2();
        deviceRecordFileFragment = new EZDeviceRecordFileFragment();
        fragmentList.add(cloudRecordFileFragment);
        fragmentList.add(deviceRecordFileFragment);
    }

    /**
     * Clears any child views of the container and then attaches every fragment in one transaction;
     * later visibility is changed only through hide and show, so the fragments are not recreated
     * when tabs switch.
     */
    private void addFragment() {
        contentFrameLayout.removeAllViews();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (fragmentList!=null && fragmentList.size()>0){
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.add(R.id.contentFrameLayout,fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * 显示指定的 fragment
     * @param position 指定的 fragment 的位置
     */
    private void showFragmentForPosition(int position) {
        // Hides everything in one transaction and shows the target in a second; a position outside
        // the list leaves all fragments hidden.
        hideAllFragment();
        if (fragmentList!=null && fragmentList.size()>0){
            if (position < fragmentList.size()){
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.show(fragmentList.get(position));
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * 隐藏所有 fragment
     */
    private void hideAllFragment() {
        // One transaction hides every fragment; it is committed even when the list is empty.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (fragmentList!=null && fragmentList.size()>0){
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Kept current by the surface callbacks and null after surfaceDestroyed; startPlaying hands
     * the player whatever value it holds at that moment.
     */
    SurfaceHolder surfaceHolder = null;
    /**
     * Registering the activity as callback is what keeps surfaceHolder in step with the surface's
     * lifecycle.
     */
    private void initSurfaceHolder() {
        surfaceHolder = surface_view.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Looks up the device off the main thread and uses only its first camera. Message 0 is sent
     * only when a camera was found. A BaseException leaves ezDeviceInfo and ezCameraInfo null
     * and is logged.
     */
    private void getVideoDeviceInfo() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, which is why it runs on the pool; it needs mDevice to
                    // be set.
                    ezDeviceInfo = EZOpenSDK.getInstance().getDeviceInfo(mDevice.getSn());
                    if (ezDeviceInfo != null) {
                        List<EZCameraInfo> ezCameraInfoList = ezDeviceInfo.getCameraInfoList();
                        if (ezCameraInfoList != null && ezCameraInfoList.size() > 0) {
                            ezCameraInfo = ezCameraInfoList.get(0);
                            // On the main thread, message 0 turns the camera's current level into
                            // the label text.
                            handler.sendEmptyMessage(0);
                        }
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    Log.e(TAG,"获取设备信息错误；"+e.getMessage());
                }

            }
        });
    }

    /**
     * Every control is routed to the single onClick switch below, which dispatches on the view id.
     */
    private void initListener() {
        back_parent.setOnClickListener(this);
        more_parent.setOnClickListener(this);
        play_pause_parent.setOnClickListener(this);
        capture_image.setOnClickListener(this);
        recording_parent.setOnClickListener(this);
        set_video_level_parent.setOnClickListener(this);
        cloud_storage.setOnClickListener(this);
        SDCard.setOnClickListener(this);
        move_parent.setOnClickListener(this);
        control_close_parent.setOnClickListener(this);
        control_top_parent.setOnClickListener(this);
        control_left_parent.setOnClickListener(this);
        control_right_parent.setOnClickListener(this);
        control_bottom_parent.setOnClickListener(this);
        control_center_parent.setOnClickListener(this);
        calendar_text.setOnClickListener(this);
    }

    private void initView() {
        back_parent=findViewById(R.id.back_parent);
        more_parent=findViewById(R.id.more_parent);
        device_name= (TextView) findViewById(R.id.device_name);
        surface_view = (SurfaceView) findViewById(R.id.surface_view);
        capture_parent = findViewById(R.id.capture_parent);
        capture_image= (ImageView) findViewById(R.id.capture_image);
        recording_parent = findViewById(R.id.recording_parent);
        recording_image= (ImageView) findViewById(R.id.recording_image);
        play_pause_parent=findViewById(R.id.play_pause_parent);
        play_image= (ImageView) findViewById(R.id.play_image);
        set_video_level_parent=findViewById(R.id.set_video_level_parent);
        video_level_text= (TextView) findViewById(R.id.video_level_text);
        record_timer_parent=findViewById(R.id.record_timer_parent);
        record_point= (ImageView) findViewById(R.id.record_point);
        record_time= (TextView) findViewById(R.id.record_time);
        contentFrameLayout= (FrameLayout) findViewById(R.id.contentFrameLayout);
        cloud_storage= (TextView) findViewById(R.id.cloud_storage);
        SDCard= (TextView) findViewById(R.id.SDCard);
        move_parent=findViewById(R.id.move_parent);
        move_image= (ImageView) findViewById(R.id.move_image);
        play_back_video_parent=findViewById(R.id.play_back_video_parent);
        controlOrientationParent=findViewById(R.id.controlOrientationParent);
        control_close_parent=findViewById(R.id.control_close_parent);
        control_top_parent=findViewById(R.id.control_top_parent);
        control_left_parent=findViewById(R.id.control_left_parent);
        control_right_parent=findViewById(R.id.control_right_parent);
        control_bottom_parent=findViewById(R.id.control_bottom_parent);
        control_center_parent=findViewById(R.id.control_center_parent);
        control_top_image= (ImageView) findViewById(R.id.control_top_image);
        control_left_image= (ImageView) findViewById(R.id.control_left_image);
        control_right_image= (ImageView) findViewById(R.id.control_right_image);
        control_center_image= (ImageView) findViewById(R.id.control_center_image);
        control_bottom_image= (ImageView) findViewById(R.id.control_bottom_image);
        calendar_text= (TextView) findViewById(R.id.calendar_text);
    }
    //当前年月日
    int mYear;
    /**
     * mMonth is 0-based as Calendar.MONTH expects, while mYear and mDay are plain values; these
     * hold the date confirmed in the picker.
     */
    int mMonth;
    int mDay;
    /**
     * Formats today as yyyy-MM-dd and splits it on "-"; a month part of "03" gives mMonth = 2 and
     * a day part of "07" gives mDay = 7.
     */
    private void initYearMonthDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String[] split = day.split("-");
        mYear=Integer.parseInt(split[0]);
        mMonth=Integer.parseInt(split[1])-1;
        mDay=Integer.parseInt(split[2]);
    }

    /**
     * Without a "Device" extra mDevice stays null and nothing else is filled; with one, addAll
     * needs getDplist() to return a list.
     */
    private void getData() {
        Intent intent = getIntent();
        mDeviceID = intent.getIntExtra("DeviceID", -1);
        mDevice= (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        if (mDevice != null){
            mDpBeanList.clear();
            mDpBeanList.addAll(mDevice.getDplist());
            validateCode=mDevice.getValidatecode();
            Log.e(TAG,"摄像头的验证码已读取");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.back_parent:
                // Stops recording, playback, the record timer and talking before finishing the
                // activity.
                releaseResource();
                break;
            //更多信息
            case R.id.more_parent:
                // Opens the details screen with the whole device and its serial under the
                // Contact.YsDeviceSn key.
                Intent intent = new Intent(this, C6TCMoreMessageDialog.class);
                intent.putExtra("Device",mDevice);
                intent.putExtra(Contact.YsDeviceSn,mDevice.getSn());
                startActivity(intent);
                break;
            //播放 or 暂停
            case R.id.play_pause_parent:
                // Stopping is refused while recording because stopPlaying releases ezPlayer, the
                // player the recording runs through. setPlayImageSelectedState(true) clears the
                // play image's selection and false sets it, so a selected image means playback is
                // running.
                if (isPlaying){
                    //正在播放视频中
                    if (isRecording){
                        //提示：正在录像，需先停止录像
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("正在录像，请先停止录像!");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }else {
                        //停止的状态
                        setPlayImageSelectedState(true);
                        stopPlaying();

                    }
                }else {
                    //开始播放的状态
                    setPlayImageSelectedState(false);
                    startPlaying();
                }
                break;
            //截图
            case R.id.capture_image:
                //判断SDCard状态是否正常
                if (!SDCardUtil.isSDCardUseable()){
                    Toast.makeText(MyApplication.context,R.string.remoteplayback_SDCard_disable_use,Toast.LENGTH_LONG).show();
                }else if (SDCardUtil.getSDCardRemainSize()<(10*1024*1024)){
                    //判断SDCard内存是否大于10M
                    Toast.makeText(MyApplication.context,R.string.remoteplayback_capture_fail_for_memory,Toast.LENGTH_LONG).show();
                } else {
                    // Reached only when storage is usable and has at least 10 * 1024 * 1024 =
                    // 10,485,760 bytes free. captureImage does file I/O, so it runs on a pool
                    // thread and reports back as message 3 or 4.
                    if (isPlaying){
                        //视频在播放状态下、开启线程
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                //截图
                                captureImage();
                            }
                        });
                    }else {
                        //提示：必须在视频播放的情况下截图
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("需要在视频播放的情况下截图!");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            //录像
            case R.id.recording_parent:
                //判断SDCard状态是否正常
                if (!SDCardUtil.isSDCardUseable()){
                    Toast.makeText(MyApplication.context,R.string.remoteplayback_SDCard_disable_use,Toast.LENGTH_LONG).show();
                }else if (SDCardUtil.getSDCardRemainSize()<(10*1024*1024)){
                    //判断SDCard内存是否大于10M
                    Toast.makeText(MyApplication.context,R.string.remoteplayback_capture_fail_for_memory,Toast.LENGTH_LONG).show();
                } else {
                    // Same storage checks as the snapshot; while playing, the button toggles
                    // recording, which starts and stops on the main thread.
                    if (isPlaying){
                        //视频在播放状态下
                        if (isRecording){
                            //停止录像
                            stopRecording();
                        }else {
                            //录像
                            startRecording();
                        }
                    }else {
                        //提示：必须在视频播放的情况下录像
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("需要在视频播放的情况下录像!");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            //切换画质
            case R.id.set_video_level_parent:
                // The quality dialog is offered only while playing.
                if (isPlaying){
                    //视频在播放状态下才可以切换视频质量
                    showVideoLevelDialog();
                }else {
                    //提示：需在视频播放时切换清晰度
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("需要在视频播放的情况下才可以切换清晰度!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            //云存储
            case R.id.cloud_storage:
                // Keeps the two tabs mutually exclusive and shows fragment 0 for cloud storage and
                // fragment 1 for the SD card.
                cloud_storage.setSelected(true);
                SDCard.setSelected(false);
                showFragmentForPosition(0);
                break;
            //SD卡
            case R.id.SDCard:
                SDCard.setSelected(true);
                cloud_storage.setSelected(false);
                showFragmentForPosition(1);
                break;
            //云台控制
            case R.id.move_parent:
                // The pan-tilt panel opens only when the capability answer has arrived and
                // support_ptz is "1"; "0" or a null value shows the unsupported message, and any
                // other value does nothing.
                if (queryDeviceFunctionResponse == null){
                    Toast.makeText(this,"此设备不支持云台控制",Toast.LENGTH_LONG).show();
                    return;
                }
                String support_ptz = queryDeviceFunctionResponse.getData().getSupport_ptz();
                if (support_ptz != null){
                    if (support_ptz.equals("1")) {
                        move_image.setSelected(true);
                        //显示云台控制界面
                        play_back_video_parent.setVisibility(View.GONE);
                        controlOrientationParent.setVisibility(View.VISIBLE);
                    } else if (support_ptz.equals("0")){
                        Toast.makeText(this,"此设备不支持云台控制",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(this,"此设备不支持云台控制",Toast.LENGTH_LONG).show();
                }

                break;
            //关闭云台控制
            case R.id.control_close_parent:
                // Closing hides the controls and restores the playback list; it sends no stop
                // command.
                move_image.setSelected(false);
                controlOrientationParent.setVisibility(View.GONE);
                play_back_video_parent.setVisibility(View.VISIBLE);
                break;
            //云台控制转动方向 - 向下
            case R.id.control_bottom_parent:
                // Each arrow starts a movement that message 7 stops one second later through
                // delayedControl, while the center button stops at once.
                controlBottom();
                break;
            //云台控制转动方向 - 居中
            case R.id.control_center_parent:
                stopControl();
                break;
            //云台控制转动方向 - 向左
            case R.id.control_left_parent:
                controlLeft();
                break;
            //云台控制转动方向 - 向右
            case R.id.control_right_parent:
                controlRight();
                break;
            //云台控制转动方向 - 向上
            case R.id.control_top_parent:
                controlTop();
                break;
            //查询日期
            case R.id.calendar_text:
                showTimeDialog();
                break;
        }
    }

    /**
     * 停止控制
     */
    private void stopControl() {
        // Picks the stop command from whichever arrow is selected, checked in the order up, left,
        // right, down. Arrows are selected only after a successful start, so no selection means
        // nothing is moving and the method returns without calling the SDK; this also absorbs
        // extra queued stop messages. Called by the center button and by message 7.
        EZConstants.EZPTZCommand ptzCommand=null;
        if (control_top_image.isSelected() == true){
            ptzCommand=EZConstants.EZPTZCommand.EZPTZCommandUp;
        }else if (control_left_image.isSelected() == true){
            ptzCommand=EZConstants.EZPTZCommand.EZPTZCommandLeft;
        }else if (control_right_image.isSelected() == true){
            ptzCommand=EZConstants.EZPTZCommand.EZPTZCommandRight;
        }else if (control_bottom_image.isSelected() == true){
            ptzCommand=EZConstants.EZPTZCommand.EZPTZCommandDown;
        }
        if (ptzCommand == null){
            return;
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals.
        final EZConstants.EZPTZCommand finalPtzCommand = ptzCommand;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //停止转动
                    if (EZOpenSDK.getInstance().controlPTZ(ezDeviceInfo.getDeviceSerial(),ezCameraInfo.getCameraNo(),finalPtzCommand, EZConstants.EZPTZAction.EZPTZActionSTOP,2)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                control_top_image.setSelected(false);
                                control_left_image.setSelected(false);
                                control_right_image.setSelected(false);
                                control_bottom_image.setSelected(false);
                                control_center_image.setSelected(false);
                            }
                        });
                        Log.e(TAG,"停止控制成功");
                    } else {
                        Log.e(TAG,"停止控制失败");
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    Log.e(TAG,"停止控制错误；"+e.getMessage());
                }
            }
        });
    }

    /**
     * 云台控制转动方向 - 向上
     */
    private void controlTop(){
        // Needs the capability answer with ptz_top_bottom equal to "1"; a missing answer, null or
        // any other value shows the unsupported toast. On a pool thread a null ezCameraInfo
        // short-circuits to failure, a successful start highlights the up arrow and center and
        // schedules the stop, and a false result or BaseException posts message 8.
        if (queryDeviceFunctionResponse != null){
            //摄像头的上下转动能力
            String ptz_top_bottom = queryDeviceFunctionResponse.getData().getPtz_top_bottom();
            if (ptz_top_bottom != null){
                if (ptz_top_bottom.equals("1")){
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //向上转动
                                if (ezCameraInfo != null && EZOpenSDK.getInstance().controlPTZ(ezCameraInfo.getDeviceSerial(),ezCameraInfo.getCameraNo(), EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART,0)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            control_top_image.setSelected(true);
                                            control_left_image.setSelected(false);
                                            control_right_image.setSelected(false);
                                            control_bottom_image.setSelected(false);
                                            control_center_image.setSelected(true);
                                        }
                                    });
                                    // Scheduling the stop right after a successful start is what
                                    // limits each tap to about one second of movement.
                                    delayedControl();
                                } else {
                                    handler.sendEmptyMessage(8);
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(8);
                            }
                        }
                    });
                }else if (ptz_top_bottom.equals("0")){
                    Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 云台控制转动方向 - 向左
     */
    private void controlLeft(){
        // Same flow as controlTop, gated by ptz_left_right and sending the left command.
        if (queryDeviceFunctionResponse != null){
            //摄像头的左右转动能力
            String ptz_left_right = queryDeviceFunctionResponse.getData().getPtz_left_right();
            if (ptz_left_right != null){
                if (ptz_left_right.equals("1")){
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //向左转动
                                if (ezCameraInfo != null && EZOpenSDK.getInstance().controlPTZ(ezCameraInfo.getDeviceSerial(),ezCameraInfo.getCameraNo(), EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART,0)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            control_top_image.setSelected(false);
                                            control_left_image.setSelected(true);
                                            control_right_image.setSelected(false);
                                            control_bottom_image.setSelected(false);
                                            control_center_image.setSelected(true);
                                        }
                                    });
                                    delayedControl();
                                } else {
                                    handler.sendEmptyMessage(8);
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(8);
                            }
                        }
                    });

                }else if (ptz_left_right.equals("0")){
                    Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 云台控制转动方向 - 向右
     */
    private void controlRight(){
        // Same flow as controlTop, gated by ptz_left_right and sending the right command.
        if (queryDeviceFunctionResponse != null){
            //摄像头的左右转动能力
            String ptz_left_right = queryDeviceFunctionResponse.getData().getPtz_left_right();
            if (ptz_left_right != null){
                if (ptz_left_right.equals("1")){
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //向右转动
                                if (ezCameraInfo != null && EZOpenSDK.getInstance().controlPTZ(ezCameraInfo.getDeviceSerial(),ezCameraInfo.getCameraNo(), EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART,0)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            control_top_image.setSelected(false);
                                            control_left_image.setSelected(false);
                                            control_right_image.setSelected(true);
                                            control_bottom_image.setSelected(false);
                                            control_center_image.setSelected(true);
                                        }
                                    });
                                    delayedControl();
                                } else {
                                    handler.sendEmptyMessage(8);
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(8);
                            }
                        }
                    });
                }else if (ptz_left_right.equals("0")){
                    Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this,"不支持摄像头左右转动",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 云台控制转动方向 - 向下
     */
    private void controlBottom(){
        // Same flow as controlTop, gated by ptz_top_bottom and sending the down command.
        if (queryDeviceFunctionResponse != null){
            //摄像头的上下转动能力
            String ptz_top_bottom = queryDeviceFunctionResponse.getData().getPtz_top_bottom();
            if (ptz_top_bottom != null){
                if (ptz_top_bottom.equals("1")){
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //向下转动
                                if (ezCameraInfo != null && EZOpenSDK.getInstance().controlPTZ(ezCameraInfo.getDeviceSerial(),ezCameraInfo.getCameraNo(), EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART,0)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            control_top_image.setSelected(false);
                                            control_left_image.setSelected(false);
                                            control_right_image.setSelected(false);
                                            control_bottom_image.setSelected(true);
                                            control_center_image.setSelected(true);
                                        }
                                    });
                                    delayedControl();
                                } else {
                                    handler.sendEmptyMessage(8);
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(8);
                            }
                        }
                    });

                }else if (ptz_top_bottom.equals("0")){
                    Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this,"不支持摄像头上下转动",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts message 7 after 1000 ms; called from pool threads, which is fine since it only queues
     * a message on the main-thread handler. Several taps queue several stops, and those arriving
     * after the arrows are cleared do nothing in stopControl.
     */
    public void delayedControl() {
        //停止控制
        handler.sendEmptyMessageDelayed(7,1000);
    }

    /**
     * Both are non-null only while a recording is being timed; stopRecordTimer clears them.
     */
    Timer recordTimer = null;
    TimerTask recordTimerTask = null;
    /**
     * 停止录像计时
     */
    private void stopRecordTimer(){
        // A java.util.Timer cannot be scheduled again after cancel, so both references are dropped
        // and startRecordTimer creates fresh ones; calling this when no timer exists does nothing.
        if (recordTimer != null){
            recordTimer.cancel();
            recordTimerTask.cancel();
            recordTimer = null;
            recordTimerTask = null;
        }
    }
    /**
     * 开始录像计时
     */
    private void startRecordTimer(){
        // Resets the counter and the label, then schedules a task that first fires after 1 s and
        // then every second; the task runs on the Timer thread, so it only posts message 2 and the
        // main thread updates the views.
        record_time_long = 0;
        record_time.setText("00:00:00");
        recordTimer = new Timer();
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler!=null){
                    handler.sendEmptyMessage(2);
                }
            }
        };
        //每秒钟发送一次计时消息
        recordTimer.schedule(recordTimerTask,1000,1000);
    }

    /**
     * 执行截图
     */
    private void captureImage() {
        //截图的文件夹是否存在
        String path=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Screenshots/";
        // Creates the screenshot folder under external storage when missing; the result of mkdirs
        // is not checked.
        File file = new File(path);
        if (!file.exists()) {
            //文件夹不存在，则创建文件夹
            file.mkdirs();
        }
        //截图
        EZPlayer player = ezPlayer;
        // Without a player, or when the capture returns null, no file is written and neither
        // message 3 nor 4 is sent.
        Bitmap bitmap = player != null ? player.capturePicture() : null;
        Date date = new Date();
        // Names the file from the current time down to milliseconds, so captures taken in quick
        // succession get different names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");
        String filePath=Environment.getExternalStorageDirectory().getPath()+"/DCIM/Screenshots/"+simpleDateFormat.format(date)+".jpg";
        if (filePath==null){
            bitmap.recycle();
            return;
        }
        if (bitmap != null){
            File shotFile = new File(filePath);
            // A failure to create the file is only logged; the FileOutputStream below opens or
            // creates the file on its own.
            if (!shotFile.exists()) {
                try {
                    shotFile.createNewFile();
                } catch (Exception e) {
                    Log.e(TAG,"创建保存图片的文件"+e.getMessage());
                    e.printStackTrace();
                }
            }
            FileOutputStream fos=null;
            try {
                if (TextUtils.isEmpty(filePath))
                    return;
                fos = new FileOutputStream(shotFile);
                // Writes the bitmap as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                fos.flush();
                fos.close();
                //保存成功后不再重复关闭流，也不回收图片
                fos = null;
                // On success fos is nulled before message 3, so the finally block neither closes
                // the stream again nor recycles the bitmap. After an IOException from compress,
                // flush or close, fos is still set, so finally closes it and recycles the bitmap;
                // when the stream could not be opened, fos is null and the bitmap is left as is.
                handler.sendEmptyMessage(3);
            } catch (FileNotFoundException e) {
                Log.e(TAG,"FileNotFoundException"+e.getMessage());
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG,"IOException"+e.getMessage());
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            }finally {
                if (fos!=null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null){
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    PopupWindow popupWindow = null;
    /**
     * Shows the camera's quality list in a RecyclerView popup above the quality button; a tap goes
     * to videoLevelAdapterListener.
     */
    private void showQualityPopupWindow() {
        popupWindow = new PopupWindow(this);
        popupWindow.setOutsideTouchable(true);
        View view = View.inflate(this,R.layout.video_quality_layout, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.video_level_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoLevelAdapter(ezCameraInfo.getVideoQualityInfos(),videoLevelAdapterListener));
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获取 set_video_level_parent 在屏幕上的位置
        int[] location = new int[2];
        set_video_level_parent.getLocationOnScreen(location);
        //测量 popupLayout 的高度
        view.measure(0, 0);
        int height = view.getMeasuredHeight();
        // Centers the popup over the anchor: with a 300 px popup and a 100 px anchor, distance is
        // 100, so x = anchorX - 100. y = anchorY - popupHeight + 30 places the popup's bottom 30
        // px below the anchor's top edge.
        int distance = (view.getMeasuredWidth()-set_video_level_parent.getMeasuredWidth())/2;
        popupWindow.showAtLocation(set_video_level_parent, Gravity.NO_GRAVITY,location[0]-distance,location[1]-height+30);

    }


    /**
     * true clears the play image's selection and false sets it, so the image is selected while
     * video plays.
     */
    private void setPlayImageSelectedState(boolean isSelected) {
        if (isSelected){
            play_image.setSelected(false);
        }else {
            play_image.setSelected(true);
        }
    }



    /**
     * Recording is stopped before playback because stopPlaying releases and nulls ezPlayer, which
     * stopRecording needs.
     */
    private void releaseResource() {
        stopRecording();
        stopPlaying();
        stopRecordTimer();
        stopTalking();
        finish();
    }

    /**
     * Stops a running local recording directly on the player, without the dialogs stopRecording
     * shows, then cancels the timer and releases the player before the base class is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (isRecording && ezPlayer != null){
            ezPlayer.stopLocalRecord();
            isRecording = false;
        }
        stopRecordTimer();
        stopPlaying();
        super.onDestroy();
    }
    /**
     * 开始对讲
     */
    private void startTalking(){
    }

    /**
     * 停止对讲
     */
    private void stopTalking(){
    }


    /**
     * Non-null only between startPlaying and stopPlaying.
     */
    EZPlayer ezPlayer = null;
    /**
     * The null check keeps a second start from creating another player. The handler, surface
     * holder and verify code are all set before startRealPlay, and isPlaying becomes true right
     * after that call rather than on a message from the player.
     */
    private void startPlaying() {
        //开始播放
        if (ezPlayer == null){
            //获取播放器
            ezPlayer = getEzPlayer();
            //设置播放器的Handler,以处理播放返回数据
            ezPlayer.setHandler(ezPlayerHandler);
            //设置播放器的SurfaceHolder
            ezPlayer.setSurfaceHold(surfaceHolder);
            //设置播放器的验证码
            ezPlayer.setPlayVerifyCode(validateCode);
            //开始播放
            ezPlayer.startRealPlay();
            isPlaying = true;
        }
    }

    /**
     * Creates a player for the device serial with 1 as the second argument, the same value
     * setVideoLevel passes.
     */
    private EZPlayer getEzPlayer(){
        return EZOpenSDK.getInstance().createPlayer(mDevice.getSn(), 1);
    }



    /**
     * 执行录像
     */
    private void startRecording() {
        //录像的文件夹是否存在
        String path=Environment.getExternalStorageDirectory().getPath()+"/DCIM/ScreenRecorder/";
        // Creates the recording folder under external storage when missing; the result of mkdirs
        // is not checked.
        File file = new File(path);
        if (!file.exists()) {
            //文件夹不存在，则创建文件夹
            file.mkdirs();
        }
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss");
        // The file name is built from the current time plus "-start.mp4".
        String filePath=Environment.getExternalStorageDirectory().getPath()+"/DCIM/ScreenRecorder/"+simpleDateFormat.format(date)+"-"+"start.mp4";
        File recordFile = new File(filePath);
        // A failure to create the file is only printed; whether recording began is decided by
        // startLocalRecordWithFile below.
        if (!recordFile.exists()) {
            try {
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only from onClick while isPlaying is true, which means ezPlayer is set. On
        // success the counter is reset, the timer row is shown, the button is marked selected and
        // the one-second ticks start; on failure no state changes.
        if (ezPlayer.startLocalRecordWithFile(filePath)){

            record_time_long=0;
            isRecording = true;
            record_timer_parent.setVisibility(View.VISIBLE);
            recording_image.setSelected(true);
            startRecordTimer();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("开启录像失败!");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    /**
     * Does nothing without a player. On success it clears the recording state, hides the timer row
     * and cancels the ticks; on failure isRecording stays as it was and only a dialog is shown.
     */
    private void stopRecording(){
        if (ezPlayer!=null){
            if (ezPlayer.stopLocalRecord()) {
                isRecording = false;
                record_time_long=0;
                record_timer_parent.setVisibility(View.INVISIBLE);
                recording_image.setSelected(false);
                stopRecordTimer();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("录像成功");
                builder.setMessage("录像文件保存在/DCIM/ScreenRecorder/文件夹下面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("停止录像失败！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }
    /**
     * Stops the stream, releases the player and drops the reference, so a later startPlaying
     * builds a new one; with no player the call does nothing.
     */
    private void stopPlaying(){
        if (ezPlayer!=null){
            ezPlayer.stopRealPlay();
            ezPlayer.release();
            ezPlayer = null;
            isPlaying = false;
        }
    }


    /**
     * Maps the SDK level to its label; without camera info, or for a level not listed, the text is
     * left unchanged.
     */
    private void setVideoLevelText() {
        if (ezCameraInfo != null){
            EZConstants.EZVideoLevel videoLevel = ezCameraInfo.getVideoLevel();
            if (videoLevel != null){
                if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET){
                    video_level_text.setText("流畅");
                }else if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED){
                    video_level_text.setText("标清");
                }else if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD){
                    video_level_text.setText("高清");
                }else if (videoLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR){
                    video_level_text.setText("超清");
                }
            }
        }
    }
    /**
     * Receives the player's status messages set in startPlaying and logs each one's what and obj.
     * Code 134 turns on the player's sound; 3, 4 and 5 show the same snapshot and pan-tilt
     * feedback the main handler uses; other codes are only logged.
     */
    Handler ezPlayerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                Object obj = msg.obj;
                if (obj == null){
                    Log.e(TAG,"what:"+msg.what+"--obj:null");
                }else {
                    Log.e(TAG,"what:"+msg.what+"--obj:"+msg.obj.toString());
                }
            }

            switch (msg.what){
                case 134:
                    if (ezPlayer != null)
                        ezPlayer.openSound();
                    break;
                case 3:
                    //截图成功
                    AlertDialog.Builder builder=new AlertDialog.Builder(C6TCVideoPlayActivity.this);
                    builder.setTitle("截图成功");
                    builder.setMessage("图片已经保存在/DCIM/Screenshots/文件夹下面");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                case 4:
                    //截图失败
                    Toast.makeText(C6TCVideoPlayActivity.this,"保存截图失败",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    //控制失败
                    Toast.makeText(C6TCVideoPlayActivity.this,"控制云台转动失败",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The new holder is stored for the next startPlaying; a player that is already running
        // keeps the holder it was given.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the field means a start before the surface is recreated hands the player a null
        // holder.
        surfaceHolder = null;
    }


    /**
     * Null until the Retrofit callback in onCreate stores a body; every pan-tilt action reads it
     * first.
     */
    QueryDeviceFunctionResponse queryDeviceFunctionResponse;
    /**
     * Popup counterpart of setVideoLevel: the popup is dismissed first, then the SDK call runs on
     * a pool thread with the tapped entry's level, and the result comes back as message 5 with
     * that level or message 6.
     */
    VideoLevelAdapterListener videoLevelAdapterListener=new VideoLevelAdapterListener() {
        @Override
        public void onItemClick(EZVideoQualityInfo ezVideoQualityInfo) {
            if (popupWindow != null ){
                popupWindow.dismiss();
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (EZOpenSDK.getInstance().setVideoLevel(mDevice.getSn(), 1, ezVideoQualityInfo.getVideoLevel())){
                            Message message =new Message();
                            message.what = 5;
                            message.obj = ezVideoQualityInfo.getVideoLevel();
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(6);
                        }

                    } catch (BaseException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(6);
                    }
                }
            });
        }
    };
}
