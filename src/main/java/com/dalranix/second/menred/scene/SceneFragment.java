/*
 * Shows the current project's scenes as a two-column list and runs a scene when its icon is
 * tapped. The list comes from the project's scene text, which Gson parses into sceneConfig.
 * getDowloadScene must run before setEmptySceneVisibility and setSceneRecyclerView, because both
 * read sceneConfig. This happens on onResume and on each RefreshSceneEvent from EventBus. Tapping
 * an icon sends a PerformScene JSON through MQClient and records it in the history table. It then
 * plays a timed overlay and success dialog, which one Handler drives with message codes 0, 1 and
 * 3. A downloaded SceneConfig.json replaces the project's scene text and triggers the same
 * refresh.
 */
package com.dalranix.second.menred.scene;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.CircleProgress;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.GetSceneJsonFileResponse;
import com.dalranix.second.menred.entity.mibee.PerformScene;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQDownloadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshSceneEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.PerformSceneSuccessfulDialogUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the IMibeeClient listener callbacks, only onMessageResponseListener has a body. It forwards
 * the packet's message to the handler. onClick serves the add-scene button.
 */
public class SceneFragment extends Fragment implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {

    /**
     * One Gson instance handles all parsing and serializing here: scene text, PerformScene
     * requests and download responses.
     */
    private Gson gson = new Gson();
    ListView mSceneRoomListView;
    /**
     * Starts as an empty DownloadScene so the first render has something to read. getDowloadScene
     * replaces it, and sets it to null when parsing fails, so every reader null-checks it.
     */
    private DownloadScene sceneConfig = new DownloadScene();
    boolean isnow = false;

