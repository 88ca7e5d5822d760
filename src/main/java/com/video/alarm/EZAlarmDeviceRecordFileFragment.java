/*
 * Lists recordings stored on a camera's own memory card for a time range, three recordings to a
 * row. A QueryAlarmTimeEvent supplies the serial, channel and range. The SDK search runs on a pool
 * thread and writes recordFiles, then messages the handler. The handler either shows the empty
 * view or groups the files into rows and attaches a new adapter. Each resume posts an event, and a
 * row click posts the chosen file and highlights it by its start time.
 */
package com.video.alarm;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.video.bean.CameraVerifyCodeDatabase;
import com.video.playback_list.EZDeviceRecordFileClickEvent;
import com.video.playback_list.EZDeviceRecordFileFragmentResumeEvent;
import com.video.playback_list.EZDeviceRecordFileListAdapter;
import com.video.playback_list.EZDeviceRecordFileListAdapterLister;
import com.video.playback_list.EZDeviceRecordFileRowData;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.jalbedor.myapplication.greendao.CameraVerifyCodeDatabaseDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EZAlarmDeviceRecordFileFragment extends Fragment
        implements EZDeviceRecordFileListAdapterLister {
    private String TAG = "DeviceRecordFileFragment";
    private Gson gson = new Gson();
    /**
     * Latest search result, replaced by the pool thread and read on the handler's looper; both
     * readers check it for null.
     */
    private List<EZDeviceRecordFile> recordFiles = new ArrayList<>();
    public LinearLayout empty_parent;
    private RecyclerView content_recycler_view;
    /**
     * Holds the adapter currently attached to the list so that a click can change its selection.
     */
    private EZDeviceRecordFileListAdapter ezDeviceRecordFileListAdapter = null;
    private CameraVerifyCodeDatabase cameraVerifyCodeDatabase;
    private EZDeviceInfo ezDeviceInfo;
    private String mDeviceSerial;
    private int mCameraNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Must register before any QueryAlarmTimeEvent is posted, or that query is not received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated");
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view =
                inflater.inflate(R.layout.device_record_file_fragment, container, false);
        empty_parent = view.findViewById(R.id.emptyParent);
        content_recycler_view = view.findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 10 pixels of space above and below each row.
        content_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                    Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 10, 0, 10);
            }
        });
        return view;
    }

    private void initData() {
        EZCameraInfo ezCameraInfo = ezDeviceInfo.getCameraInfoList().get(0);
        mCameraNo = ezCameraInfo.getCameraNo();
        List<CameraVerifyCodeDatabase> list;
        list =
                MyApplication.getInstances()
                        .getDaoSession()
                        .getCameraVerifyCodeDatabaseDao()
                        .queryBuilder()
                        .where(
                                CameraVerifyCodeDatabaseDao.Properties.EZAlarmInfoDeviceSerial.eq(
                                        ezDeviceInfo.getDeviceSerial()))
                        .list();
        if (list != null && list.size() > 0) {
            cameraVerifyCodeDatabase = list.get(0);
        }
    }

    /**
     * Message 0 reports a finished search, message 1 a thrown BaseException. Because the handler
     * uses the looper of the thread that built the fragment, the views are changed off the pool
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // An empty result switches to the empty view without a toast; only message 1 shows
                // one.
                if (recordFiles != null && recordFiles.size() > 0) {
                    Log.e(TAG, "内存的录像的个数" + recordFiles.size());
                    empty_parent.setVisibility(View.GONE);
                    content_recycler_view.setVisibility(View.VISIBLE);
                    setRecyclerViewData();
                } else {
                    empty_parent.setVisibility(View.VISIBLE);
                    content_recycler_view.setVisibility(View.GONE);
                }
            } else if (msg.what == 1) {
                empty_parent.setVisibility(View.VISIBLE);
                content_recycler_view.setVisibility(View.GONE);
                // Skips the toast when the fragment has no activity, which can happen if the
                // search outlives the attachment.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "从摄像头的内存卡获取录像失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    /**
     * deviceSerial and channelNo are effectively final, so the anonymous Runnable can capture
     * them. The search uses these captured values even if later events change mDeviceSerial and
     * mCameraNo.
     */
    private void getPlayBackListFromDevice(
            String deviceSerial,
            int channelNo,
            final Calendar startTime,
            final Calendar endTime) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK search returns synchronously, so it runs on the pool thread. recordFiles
                    // is replaced before message 0 is sent, so the handler sees the new result.
                    recordFiles =
                            EZOpenSDK.getInstance()
                                    .searchRecordFileFromDevice(
                                            deviceSerial, channelNo, startTime, endTime);
                    handler.sendEmptyMessage(0);
                } catch (BaseException e) {
                    // recordFiles keeps its previous contents on failure, yet the handler still
                    // shows the empty view.
                    Log.e(TAG, "获取内存卡录像出错" + e.getMessage());
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        });
    }

    private void setRecyclerViewData() {
        List<EZDeviceRecordFileRowData> ezDeviceRecordFileRowDataList = EZDeviceRecordFileRowDataList();
        // The adapter is created on the first non-empty result. Later results replace it with
        // one built from the new rows.
        if (ezDeviceRecordFileListAdapter == null) {
            ezDeviceRecordFileListAdapter =
                    new EZDeviceRecordFileListAdapter(
                            getActivity(), ezDeviceRecordFileRowDataList, this);
            content_recycler_view.setAdapter(ezDeviceRecordFileListAdapter);
        }else{
            ezDeviceRecordFileListAdapter =
                    new EZDeviceRecordFileListAdapter(
                            getActivity(), ezDeviceRecordFileRowDataList, this);
            content_recycler_view.setAdapter(ezDeviceRecordFileListAdapter);
        }
    }

    // Groups the record files into rows of three (left, center, right)
    private List<EZDeviceRecordFileRowData> EZDeviceRecordFileRowDataList() {
        List<EZDeviceRecordFileRowData> ezDeviceRecordFileRowDataList = new ArrayList<>();
        if (recordFiles != null) {
            // Rounds size / 3 up. For example, 4 files give 4 / 3 = 1 plus 1 for the remainder, so
            // 2 rows; row 1 holds file 3 on the left and null in the center and right.
            int size = recordFiles.size() / 3;
            if (recordFiles.size() % 3 != 0) {
                size++;
            }
            for (int i = 0; i < size; i++) {
                EZDeviceRecordFileRowData ezDeviceRecordFileRowData =
                        new EZDeviceRecordFileRowData();
                ezDeviceRecordFileRowDataList.add(ezDeviceRecordFileRowData);
            }
            for (int i = 0; i < ezDeviceRecordFileRowDataList.size(); i++) {
                EZDeviceRecordFileRowData ezDeviceRecordFileRowData =
                        ezDeviceRecordFileRowDataList.get(i);
                if (i * 3 < recordFiles.size()) {
                    ezDeviceRecordFileRowData.setLeftData(recordFiles.get(i * 3));
                } else {
                    ezDeviceRecordFileRowData.setLeftData(null);
                }
                if (i * 3 + 1 < recordFiles.size()) {
                    ezDeviceRecordFileRowData.setCenterData(recordFiles.get(i * 3 + 1));
                } else {
                    ezDeviceRecordFileRowData.setCenterData(null);
                }
                if (i * 3 + 2 < recordFiles.size()) {
                    ezDeviceRecordFileRowData.setRightData(recordFiles.get(i * 3 + 2));
                } else {
                    ezDeviceRecordFileRowData.setRightData(null);
                }
            }
        }
        return ezDeviceRecordFileRowDataList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQueryAlarmTimeEvent(QueryAlarmTimeEvent queryAlarmTimeEvent) {
        if (queryAlarmTimeEvent != null) {
            mDeviceSerial = queryAlarmTimeEvent.getmDeviceSerial();
            mCameraNo = queryAlarmTimeEvent.getmCameraNo();
            List<CameraVerifyCodeDatabase> list;
            list =
                    MyApplication.getInstances()
                            .getDaoSession()
                            .getCameraVerifyCodeDatabaseDao()
                            .queryBuilder()
                            .where(
                                    CameraVerifyCodeDatabaseDao.Properties.EZAlarmInfoDeviceSerial
                                            .eq(mDeviceSerial))
                            .list();

            Calendar startTime = queryAlarmTimeEvent.getStartTime();
            Calendar endTime = queryAlarmTimeEvent.getEndTime();
            // Gson serializes each Calendar's fields so the queried range can be read in the log.
            Log.e(TAG, "查询告警录像的开始时间：" + gson.toJson(startTime));
            Log.e(TAG, "查询告警录像的结束时间：" + gson.toJson(endTime));
            getPlayBackListFromDevice(mDeviceSerial, mCameraNo, startTime, endTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        EventBus.getDefault()
                .post(new EZDeviceRecordFileFragmentResumeEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, the event bus would keep delivering queries to a destroyed
        // fragment and hold a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEZDeviceRecordFileClick(EZDeviceRecordFile ezDeviceRecordFile) {

        // The click event is posted first, so it still goes out if the highlight update below
        // throws.
        EventBus.getDefault()
                .post(new EZDeviceRecordFileClickEvent(ezDeviceRecordFile));
        try {
            // Selection is matched by start time in epoch milliseconds, obtained from Calendar to
            // Date to long. Any exception from reading the time or updating the adapter is caught
            // and ignored.
            ezDeviceRecordFileListAdapter.setSelectFileTime(
                    ezDeviceRecordFile.getStartTime().getTime().getTime());
            ezDeviceRecordFileListAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
