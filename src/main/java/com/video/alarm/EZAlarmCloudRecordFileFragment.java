/*
 * Lists cloud-stored recordings of one camera over a time range, three recordings to a row. A
 * query starts from either of two event bus subscriptions. One carries device info and takes the
 * camera number from that device's first camera; the other carries the serial and camera number
 * directly. In both cases the SDK search runs on a pool thread and stores its result in
 * recordFiles, then signals the handler, which on its looper shows the empty view or builds a
 * fresh adapter from the grouped rows. A row click posts a click event and highlights the chosen
 * file by its id.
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
import com.video.ChangeQueryRecordTimeEvent;
import com.video.bean.CameraVerifyCodeDatabase;
import com.video.playback_list.EZCloudRecordFileClickEvent;
import com.video.playback_list.EZCloudRecordFileListAdapter;
import com.video.playback_list.EZCloudRecordFileListAdapterLister;
import com.video.playback_list.EZCloudRecordFileRowData;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.jalbedor.myapplication.greendao.CameraVerifyCodeDatabaseDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EZAlarmCloudRecordFileFragment extends Fragment
        implements EZCloudRecordFileListAdapterLister {
    private String TAG = "EZCloudRecordFileFragment";
    private Gson gson = new Gson();
    /**
     * Latest search result, written by the pool thread and read by the handler and the row
     * grouping, which both guard against a null result.
     */
    private List<EZCloudRecordFile> recordFiles = new ArrayList<>();
    public LinearLayout empty_parent;
    private RecyclerView content_recycler_view;
    /**
     * Kept so a row click can update the selection on the adapter that is currently attached to
     * the list.
     */
    EZCloudRecordFileListAdapter ezCloudRecordFileListAdapter = null;
    private CameraVerifyCodeDatabase cameraVerifyCodeDatabase;
    private EZDeviceInfo ezDeviceInfo;
    private String mDeviceSerial;
    /**
     * Channel passed to the search, set either straight from a QueryAlarmTimeEvent or from the
     * device's first camera in initData.
     */
    private int mCameraNo;

    /**
     * Message 0 means the search finished and recordFiles holds its result; message 1 means the
     * search threw. The no-argument Handler binds to the looper of the thread that constructs the
     * fragment, so the view changes run there and not on the pool thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A finished search that found no files is shown the same way as a failure, but
                // without the toast.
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
                // The search can finish after the fragment has left its activity; with no activity
                // there is no context for the toast, so only the views are switched.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "从摄像头的内存卡获取录像失败", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.cloud_record_file_fragment, container, false);

        empty_parent = view.findViewById(R.id.emptyParent);
        content_recycler_view = view.findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 10 pixels above and below each row, so adjacent rows end up 20 pixels apart.
        content_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                    Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 10, 0, 10);
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeQueryRecordTimeEvent(ChangeQueryRecordTimeEvent changeQueryRecordTimeEvent) {
        if (changeQueryRecordTimeEvent != null) {
            ezDeviceInfo = changeQueryRecordTimeEvent.getEzDeviceInfo();
            mDeviceSerial = ezDeviceInfo.getDeviceSerial();
            initData();
            Calendar startTime = changeQueryRecordTimeEvent.getStartTime();
            Calendar endTime = changeQueryRecordTimeEvent.getEndTime();
            getPlayBackListFromCloud(mDeviceSerial, mCameraNo, startTime, endTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQueryAlarmTimeEvent(QueryAlarmTimeEvent queryAlarmTimeEvent) {
        if (queryAlarmTimeEvent != null) {
            mDeviceSerial = queryAlarmTimeEvent.getmDeviceSerial();
            mCameraNo = queryAlarmTimeEvent.getmCameraNo();

            List<CameraVerifyCodeDatabase> list = MyApplication.getInstances()
                    .getDaoSession()
                    .getCameraVerifyCodeDatabaseDao()
                    .queryBuilder()
                    .where(CameraVerifyCodeDatabaseDao.Properties.EZAlarmInfoDeviceSerial.eq(mDeviceSerial))
                    .list();

            Calendar startTime = queryAlarmTimeEvent.getStartTime();
            Calendar endTime = queryAlarmTimeEvent.getEndTime();
            getPlayBackListFromCloud(mDeviceSerial, mCameraNo, startTime, endTime);
        }
    }

    /**
     * The parameters shadow the fields of the same names. The task therefore searches with the
     * values captured at call time, even if a later event changes the fields before it runs.
     */
    private void getPlayBackListFromCloud(
            final String mDeviceSerial,
            final int mCameraNo,
            final Calendar startTime,
            final Calendar endTime) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK search returns its result synchronously, so it stays off the main
                    // thread that delivers events. recordFiles is replaced before message 0 is sent,
                    // so the handler reads the new result.
                    recordFiles =
                            EZOpenSDK.getInstance()
                                    .searchRecordFileFromCloud(
                                            mDeviceSerial, mCameraNo, startTime, endTime);
                    handler.sendEmptyMessage(0);
                } catch (BaseException e) {
                    Log.e(TAG, "获取云存储录像出错" + e.getMessage());
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The device info must list at least one camera, since get(0) throws IndexOutOfBoundsException
     * on an empty list. Only the first camera is used. The first stored verify-code row whose
     * serial matches is kept; if none matches, the earlier value stays.
     */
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

    private void setRecyclerViewData() {
        List<EZCloudRecordFileRowData> ezCloudRecordFileRowDataList = getEZCloudRecordFileRowDataList();
        // The adapter is created on the first non-empty result. Later results replace it with an
        // adapter holding the new rows.
        if (ezCloudRecordFileListAdapter == null) {
            ezCloudRecordFileListAdapter =
                    new EZCloudRecordFileListAdapter(
                            getActivity(), ezCloudRecordFileRowDataList, this);
            content_recycler_view.setAdapter(ezCloudRecordFileListAdapter);
        } else {
            ezCloudRecordFileListAdapter =
                    new EZCloudRecordFileListAdapter(
                            getActivity(), ezCloudRecordFileRowDataList, this);
            content_recycler_view.setAdapter(ezCloudRecordFileListAdapter);
        }
    }

    // Groups the record files into rows of three (left, center, right)
    private List<EZCloudRecordFileRowData> getEZCloudRecordFileRowDataList() {
        // Stays empty when recordFiles is null, a case the handler already excludes before calling
        // here.
        List<EZCloudRecordFileRowData> ezCloudRecordFileRowDataList = new ArrayList<>();
        if (recordFiles != null) {
            // The row count is the ceiling of size / 3. For example, 7 files give 7 / 3 = 2 with
            // remainder 1, so 3 rows; row 2 gets file 6 as its left entry and null in the center
            // and right.
            int size = recordFiles.size() / 3;
            if (recordFiles.size() % 3 != 0) {
                size++;
            }
            for (int i = 0; i < size; i++) {
                EZCloudRecordFileRowData ezCloudRecordFileRowData = new EZCloudRecordFileRowData();
                ezCloudRecordFileRowDataList.add(ezCloudRecordFileRowData);
            }
            for (int i = 0; i < ezCloudRecordFileRowDataList.size(); i++) {
                EZCloudRecordFileRowData ezCloudRecordFileRowData =
                        ezCloudRecordFileRowDataList.get(i);
                if (i * 3 < recordFiles.size()) {
                    ezCloudRecordFileRowData.setLeftData(recordFiles.get(i * 3));
                } else {
                    ezCloudRecordFileRowData.setLeftData(null);
                }
                if (i * 3 + 1 < recordFiles.size()) {
                    ezCloudRecordFileRowData.setCenterData(recordFiles.get(i * 3 + 1));
                } else {
                    ezCloudRecordFileRowData.setCenterData(null);
                }
                if (i * 3 + 2 < recordFiles.size()) {
                    ezCloudRecordFileRowData.setRightData(recordFiles.get(i * 3 + 2));
                } else {
                    ezCloudRecordFileRowData.setRightData(null);
                }
            }
        }
        return ezCloudRecordFileRowDataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the event bus keeps a reference to
        // the destroyed fragment and goes on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEZCloudRecordFileClick(EZCloudRecordFile ezCloudRecordFile) {
        // Other subscribers receive the chosen recording through this event; this fragment only
        // updates its own highlight.
        EventBus.getDefault()
                .post(new EZCloudRecordFileClickEvent(ezCloudRecordFile));
        // Selection is matched by file id. notifyDataSetChanged rebinds every row because the
        // selected file can sit in any row and any column.
        ezCloudRecordFileListAdapter.setSelectFileId(ezCloudRecordFile.getFileId());
        ezCloudRecordFileListAdapter.notifyDataSetChanged();
    }
}