    /**
     * Shows the loading dialog each time the fragment becomes visible. Handler message 0, posted
     * here and from onResume, dismisses it. After onDestroy the dialog is null, and nothing is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isnow = true;
            if (dialog != null) {
                dialog.show();
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }

    /**
     * Loading dialog, built in onCreate and set to null in onDestroy. The null checks in
     * setUserVisibleHint and the handler rely on that so nothing shows after destruction.
     */
    Dialog dialog;
    View mDialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so setUserVisibleHint can show it before any
        // view exists.
        dialog = new Dialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        mDialogView = View.inflate(getContext(), R.layout.dialog_loading, null);
        dialog.setContentView(mDialogView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a second registration when the view is created again.
        // Unregistering happens only in onDestroy, not when the view is torn down.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅事件
        }
    }

    private MyAdapter myAdapter = null;

    View add_scene_rl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the views that setEmptySceneVisibility and setSceneRecyclerView use. Those
        // methods assume this has already run.
        View view = inflater.inflate(R.layout.fragment_scene, null);
        mSceneRoomListView = view.findViewById(R.id.SceneRoomListView);
        add_scene_rl = view.findViewById(R.id.add_scene_rl);
        add_scene_rl.setOnClickListener(this);
        no_scene = view.findViewById(R.id.no_scene);
        have_scene = view.findViewById(R.id.have_scene);
        return view;
    }
    /**
     * A null bean opens the editor with no SceneID extra, which is the add path from the add
     * button. A non-null bean passes that scene's id.
     */
    private void startAddOrEditActivity(DownloadScene.PorfileBean bean) {
        Intent intent = new Intent(getContext(), NSceneEditActivity.class);
        if (bean != null) {
            intent.putExtra("SceneID", bean.getSceneid());
        }
        startActivity(intent);
    }
    /**
     * Runs a scene and animates it. The request is recorded in history and sent, then a
     * full-screen dialog is shown that redraws the tapped icon and name at their on-screen
     * positions. After 1 second, handler message 1 swaps it for the success dialog.
     */
    private void turnOnScene(ImageView view, TextView textView, DownloadScene.PorfileBean bean) {
        // Geometry is captured from the list row before the overlay dialog appears, while the
        // tapped views are still laid out in the window.
        Bean tapped = getBean(view, textView);
        PerformScene scene = new PerformScene(bean.getSceneid());
        String json = gson.toJson(scene);
        // setHistoryScene reads the "shakeScene" field of this JSON as the scene id, so it takes
        // the same serialized request that is sent next.
        setHistoryScene(json);
        MQClient.getInstance().sendMessage(json);
        isnow = true;
        cover_view_dialog = new Dialog(getContext());
        View coverView = View.inflate(getContext(), R.layout.scene_cover_activity, null);
        cover_view_dialog.setContentView(coverView);
        // The window fills the screen so that absolute x/y values from getBean place the copies
        // over the original views.
        cover_view_dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        cover_view_dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        cover_view_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        ImageView cover_image = (ImageView) coverView.findViewById(R.id.test_image);
        ImageView scene_sos_image = coverView.findViewById(R.id.scene_sos_image);
        TextView cover_text = (TextView) coverView.findViewById(R.id.test_text);
        CircleProgress circle_progress_bar3 = (CircleProgress) coverView.findViewById(R.id.circle_progress_bar3);
        cover_image.setX(tapped.getImage_x());
        cover_image.setY(tapped.getImage_y());
        cover_image.setImageResource(NSceneEditActivity.setSceneIcon(bean.getIcon()));
        // Height comes from getImage_heigh, which getBean fills from the icon's width, so the copy
        // is square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) tapped.getImage_with(), (int) tapped.getImage_heigh());
        cover_image.setLayoutParams(layoutParams);
        String sos = bean.getSos();
        // The SOS badge shows only when sos is exactly "en". Null, empty or any other value hides
        // it, the same rule the list rows use.
        if (TextUtils.isEmpty(sos)) {
            scene_sos_image.setVisibility(View.GONE);
        } else if (sos.equals("en")) {
            scene_sos_image.setX(tapped.getImage_x());
            scene_sos_image.setY(tapped.getImage_y());
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) tapped.getImage_with(), (int) tapped.getImage_heigh());
            scene_sos_image.setLayoutParams(layoutParams1);
            scene_sos_image.setVisibility(View.VISIBLE);
        } else {
            scene_sos_image.setVisibility(View.GONE);
        }
        cover_text.setX(tapped.getText_x());
        cover_text.setY(tapped.getText_y());
        cover_text.setTextColor(tapped.getText_color());
        cover_text.setText(tapped.getText_stringg());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) tapped.getText_with(), (int) tapped.getText_heigh());
        cover_text.setLayoutParams(layoutParams2);
        // The progress ring sits 4 px right of the icon's left edge. It is a square whose side is
        // the icon width minus 3 dp, as converted by DisplayUtil.dip2px.
        circle_progress_bar3.setX(tapped.getImage_x() + 4);
        circle_progress_bar3.setY(tapped.getImage_y());
        int i = DisplayUtil.dip2px(MyApplication.context, 3);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) tapped.getImage_with() - i, (int) tapped.getImage_with() - i);
        circle_progress_bar3.setLayoutParams(layoutParams3);
        cover_view_dialog.show();
        // After 1000 ms, message 1 closes this overlay and starts the success-dialog phase.
        handler.sendEmptyMessageDelayed(1, 1000);
    }
    /**
     * Takes a snapshot of where the icon and label sit. Window coordinates have the status-bar
     * height subtracted, so they match the overlay's content area. Example: an icon at window y
     * 500 with a status bar of 72 px gives image_y 428. x is kept as is.
     */
    private Bean getBean(ImageView imageView, TextView textView) {
        int[] imageview_location = new int[2];
        imageView.getLocationInWindow(imageview_location);
        int[] textview_location = new int[2];
        textView.getLocationInWindow(textview_location);
        float textSize = textView.getTextSize();
        int textColor = textView.getCurrentTextColor();
        Bean bean = new Bean();
        bean.setImage_x(imageview_location[0]);
        Log.e("SceneFragment", Build.BRAND);
        int statusbarHeight = getStateBarHeight();
        bean.setImage_y((imageview_location[1] - statusbarHeight));
        bean.setImage_with(imageView.getWidth());
        bean.setImage_heigh(imageView.getWidth());
        bean.setText_x(textview_location[0]);
        bean.setText_y((textview_location[1] - statusbarHeight));
        Log.e("Test1Activity", "x" + textview_location[0]);
        Log.e("Test1Activity", "y" + textview_location[1]);
        bean.setText_stringg(textView.getText().toString());
        bean.setText_color(textView.getCurrentTextColor());
        bean.setText_size(textSize);
        bean.setText_with(textView.getWidth());
        bean.setText_heigh(textView.getHeight());
        return bean;
    }
    /**
     * Uses the top of the decor view's visible display frame as the status-bar height. This needs
     * the fragment attached to an activity, and it reads 0 when nothing is drawn above the window.
     */
    private int getStateBarHeight() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        LogTools.Logs(TAG, "" + statusBarHeight);
        return statusBarHeight;
    }
    /**
     * One list row holding up to two scenes. Left is filled on every row built from data. Right is
     * null only in the last row when the scene count is odd.
     */
    public class SceneItemData {
        DownloadScene.PorfileBean left_scene = null;
        DownloadScene.PorfileBean right_scene = null;

        public DownloadScene.PorfileBean getLeft_scene() {
            return left_scene;
        }

        public void setLeft_scene(DownloadScene.PorfileBean left_scene) {
            this.left_scene = left_scene;
        }

        public DownloadScene.PorfileBean getRight_scene() {
            return right_scene;
        }

        public void setRight_scene(DownloadScene.PorfileBean right_scene) {
            this.right_scene = right_scene;
        }
    }
    // 生成数据
    private List<SceneItemData> get_scene_item_data_list(List<DownloadScene.PorfileBean> beans) {
        // Pairs scenes into rows, with ceil(n/2) rows. Example: 5 scenes gives size 5/2=2, which
        // becomes 3 because 5%2 is 1. Row 2 gets left = index 4 and right = index 5, which is out
        // of range, so null. A null or empty input gives no rows.
        List<SceneItemData> list = new ArrayList<>();
        if (beans != null) {
            int size = beans.size() / 2;
            if (beans.size() % 2 == 0) {
            } else {
                size++;
            }
            for (int i = 0; i < size; i++) {
                SceneItemData itemData = new SceneItemData();
                list.add(itemData);
            }
            // Row i takes indexes 2i and 2i+1. The bound checks keep the odd last row from reading
            // past the end.
            for (int i = 0; i < list.size(); i++) {
                SceneItemData itemData = list.get(i);
                int index1 = 2 * i;
                if (index1 < beans.size()) {
                    itemData.setLeft_scene(beans.get(index1));
                } else {
                    itemData.setLeft_scene(null);
                }
                int index2 = 2 * i + 1;
                if (index2 < beans.size()) {
                    itemData.setRight_scene(beans.get(index2));
                } else {
                    itemData.setRight_scene(null);
                }
            }
        }
        return list;
    }

    /**
     * Returns a new list, empty when sceneConfig or its profile list is null, so callers never get
     * null.
     */
    private List<DownloadScene.PorfileBean> get_scene_list() {
        List<DownloadScene.PorfileBean> list = new ArrayList<>();
        if (sceneConfig != null) {
            if (sceneConfig.getPorfile() != null) {
                list.addAll(sceneConfig.getPorfile());
            }
        }
        return list;
    }

    private String TAG = "SceneFragment";


    /**
     * Binds each SceneItemData row to a layout with a left and a right scene cell. The list must
     * not be null, because getCount and getView use it directly.
     */
    public class MyAdapter extends BaseAdapter {
        List<SceneItemData> list;

        public List<SceneItemData> getList() {
            return list;
        }

        public MyAdapter(List<SceneItemData> list) {
            this.list = list;
        }

        public void setList(List<SceneItemData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final SceneItemData sceneItemData = list.get(i);
            // A fresh row is inflated on each call and the recycled view is ignored. Each row's
            // click listeners therefore always close over the current sceneItemData.
            View view1 = View.inflate(getContext(), R.layout.new_scene_layout, null);
            if (sceneItemData.getLeft_scene() != null) {
                view1.findViewById(R.id.left_parent).setVisibility(View.VISIBLE);
                final TextView left_scene_name = view1.findViewById(R.id.left_scene_name);
                left_scene_name.setText(sceneItemData.getLeft_scene().getScenename());
                final ImageView left_scene_image = view1.findViewById(R.id.left_scene_image);
                ImageView left_scene_sos = view1.findViewById(R.id.left_scene_sos);
                String sos = sceneItemData.getLeft_scene().getSos();
                if (TextUtils.isEmpty(sos)) {
                    left_scene_sos.setVisibility(View.GONE);
                } else if (sos.equals("en")) {
                    left_scene_sos.setVisibility(View.VISIBLE);
                } else {
                    left_scene_sos.setVisibility(View.GONE);
                }
                left_scene_image.setImageResource(NSceneEditActivity.setSceneIcon(sceneItemData.getLeft_scene().getIcon()));
                // The name area opens that scene in the editor. The icon, below, runs the scene.
                view1.findViewById(R.id.left_scene_name_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startAddOrEditActivity(sceneItemData.getLeft_scene());
                    }
                });
                left_scene_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        turnOnScene(left_scene_image, left_scene_name, sceneItemData.getLeft_scene());
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a lone left scene
                // keeps its column width.
                view1.findViewById(R.id.left_parent).setVisibility(View.INVISIBLE);
            }
            if (sceneItemData.getRight_scene() != null) {
                view1.findViewById(R.id.right_parent).setVisibility(View.VISIBLE);
                final TextView right_scene_name = view1.findViewById(R.id.right_scene_name);
                right_scene_name.setText(sceneItemData.getRight_scene().getScenename());
                ImageView right_scene_sos = view1.findViewById(R.id.right_scene_sos);
                String sos = sceneItemData.getRight_scene().getSos();
                if (TextUtils.isEmpty(sos)) {
                    right_scene_sos.setVisibility(View.GONE);
                } else if (sos.equals("en")) {
                    right_scene_sos.setVisibility(View.VISIBLE);
                } else {
                    right_scene_sos.setVisibility(View.GONE);
                }
                RelativeLayout right_image_rl = view1.findViewById(R.id.right_image_rl);
                final ImageView right_scene_image = view1.findViewById(R.id.right_scene_image);
                right_scene_image.setImageResource(NSceneEditActivity.setSceneIcon(sceneItemData.getRight_scene().getIcon()));
                view1.findViewById(R.id.right_scene_name_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startAddOrEditActivity(sceneItemData.getRight_scene());
                    }
                });
                right_scene_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        turnOnScene(right_scene_image, right_scene_name, sceneItemData.getRight_scene());
                    }
                });
            } else {
                view1.findViewById(R.id.right_parent).setVisibility(View.INVISIBLE);
            }
            return view1;
        }
    }


    // 获取数据
    @Override
    public void onResume() {
        // Reloads scene data, picks the empty or list state, and rebuilds rows in that order. The
        // loading dialog gets a dismiss scheduled 2 s later whether or not it is showing.
        super.onResume();
        getDowloadScene();
        setEmptySceneVisibility();
        setSceneRecyclerView();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    View no_scene, have_scene;
    /**
     * Defaults to the empty state and switches to the list only for a non-empty profile list. A
     * null sceneConfig or profile list leaves the empty view showing.
     */
    private void setEmptySceneVisibility() {
        no_scene.setVisibility(View.VISIBLE);
        have_scene.setVisibility(View.GONE);
        if (sceneConfig != null) {
            if (sceneConfig.getPorfile() != null) {
                if (sceneConfig.getPorfile().size() > 0) {
                    have_scene.setVisibility(View.VISIBLE);
                    no_scene.setVisibility(View.GONE);
                    Log.e(TAG, "sceneConfig.getPorfile().size()" + sceneConfig.getPorfile().size());
                } else {
                    Log.e(TAG, "sceneConfig.getPorfile().size()" + sceneConfig.getPorfile().size());
                }
            } else {
                Log.e(TAG, "sceneConfig为空");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshSceneEvent(RefreshSceneEvent event) {
        Log.e(TAG, "接受到刷新场景的指令");
        getDowloadScene();
        setEmptySceneVisibility();
        setSceneRecyclerView();
    }

    /**
     * The first call creates and attaches the adapter. Later calls refill its existing list in
     * place and notify, so the ListView keeps the same adapter.
     */
    private void setSceneRecyclerView() {
        List<SceneItemData> list = get_scene_item_data_list(get_scene_list());
        if (myAdapter == null) {
            myAdapter = new MyAdapter(list);
            mSceneRoomListView.setAdapter(myAdapter);
        } else {
            if (myAdapter.getList() != null) {
                // The adapter's list is always a list from get_scene_item_data_list that no other
                // code holds, so clearing it affects nothing else.
                myAdapter.getList().clear();
                myAdapter.getList().addAll(list);
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter.setList(list);
                myAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * With no project or a null scene text, sceneConfig keeps its previous value. Only a parse
     * exception sets it to null, and the refresh then shows the empty state.
     */
    public void getDowloadScene() {
        String scenetext = "";
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            scenetext = project.getScenetext();
            if (scenetext != null) {
                try {
                    sceneConfig = gson.fromJson(scenetext, DownloadScene.class);
                } catch (Exception e) {
                    sceneConfig = null;
                }
            }
        }
    }
    @Override
    public void onConnSuccessListener() {
    }
    @Override
    public void onConnFailListener() {
    }
    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket messagePacket) {
    }
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {
    }
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }
    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        // Hands the packet's message to the handler as code 2, so it is processed on the handler's
        // thread rather than the caller's.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = messagePacket.getMessage();
        handler.sendMessage(message);
    }
    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {
    }
    /**
     * Holds the geometry and style of a tapped icon/label pair, as read by getBean and used to
     * place the overlay copies. Widths, heights and the icon position are floats. The text
     * position is in whole pixels.
     */
    public static class Bean implements Serializable {
        int image_id;
        float image_x;
        float image_y;
        float image_with;
        float image_heigh;
        int text_x;
        int text_y;
        float text_with;
        float text_heigh;
        String text_stringg;
        float text_size;
        int text_color;

        public float getImage_x() {
            return image_x;
        }

        public void setImage_x(float image_x) {
            this.image_x = image_x;
        }

        public float getImage_y() {
            return image_y;
        }

        public void setImage_y(float image_y) {
            this.image_y = image_y;
        }

        public float getImage_with() {
            return image_with;
        }

        public void setImage_with(float image_with) {
            this.image_with = image_with;
        }

        public float getImage_heigh() {
            return image_heigh;
        }

        public void setImage_heigh(float image_heigh) {
            this.image_heigh = image_heigh;
        }


        public int getText_x() {
            return text_x;
        }

        public void setText_x(int text_x) {
            this.text_x = text_x;
        }

        public int getText_y() {
            return text_y;
        }

        public void setText_y(int text_y) {
            this.text_y = text_y;
        }

        public float getText_with() {
            return text_with;
        }

        public void setText_with(float text_with) {
            this.text_with = text_with;
        }

        public float getText_heigh() {
            return text_heigh;
        }

        public void setText_heigh(float text_heigh) {
            this.text_heigh = text_heigh;
        }

        public String getText_stringg() {
            return text_stringg;
        }

        public void setText_stringg(String text_stringg) {
            this.text_stringg = text_stringg;
        }

        public float getText_size() {
            return text_size;
        }

        public void setText_size(float text_size) {
            this.text_size = text_size;
        }

        public int getText_color() {
            return text_color;
        }

        public void setText_color(int text_color) {
            this.text_color = text_color;
        }
    }
    /**
     * The handler is bound to the looper of the thread that creates the fragment. Code 0 hides the
     * loading dialog. Code 1 hides the overlay, shows the success dialog and queues code 3 for 2 s
     * later, which hides it. A tap therefore gives a 1 s overlay followed by a 2 s confirmation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (dialog != null)
                    dialog.dismiss();
            } else if (msg.what == 1) {
                if (cover_view_dialog != null) {
                    cover_view_dialog.dismiss();
                }
                showPerformSceneSuccessfulDialog();
                handler.sendEmptyMessageDelayed(3, 2000);
            } else if (msg.what == 3) {
                cancelPerformSceneSuccessfulDialog();
            }
        }
    };
    /**
     * Replaced on each tap, so only the latest overlay can be dismissed by message 1 or onDestroy.
     */
    Dialog cover_view_dialog = null;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (cover_view_dialog != null) {
            cover_view_dialog.dismiss();
        }
        cancelPerformSceneSuccessfulDialog();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void onClick(View view) {
        // Only the add-scene button is routed here. Scene cells use their own anonymous listeners.
        switch (view.getId()) {
            case R.id.add_scene_rl:
                startAddOrEditActivity(null);
                break;
        }
    }
    /**
     * Looks up a scene by its position in a freshly parsed profile list, not by its scene id. An
     * index at or beyond the list size returns null. It needs a non-null project.
     */
    private DownloadScene.PorfileBean mGetCurrentPorfileBean(int sceneGroudId) {
        DownloadScene.PorfileBean porfileBean = null;
        String downloadSceneText = MyApplication.getInstances().getProject().getScenetext();
        if (downloadSceneText != null) {
            DownloadScene downloadScene = gson.fromJson(downloadSceneText, DownloadScene.class);
            if (downloadScene != null) {
                List<DownloadScene.PorfileBean> porfileBeans = downloadScene.getPorfile();
                if (porfileBeans != null && porfileBeans.size() > 0) {
                    if (sceneGroudId < porfileBeans.size()) {
                        porfileBean = porfileBeans.get(sceneGroudId);
                    }
                }
            }
        }
        return porfileBean;
    }
    private Dialog mPerformSceneSuccessfulDialog = null;
    /**
     * Creates the dialog once and reuses it. The isShowing check avoids showing it again while it
     * is already visible.
     */
    private void showPerformSceneSuccessfulDialog() {
        if (mPerformSceneSuccessfulDialog == null) {
            mPerformSceneSuccessfulDialog = PerformSceneSuccessfulDialogUtils.getDialog(getActivity());
        }
        if (mPerformSceneSuccessfulDialog != null) {
            if (!mPerformSceneSuccessfulDialog.isShowing()) {
                mPerformSceneSuccessfulDialog.show();
            }
        }
    }
    private void cancelPerformSceneSuccessfulDialog() {
        if (mPerformSceneSuccessfulDialog != null) {
            if (mPerformSceneSuccessfulDialog.isShowing()) {
                mPerformSceneSuccessfulDialog.dismiss();
            }
        }
    }
    /**
     * The gateway's SceneConfig.json (the reply to MainActivity.downloadScene) becomes the
     * project's scene text, and its version the stored scene version. Every screen that lists
     * scenes then reloads on RefreshSceneEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQJsonFileEvent(RabbitMQDownloadMessageEvent event) {
        String message = event.getMessage();
        // Only messages that name SceneConfig.json and contain no "error" text go on. Other
        // download replies are left alone here.
        if (message == null || message.contains("error") || !message.contains("SceneConfig.json")) {
            return;
        }
        GetSceneJsonFileResponse response = gson.fromJson(message, GetSceneJsonFileResponse.class);
        // A null response or a missing jsonfile gives null, so the update below is skipped.
        GetSceneJsonFileResponse.JsonFile jsonfile = response == null ? null : response.getJsonfile();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (jsonfile != null && jsonfile.getData() != null && project != null) {
            // The data object is turned back into JSON so it keeps the same scene-text format that
            // getDowloadScene and the history methods parse.
            project.setScenetext(gson.toJson(jsonfile.getData()));
            MyApplication.getInstances().setProject(project);
            SPUtils.setSceneVersion(MyApplication.context, jsonfile.getData().getResver());
            EventBus.getDefault().post(new RefreshSceneEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Keeps one history row per scene id in the current project. An existing row is updated in
     * place. Otherwise a new row is saved.
     */
    private void setHistoryScene(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString returns "" when the field is absent. Integer.parseInt then throws
            // NumberFormatException, which this JSONException catch does not handle.
            String shakeScene = jsonObject.optString("shakeScene");
            List<HistoryEquipmentDatabase> entities = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_type.eq("scene"),
                    HistoryEquipmentDatabaseDao.Properties.Device_id.eq(Integer.parseInt(shakeScene)),
                    HistoryEquipmentDatabaseDao.Properties.Project_inner_id.eq(SPUtils.getProjectId(MyApplication.context))
            ).build().list();
            if (entities != null && entities.size() > 0) {
                mUpdateData(entities.get(0), shakeScene);
            } else {
                mSaveData(shakeScene);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device id is reset first. Type, name, icon, time and project change only when a scene in
     * the current scene text has that id, and then update writes the whole entity back.
     */
    private void mUpdateData(HistoryEquipmentDatabase database, String scene) {
        database.setDevice_id(Integer.parseInt(scene));
        String sceneText = MyApplication.getInstances().getProject().getScenetext();
        // This expects the project to exist and its scene text to parse to a non-null
        // DownloadScene.
        DownloadScene downloadScene = gson.fromJson(sceneText, DownloadScene.class);
        List<DownloadScene.PorfileBean> sceneBeans = downloadScene.getPorfile();
        if (sceneBeans != null) {
            for (DownloadScene.PorfileBean bean : sceneBeans) {
                if (bean != null) {
                    if (Integer.parseInt(scene) == bean.getSceneid()) {
                        database.setDevice_type("scene");
                        database.setDevice_name(bean.getScenename());
                        database.setIcon(bean.getIcon());
                        database.setOperation_time(System.currentTimeMillis());
                        database.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
                    }
                }
            }
        }
        MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().update(database);
    }

    /**
     * Builds a new history row for the scene id. If no scene in the current scene text matches,
     * the saved row carries only its device id.
     */
    private void mSaveData(String scene) {
        HistoryEquipmentDatabase database = new HistoryEquipmentDatabase();
        database.setDevice_id(Integer.parseInt(scene));
        String sceneText = MyApplication.getInstances().getProject().getScenetext();
        DownloadScene downloadScene = gson.fromJson(sceneText, DownloadScene.class);
        List<DownloadScene.PorfileBean> sceneBeans = downloadScene.getPorfile();
        if (sceneBeans != null) {
            for (DownloadScene.PorfileBean bean : sceneBeans) {
                if (bean != null) {
                    if (Integer.parseInt(scene) == bean.getSceneid()) {
                        database.setDevice_type("scene");
                        database.setDevice_name(bean.getScenename());
                        database.setIcon(bean.getIcon());
                        database.setSos(bean.getSos());
                        database.setOperation_time(System.currentTimeMillis());
                        database.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
                    }
                }
            }
        }
        MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().save(database);
    }
}
