/*
 * Shows the audio-video control screen for one device and switches between TV, movie and KTV
 * fragments, all placed in one frame layout. The game scene reuses the TV fragment. onCreate first
 * reads the strings and the intent extras. It then builds, hides and adds the fragments, shows the
 * one for the starting scene value, and sets the title and the right-hand text in that order. A
 * SelectYingYinSceneEventjz received on the main thread renames the title and swaps the visible
 * fragment. Tapping the right-hand area sends a mode command for the device's scene data point
 * through MQClient.
 */
package com.mitanex.wy.uijz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.YingYinZhongKongSelectSceneDialogjz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.CinemaEventjz;
import com.mitanex.wy.eventjz.SelectYingYinSceneEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.StatusBarUtil;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.fragment.DianShiFragmentjz;
import com.mitanex.wy.uijz.fragment.DianYingFragmentjz;
import com.mitanex.wy.uijz.fragment.KTVFragmentjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 影音中控详情
 */
public class YingYinZhongKongDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Log tag for the outgoing command JSON in controlScene.
     */
    String TAG = "YingYinZhongKongDetailsActivity";
    //title
    View relativeLayout_back;
    View center_parent;
    TextView scene_name;
    TextView rightText;
    View image_more_parent;


    /**
     * Order is fixed by initFragment: index 0 TV, 1 movie, 2 KTV. The same indices serve as
     * fragment tags and as showFragment positions.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    FrameLayout content_frame_layout;

    DianShiFragmentjz dianShiFragment;
    //电影
    DianYingFragmentjz dianYingFragment;

    //KTV
    KTVFragmentjz ktvFragment;

    /****************
     * 设备
     ****************/
    ProjectListResponse.Device mDevice = null;

    //界面场景模式值
    int mSceneValue = 0;

    private String hint;
    private String certain;
    private String executionModeSuccessful;

    private String enterTVMode;
    private String enterMovieMode;
    private String enterGameMode;
    private String enterKTVMode;

    //影音场景名称
    private String movie;
    private String game;
    private String KTV;
    private String tv;

    //影音中控数据点
    DatapointBean cinemSceneDataPointBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ying_yin_zhong_kong_details_activity);
        //设置状态栏字体颜色
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        // Unregistered in onDestroy. Registration must come before any scene event is posted.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Must run before the steps below: they read mSceneValue and the scene name strings it
        // loads.
        getData();
        //1. 初始化Fragment
        initFragment();

        //2. 隐藏所有Fragment
        hidAllFragment();

        //3. Frame添加Fragment
        addFragmentToFrameLayout();

        //4. 显示第一个Fragment
        firstShowFragment();

        //第一次进来设置场景
        firstSetSceneName();

        //设置右上角文字
        setTopRightText();
    }

    /**
     * 第一次进来设置场景
     */
    private void firstSetSceneName() {
        // Numbering here is the screen's own (0 KTV, 1 TV, 2 movie, 3 game) and differs from the
        // mode codes that controlScene sends.
        if (mSceneValue == 0) {
            scene_name.setText(KTV);
        } else if (mSceneValue == 1) {
            scene_name.setText(tv);
        } else if (mSceneValue == 2) {
            scene_name.setText(movie);
        } else if (mSceneValue == 3) {
            scene_name.setText(game);
        }
    }

    /**
     * 第一次进来显示第一个Fragment
     */
    private void firstShowFragment() {
        // Scene 3 (game) ends up showing the TV fragment through showYouXiFragment.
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
     * 设置右上角文字
     */
    private void setTopRightText() {
        // Matches the title by substring, and the first match wins, checked in the order TV,
        // movie, letter k or K, game. KTV is recognised by the letter alone, not by the KTV
        // string. If nothing matches, the right-hand text keeps its layout value. Called after
        // firstSetSceneName and after each scene event, because it reads the title those set.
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
        //模式数据点监听
        EventBus.getDefault().post(new CinemaEventjz(mDevice));
    }

    /**
     * 隐藏所有的fragment
     */
    private void hidAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hides every fragment in a single transaction. Callers then show exactly one, so only one
        // is visible at a time.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                ft.hide(fragmentList.get(i));
            }
        }
        ft.commit();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        center_parent.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
    }

    /**
     * 显示fragment
     *
     * @param position
     */
    private void showFragment(int position) {
        if (fragmentList != null && fragmentList.size() > 0) {
            // Positions at or beyond the list size are ignored silently.
            if (position < fragmentList.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.show(fragmentList.get(position));
                ft.commit();
            }
        }
    }

    /**
     * 显示k歌
     */
    private void showKGeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(ktvFragment);
        ft.commit();
    }

    /**
     * 显示电视
     */
    private void showDianShiFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(dianShiFragment);
        ft.commit();
    }

    /**
     * 显示电影
     */
    private void showDianYingFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(dianYingFragment);
        ft.commit();
    }

    /**
     * 显示游戏
     */
    private void showYouXiFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //游戏场景用电视的fragment
        ft.show(dianShiFragment);
        ft.commit();
    }

    /**
     * 加入到framelayout
     */
    private void addFragmentToFrameLayout() {
        // Clears any child views already in the container, then adds the fragments that are not
        // already added in one transaction.
        content_frame_layout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each fragment is tagged with its list index ("0", "1", "2"), which is what initFragment
        // searches for when the activity is recreated.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                // Fragments the FragmentManager already restored are skipped, so recreation does
                // not add them twice.
                if (!fragmentList.get(i).isAdded()) {
                    ft.add(R.id.content_frame_layout, fragmentList.get(i), String.valueOf(i));
                }
            }
        }
        ft.commit();

    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Reuses fragments restored under tags "0" to "2" when they exist and creates new ones
        // otherwise. The add order fixes the list indices.
        FragmentManager fm = getSupportFragmentManager();
        //电视
        dianShiFragment = (DianShiFragmentjz) fm.findFragmentByTag("0");
        if (dianShiFragment == null) {
            dianShiFragment = new DianShiFragmentjz();
        }
        fragmentList.add(dianShiFragment);

        //电影
        dianYingFragment = (DianYingFragmentjz) fm.findFragmentByTag("1");
        if (dianYingFragment == null) {
            dianYingFragment = new DianYingFragmentjz();
        }
        fragmentList.add(dianYingFragment);

        //K歌
        ktvFragment = (KTVFragmentjz) fm.findFragmentByTag("2");
        if (ktvFragment == null) {
            ktvFragment = new KTVFragmentjz();
        }
        fragmentList.add(ktvFragment);
    }


    private void getData() {
        // Strings come from the application context and are cached in fields for the title and
        // right-hand matching and for the success dialog.
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        executionModeSuccessful = MyApplication.context.getString(R.string.executionModeSuccessful);
        //场景名称
        movie = MyApplication.context.getString(R.string.movie);
        game = MyApplication.context.getString(R.string.game);
        KTV = MyApplication.context.getString(R.string.KTV);
        tv = MyApplication.context.getString(R.string.tv);

        enterTVMode = MyApplication.context.getString(R.string.enterTVMode);
        enterMovieMode = MyApplication.context.getString(R.string.enterMovieMode);
        enterGameMode = MyApplication.context.getString(R.string.enterGameMode);
        enterKTVMode = MyApplication.context.getString(R.string.enterKTVMode);


        //影音中控设备
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        //0是KTV 1是电视 2是电影 3是游戏
        mSceneValue = getIntent().getIntExtra("SceneValue", 0);
        //获取影音中控场景数据点bean
        getCinemaSceneDataPoint();
    }

    /**
     * 获取影音中控场景数据点bean
     */
    private void getCinemaSceneDataPoint() {
        if (mDevice != null) {
            // Not called when there is no device, so the bean stays null.
            cinemSceneDataPointBean = Tools.getCinemaSceneDataPointBean(mDevice.getProtocolid());
        }
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        center_parent = findViewById(R.id.center_parent);
        scene_name = (TextView) findViewById(R.id.scene_name);
        rightText = (TextView) findViewById(R.id.rightText);
        image_more_parent = findViewById(R.id.image_more_parent);

        content_frame_layout = (FrameLayout) findViewById(R.id.content_frame_layout);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.relativeLayout_back) {
            finish();
        } else if (i == R.id.center_parent) {
            //选择影音场景
            Intent intent = new Intent(YingYinZhongKongDetailsActivityjz.this, YingYinZhongKongSelectSceneDialogjz.class);
            // Passes the protocol id and the current title so the scene picker knows the device
            // and the current selection.
            intent.putExtra("ProtocolID", mDevice.getProtocolid());
            intent.putExtra("SelectSceneName", scene_name.getText().toString());
            startActivity(intent);
        } else if (i == R.id.image_more_parent) {
            //右上角切换
            //1. 获取场景名称
            if (scene_name != null) {
                String sceneName = scene_name.getText().toString();
                if (sceneName != null) {
                    //2. 点击右上角切换
                    if (sceneName.contains(movie)) {
                        //发送切换场景请求 1表示电影 下同
                        controlScene(1);
                    } else if (sceneName.contains(tv)) {
                        //发送切换场景请求 2表示电视 下同
                        controlScene(2);
                    } else if (sceneName.contains("K")) {
                        //发送切换场景请求 3表示KTV 下同
                        controlScene(3);
                    } else if (sceneName.contains("k")) {
                        //发送切换场景请求 3表示KTV 下同
                        controlScene(3);
                    } else if (sceneName.contains(game)) {
                        //发送切换场景请求 4表示游戏 下同
                        controlScene(4);
                    }
                }
            }
        }
    }


    /**
     * 控制影音中控
     *
     * @param modeType 模式：1表示电影 2表示电视 3表示KTV 4表示游戏
     */
    private void controlScene(int modeType) {
        // Sends nothing unless the data point bean and its id both exist. The id must be a decimal
        // integer string, or parseInt throws. The success dialog appears right after sending and
        // does not wait for any reply.
        if (cinemSceneDataPointBean != null) {
            String id = cinemSceneDataPointBean.getId();
            if (id != null) {
                int dpId = Integer.parseInt(id);
                //发送消息给host
                QueryDeviceDatajz queryDeviceDatajz = getQueryDevieData(mDevice.getDeviceid(), dpId, modeType);
                // gson is used here without being declared in this class.
                Log.e(TAG, "发送的消息" + gson.toJson(queryDeviceDatajz));
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
                //弹出提示 切换场景成功
                AlertDialog.Builder builder = new AlertDialog.Builder(YingYinZhongKongDetailsActivityjz.this);
                builder.setTitle(hint);
                builder.setMessage(executionModeSuccessful);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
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
     * Wraps the values in a devdpmsg object. For example, device 12, data point 5 and mode 1 give
     * devdpmsg with devid 12, dpid 5 and data 1, which gson then serialises.
     */
    private QueryDeviceDatajz getQueryDevieData(int deviceId, int dpId, Object data) {
        QueryDeviceDatajz queryDeviceDatajz = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceId);
        devdpmsgBean.setDpid(dpId);
        devdpmsgBean.setData(data);
        queryDeviceDatajz.setDevdpmsg(devdpmsgBean);
        return queryDeviceDatajz;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectYingYinSceneEvent(SelectYingYinSceneEventjz selectYingYinSceneEventjz) {
        // The title is updated first, so setTopRightText reads the new name. Each match hides all
        // fragments and then shows one, tested in the order TV, movie, K, k, game, with game
        // mapped to index 0. If nothing matches, the title changes but the visible fragment stays.
        if (selectYingYinSceneEventjz != null) {
            String mYingYinsceneName = selectYingYinSceneEventjz.getmYingYinsceneName();
            if (mYingYinsceneName != null) {
                scene_name.setText(mYingYinsceneName);
                if (mYingYinsceneName.contains(tv)) {
                    hidAllFragment();
                    showFragment(0);
                } else if (mYingYinsceneName.contains(movie)) {
                    hidAllFragment();
                    showFragment(1);
                } else if (mYingYinsceneName.contains("K")) {
                    hidAllFragment();
                    showFragment(2);
                } else if (mYingYinsceneName.contains("k")) {
                    hidAllFragment();
                    showFragment(2);
                } else if (mYingYinsceneName.contains(game)) {
                    hidAllFragment();
                    //游戏场景用电视的fragment
                    showFragment(0);
                }
                //设置右上角文字
                setTopRightText();
            }
        }
    }
}
