/*
 * Shows one audio-visual scene of a device (KTV, TV, movie or game) and sends the command that
 * starts it. onCreate loads strings and the "Device" and "SceneValue" extras. It then builds the
 * three fragments, attaches them to content_frame_layout, and shows the one that matches the scene
 * value. The scene name in the title drives the rest: the top-right label, the command code sent
 * when image_more_parent is tapped, and the fragment shown when a SelectYingYinSceneEvent arrives
 * over EventBus. Each decision is a substring match of that name against the localized scene
 * words.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.StatusBarUtil;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.YingYinZhongKongSelectSceneDialog;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.CinemaEvent;
import com.dalranix.second.menred.event.SelectYingYinSceneEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.fragment.DianShiFragment;
import com.dalranix.second.menred.ui.fragment.DianYingFragment;
import com.dalranix.second.menred.ui.fragment.KTVFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YingYinZhongKongDetailsActivity extends BaseActiivty implements View.OnClickListener {

    private String hint;
    private String certain;
    private String executionModeSuccessful;//模式执行成功
    private String movie;
    private String game;
    private String KTV;
    private String tv;
    private String enterTVMode;
    private String enterMovieMode;
    private String enterGameMode;
    private String enterKTVMode;

    String TAG = "YingYinZhongKongDetailsActivity";
//返回按钮
    View relativeLayout_back;
    View center_parent;
    //场景名称
    TextView scene_name;

    View image_more_parent;
    //中间展示Fragment
    FrameLayout content_frame_layout;

    //存放所有的fragmnet
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * These three fragments also sit in fragmentList in the order dianShi, dianYing, ktv, so
     * showFragment indexes 0, 1 and 2 reach them.
     */
    DianShiFragment dianShiFragment;
    DianYingFragment dianYingFragment;
    KTVFragment ktvFragment;
    /**
     * Read from the "SceneValue" extra and defaults to 0. The first-display code maps 0 to KTV, 1
     * to TV, 2 to movie and 3 to game; any other value leaves the title empty and shows no
     * fragment.
     */
    int mSceneValue = 0; //场景id
    /**
     * Read from the "Device" extra. When it is absent, no data point is looked up, the scene
     * picker click is ignored and controlScene sends nothing.
     */
    ProjectListResponse.Device mDevice = null;

    //影音场景的控制datapoint
    DatapointBean cinemSceneDataPointBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ying_yin_zhong_kong_details_activity);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Must run before the fragment and title steps that follow, because they read mSceneValue
        // and the localized scene words it loads.
        getData();
        initFragment();
        // Order matters: the hide transaction is committed before the add transaction, and
        // firstShowFragment then shows the single fragment chosen by mSceneValue.
        hidAllFragment();
        addFragmentToFrameLayout();
        firstShowFragment();
        firstSetSceneName();
        setTopRightText();

    }

    private void firstSetSceneName() {
        if (mSceneValue == 0) {//KTV
            scene_name.setText(KTV);
        } else if (mSceneValue == 1) {
            scene_name.setText(tv);
        } else if (mSceneValue == 2) {
            scene_name.setText(movie);
        } else if (mSceneValue == 3) {
            scene_name.setText(game);
        }
    }


    private void firstShowFragment() {
        if (mSceneValue == 0) {
            showKGeFragment();
        } else if (mSceneValue == 1) {
            showDianShiFragment();
        } else if (mSceneValue == 2) {
            showDianYingFragment();
        } else if (mSceneValue == 3) {
            showYouXiFragment();
        }
    }

    /**
     * Tests TV first, then movie, then a lowercase or uppercase K for KTV, then game. A name
     * matching none of them keeps the previous label. It runs after the title is set, both at
     * startup and after each scene selection.
     */
    private void setTopRightText() {
        if (scene_name != null) {
            String sceneName = scene_name.getText().toString();
            if (sceneName != null) {
                if (sceneName.contains(tv)) {
                    rightText.setText(enterTVMode);
                } else if (sceneName.contains(movie)) {
                    rightText.setText(enterMovieMode);
                } else if (sceneName.contains("k")) {
                    rightText.setText(enterKTVMode);
                } else if (sceneName.contains("K")) {
                    rightText.setText(enterKTVMode);
                } else if (sceneName.contains(game)) {
                    rightText.setText(enterGameMode);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate, so subscribers get the
        // device even when it is null.
        CinemaEvent cinemaEvent=new CinemaEvent(mDevice);
        EventBus.getDefault().post(cinemaEvent);
    }

    /**
     * Assigned in initView. setTopRightText dereferences it without a null check.
     */
    TextView rightText;
    private void hidAllFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // With an empty list the transaction is committed with no operations.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        center_parent.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
    }

    private void showFragment(int index) {
        // An out-of-range index is ignored silently and no transaction is created.
        if (fragmentList != null && fragmentList.size() > 0 && index < fragmentList.size()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(fragmentList.get(index));
            fragmentTransaction.commit();
        }
    }

    private void showKGeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(ktvFragment);
        fragmentTransaction.commit();
    }

    private void showDianShiFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(dianShiFragment);
        fragmentTransaction.commit();
    }

    private void showDianYingFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(dianYingFragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows dianShiFragment, the same fragment the TV scene uses.
     */
    private void showYouXiFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(dianShiFragment);
        fragmentTransaction.commit();
    }

    private void addFragmentToFrameLayout() {
        content_frame_layout.removeAllViews();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fragments the FragmentManager restored into this container, for example after the
        // activity is recreated, are removed in the same transaction, so the fresh instances are
        // not added on top of old ones.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content_frame_layout) {
                fragmentTransaction.remove(fragment);
            }
        }
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.add(R.id.content_frame_layout, fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    private void initFragment() {
        dianShiFragment = new DianShiFragment();
        fragmentList.add(dianShiFragment);
        dianYingFragment = new DianYingFragment();
        fragmentList.add(dianYingFragment);
        ktvFragment = new KTVFragment();
        fragmentList.add(ktvFragment);

    }

    private void getData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        executionModeSuccessful = MyApplication.context.getString(R.string.executionModeSuccessful);
        movie = MyApplication.context.getString(R.string.movie);
        game = MyApplication.context.getString(R.string.game);
        KTV = MyApplication.context.getString(R.string.KTV);
        tv = MyApplication.context.getString(R.string.tv);
        enterTVMode = MyApplication.context.getString(R.string.enterTVMode);
        enterMovieMode = MyApplication.context.getString(R.string.enterMovieMode);
        enterGameMode = MyApplication.context.getString(R.string.enterGameMode);
        enterKTVMode = MyApplication.context.getString(R.string.enterKTVMode);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mSceneValue = getIntent().getIntExtra("SceneValue", 0);
        getCinemaSceneDataPoint();
    }


    private void getCinemaSceneDataPoint() {
        if (mDevice != null) {
            cinemSceneDataPointBean = Tools.getCinemaSceneDataPointBean(mDevice.getProtocolid());
        }
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        //中央控制
        center_parent = findViewById(R.id.center_parent);
        scene_name = findViewById(R.id.scene_name);
        rightText = findViewById(R.id.rightText);
        //右上角的加号
        image_more_parent = findViewById(R.id.image_more_parent);
        content_frame_layout = findViewById(R.id.content_frame_layout);
    }

    //判断点击的哪个视图，完成对应的操作
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.center_parent:
                // Without a device there is no protocol id to hand the picker, so the click does
                // nothing.
                if (mDevice == null) {
                    break;
                }
                Intent intent = new Intent(YingYinZhongKongDetailsActivity.this, YingYinZhongKongSelectSceneDialog.class);
                intent.putExtra("ProtocolID", mDevice.getProtocolid());
                // The picker gets the protocol id and the displayed name. This activity learns of
                // a new choice only through the SelectYingYinSceneEvent subscriber.
                intent.putExtra("SelectSceneName", scene_name.getText().toString());
                startActivity(intent);
                break;
            case R.id.image_more_parent:
                if (scene_name != null) {
                    String sceneName = scene_name.getText().toString();
                    if (sceneName != null) {
                        // Command codes differ from the SceneValue numbering: movie sends 1, TV 2,
                        // KTV 3 and game 4. Movie is tested before TV here, the reverse of
                        // setTopRightText, so a name containing both words sends 1 while showing
                        // the TV label.
                        if (sceneName.contains(movie)) {
                            controlScene(1);
                        } else if (sceneName.contains(tv)) {
                            controlScene(2);
                        } else if (sceneName.contains("K") || sceneName.contains("k")) {
                            controlScene(3);
                        } else if (sceneName.contains(game)) {
                            controlScene(4);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Sends only when a scene data point was found. mDevice is then non-null, because
     * getCinemaSceneDataPoint looks the point up only when a device exists. A non-numeric id makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private void controlScene(int data) {
        if (cinemSceneDataPointBean != null) {
            String id = cinemSceneDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(), dpid, data);
                Log.e(TAG, "发送的消息" + gson.toJson(setDeviceDpData));
                // The request is serialized once for the log and again for sending. The success
                // dialog opens as soon as sendMessage returns, without waiting for a reply.
                MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(hint);
                builder.setMessage(executionModeSuccessful);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }


    /**
     * Wraps one device id, data-point id and value in the devdpmsg envelope. data is typed Object;
     * controlScene passes the integer scene command.
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpid, Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean bean = new SetDeviceDpData.DevdpmsgBean();
        bean.setDevid(devid);
        bean.setDpid(dpid);
        bean.setData(data);
        setDeviceDpData.setDevdpmsg(bean);
        return setDeviceDpData;
    }


    /**
     * Delivered on the main thread, because it updates the title and commits fragment
     * transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectYingYinSceneEvent(SelectYingYinSceneEvent selectYingYinSceneEvent) {
        if (selectYingYinSceneEvent != null) {
            String mYingYinsceneName = selectYingYinSceneEvent.getmYingYinsceneName();
            if (mYingYinsceneName != null) {
                scene_name.setText(mYingYinsceneName);
                // TV and game show index 0, movie 1 and KTV 2. A name matching none of them still
                // appears in the title, but the visible fragment stays as it was.
                if (mYingYinsceneName.contains(tv)) {
                    hidAllFragment();
                    showFragment(0);
                } else if (mYingYinsceneName.contains(movie)) {
                    hidAllFragment();
                    showFragment(1);
                } else if (mYingYinsceneName.contains("K") || mYingYinsceneName.contains("k")) {
                    hidAllFragment();
                    showFragment(2);
                } else if (mYingYinsceneName.contains(game)) {
                    hidAllFragment();
                    showFragment(0);
                }
                setTopRightText();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it EventBus keeps a reference to the
        // destroyed activity and would keep calling its subscribers.
        EventBus.getDefault().unregister(this);
    }
}
