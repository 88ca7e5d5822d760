/*
 * Shows the current project's scenes two per row and lets the user create, edit, run, pin or
 * configure each one. getDowloadScene parses the project's scene JSON into sceneConfig.
 * setEmptySceneVisibility and setSceneRecyclerView then rebuild the screen from it, in that order,
 * on every resume and every RefreshSceneEventjz. Running a scene records where the tile sits,
 * opens a confirm screen with request code 333, and on an OK result replays the tile in a cover
 * dialog before a success dialog. Replies from the Mibee listener and RabbitMQ events both reach
 * handler as message 2, and the handler also times dialog dismissal.
 */
package com.mitanex.wy.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.customjz.CircleProgressjz;
import com.mitanex.wy.dialogjz.MakeSureOpenSceneDialogjz;
import com.mitanex.wy.entityjz.host.SetTopScenejz;
import com.mitanex.wy.entityjz.mibee.PerformScenejz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.SceneRoomDatajz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.RefreshSceneEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.scene.add_scene.SceneDetailsActivityjz;
import com.mitanex.wy.scene.edit_scene.EditSceneActivityjz;
import com.mitanex.wy.scene.edit_scene.SceneAdvancedSetupActivityjz;
import com.mitanex.wy.utiljz.DisplayUtil;
import com.mitanex.wy.utiljz.PerformSceneSuccessfulDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景
 */

public class SceneFragmentjz extends Fragment implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    /**
     * Shared by set_top_scene, getDowloadScene, mGetCurrentPorfileBean and the run-scene click
     * handlers for all JSON conversion.
     */
    private Gson gson = new Gson();
    /**
     * Parsed scene configuration read by every view-building method. It starts as an empty object
     * and keeps its last value when the project or its scene text is null. It becomes null when
     * parsing fails, which is why its readers check it for null.
     */
    private DownloadScenejz sceneConfig = new DownloadScenejz();
    /**
     * Filled by getData with the profile list it indexes into.
     */
    List<DownloadScenejz.PorfileBean> porfileBeanList;
    int mCurrentSceneId = -1;
    /**
     * Index passed to mGetCurrentPorfileBean when the ShowDialog view is clicked; a refresh event
     * resets it to 0.
     */
    private int mCurrentIndex = 0;
    View mShowDialog;
    View mDialogView;
    /**
     * Loading dialog built in onCreate, shown when the page becomes visible and dismissed by
     * handler message 0 two seconds later. onDestroy nulls it, so later handler messages and
     * visibility changes skip it.
     */
    Dialog dialog;
    boolean isnow=false;
    ListView mSceneRoomListView;
    private MyAdapter myAdapter = null;
    private String more;
    private String TAG = "SceneFragment";
    /**
     * Created lazily on the first success and then reused, and it is shown only when not already
     * showing, so repeated successes never stack dialogs.
     */
    private Dialog mPerformSceneSuccessfulDialog = null;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isnow=true;
            if(dialog!=null){
                dialog.show();
                handler.sendEmptyMessageDelayed(0,2000L);
            }
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The loading dialog is built once per fragment instance, before any view exists, so
        // setUserVisibleHint and onResume can show and dismiss it without rebuilding it; a touch
        // outside does not close it.
        super.onCreate(savedInstanceState);
        dialog = new Dialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        mDialogView = View.inflate(getContext(), R.layout.dialog_loading, null);
        dialog.setContentView(mDialogView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because onViewCreated runs again whenever the view is recreated while the same
        // fragment instance lives on, and EventBus refuses to register one subscriber twice.
        // onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Label of the trailing add-scene tile that get_scene_item_data_list appends.
        more = MyApplication.context.getString(R.string.more);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views found here are kept in fields that setEmptySceneVisibility,
        // setSceneRecyclerView and onClick use, so this must run before onResume touches them.
        View view = inflater.inflate(R.layout.fragment_scene, null);
        mSceneRoomListView = view.findViewById(R.id.SceneRoomListView);
        mShowDialog=view.findViewById(R.id.ShowDialog);
        mShowDialog.setOnClickListener(this);
        add_scene_parent=view.findViewById(R.id.add_scene_parent);
        add_scene_parent.setOnClickListener(this);
        no_scene=view.findViewById(R.id.no_scene);
        have_scene=view.findViewById(R.id.have_scene);
        return view;
    }
    /**
     * Pins a scene by sending a db_sceneTopping request that carries the scene id over MQClient.
     * Nothing comes back here; the reply arrives later as handler message 2, which matches it on
     * the db_sceneTopping and ok substrings.
     */
    private void set_top_scene(int id){
        SetTopScenejz setTopScenejz=new SetTopScenejz();
        SetTopScenejz.DbSceneToppingBean dbSceneToppingBean=new SetTopScenejz.DbSceneToppingBean();
        dbSceneToppingBean.setSceneid(id);
        setTopScenejz.setDb_sceneTopping(dbSceneToppingBean);
        MQClient.getInstance().sendMessage(gson.toJson(setTopScenejz));

    }
    Dialog cover_view_dialog=null;
    /**
     * Records where the tapped icon and label sit in the window, plus the label's text, colour,
     * size and dimensions, so the cover dialog in onActivityResult can draw a copy at the same
     * spot once the confirm screen returns. Both y values are shifted up by a brand-dependent
     * offset: if dip2px gives 72 for 24, an icon at window y 500 is stored at y 428.
     */
    private Bean getBean(ImageView image_view,TextView textview) {
        Bean bean=new Bean();
        int image_loca[] = new int[2];
        image_view.getLocationInWindow(image_loca);
        int text_loca[] = new int[2];
        textview.getLocationInWindow(text_loca);
        float textsize=textview.getTextSize();//获得文字的大小，单位是像素
        int textcolor=textview.getCurrentTextColor();//获得文字颜色
        bean.setImage_x(image_loca[0]);
        // 按手机品牌调整纵向偏移
        String model = Build.BRAND;
        Log.e("SceneFragment",model);
        // Build.BRAND is matched exactly and with case against OPPO and ViVO; both take 62 dp
        // instead of the default 24 dp.
        float set = DisplayUtil.dip2px(MyApplication.context, 24);
        if (model.equals("OPPO")){
            set = DisplayUtil.dip2px(MyApplication.context, 62);
        }else if (model.equals("ViVO")){
            set = DisplayUtil.dip2px(MyApplication.context, 62);
        }

        bean.setImage_y(image_loca[1]-set);
        // The stored image id is ic_1000 regardless of the tile's own icon, so the cover shows
        // that picture whichever scene was run.
        bean.setImage_id(R.mipmap.ic_1000);
        bean.setImage_with(image_view.getWidth());
        // Height is taken from the icon's width, so the copy drawn in the cover is square.
        bean.setImage_heigh(image_view.getWidth());
        bean.setText_x(text_loca[0]);
        // Only the text y is truncated to int; image_y stays a float.
        bean.setText_y((int) (text_loca[1]-set));
        Log.e("Test1Activity","x"+text_loca[0]);
        Log.e("Test1Activity","y"+text_loca[1]);
        bean.setText_stringg(textview.getText().toString());
        bean.setText_color(textview.getCurrentTextColor());
        bean.setText_size(textview.getTextSize());
        bean.setText_with(textview.getWidth());
        bean.setText_heigh(textview.getHeight());
        return bean;
    }
    /**
     * Serializable so it can travel as the Bean extra to MakeSureOpenSceneDialogjz and be read
     * back from the result Intent in onActivityResult. Positions are window pixels after the brand
     * offset; sizes are pixels.
     */
    public static class Bean implements Serializable {
        float image_x;
        float image_y;
        int image_id;
        float image_with;
        float image_heigh;
        int text_x;
        int text_y;
        float text_with;
        float  text_heigh;
        String text_stringg;
        float  text_size;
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

        public int getImage_id() {
            return image_id;
        }

        public void setImage_id(int image_id) {
            this.image_id = image_id;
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
     * Turns the flat scene list into rows of two for the adapter. A non-empty input first gets an
     * add-scene entry with scene id 999 and icon 999 appended. That changes the list passed in,
     * but get_scene_list hands over a fresh copy, so sceneConfig is untouched. With 3 scenes plus
     * that entry, 4 entries make 2 full rows. With 4 scenes, 5 entries make 3 rows, the last with
     * a null right slot. A null or empty input gives no rows.
     */
    private List<SceneItemData> get_scene_item_data_list(List<DownloadScenejz.PorfileBean> scene_bean_list){
        if (scene_bean_list!=null&&scene_bean_list.size()>0){
            DownloadScenejz.PorfileBean porfileBean=new DownloadScenejz.PorfileBean();
            porfileBean.setScenename(more);
            porfileBean.setSceneid(999);
            porfileBean.setIcon(999);
            scene_bean_list.add(porfileBean);
        }
        List<SceneItemData> list=new ArrayList<>();

        if (scene_bean_list!=null){
            // Size divided by 2, rounded up by the odd check below.
            int par_size=scene_bean_list.size()/2;
            if ((scene_bean_list.size()%2)!=0){
                par_size++;
            }
            for (int i=0;i<par_size;i++){
                list.add(new SceneItemData());
            }
            for (int i=0;i<list.size();i++){
                SceneItemData item=list.get(i);
                if ((i*2)<scene_bean_list.size()){
                    item.setLeft_scene(scene_bean_list.get(i*2));
                }else {
                    item.setLeft_scene(null);
                }
                if ((i*2+1)<scene_bean_list.size()){
                    item.setRight_scene(scene_bean_list.get(i*2+1));
                }else {
                    item.setRight_scene(null);
                }
            }
        }
        return list;
    }
    /**
     * Returns a new list, empty when sceneConfig or its profile list is null, so callers may add
     * to it freely.
     */
    private List<DownloadScenejz.PorfileBean> get_scene_list() {
        List<DownloadScenejz.PorfileBean> list=new ArrayList<>();
        if (sceneConfig!=null){
            if (sceneConfig.getPorfile()!=null){
                list.addAll(sceneConfig.getPorfile());
            }
        }
        return list;
    }
    @Override
    public void onResume() {
        super.onResume();
        getDowloadScene();
        setEmptySceneVisibility();
        setSceneRecyclerView();
        handler.sendEmptyMessageDelayed(0,2000L);
    }

    View add_scene_parent;
    View no_scene;
    View have_scene;
    /**
     * 根据场景个数判断处理VIew现实
     */
    private void setEmptySceneVisibility() {
        // Starts from the no-scene state, so a null sceneConfig or a null or empty profile list
        // leaves no_scene shown; only a list with at least one entry swaps to have_scene.
        no_scene.setVisibility(View.VISIBLE);
        have_scene.setVisibility(View.GONE);
        if (sceneConfig!=null) {
            if (sceneConfig.getPorfile()!=null) {
                if (sceneConfig.getPorfile().size() > 0) {
                    have_scene.setVisibility(View.VISIBLE);
                    no_scene.setVisibility(View.GONE);
                    Log.e(TAG, "sceneConfig.getPorfile().size()" + sceneConfig.getPorfile().size());
                } else {
                    Log.e(TAG, "sceneConfig.getPorfile().size()" + sceneConfig.getPorfile().size());
                }
            }else {
                Log.e(TAG,"sceneConfig为空");
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshSceneEvent(RefreshSceneEventjz event) {
        Log.e(TAG,"接受到刷新场景的指令");
        // Resetting the index makes the ShowDialog view describe the first scene again after a
        // refresh.
        mCurrentIndex = 0;
        getDowloadScene();
        setEmptySceneVisibility();
        setSceneRecyclerView();
    }

    /**
     * Builds the adapter once; afterwards it clears and refills the adapter's own list and calls
     * notifyDataSetChanged, so the ListView keeps the same adapter. Clearing in place relies on
     * that list being the ArrayList built by get_scene_item_data_list.
     */
    private void setSceneRecyclerView() {
        List<SceneItemData> item_data_list=get_scene_item_data_list(get_scene_list());
        if (myAdapter==null){
            myAdapter = new MyAdapter(item_data_list);
            mSceneRoomListView.setAdapter(myAdapter);
        }else {
            if (myAdapter.getList()!=null){
                myAdapter.getList().clear();
                myAdapter.getList().addAll(item_data_list);
                myAdapter.notifyDataSetChanged();
            }else {
                myAdapter.setList(item_data_list);
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces sceneConfig with a fresh parse of the current project's scene text. A null project
     * or null text leaves the previous value in place; any parsing exception sets it to null,
     * which the view methods treat as having no scenes.
     */
    public void getDowloadScene() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            String SceneText = project.getScenetext();
            if (SceneText != null) {
                try {
                    sceneConfig = gson.fromJson(SceneText, DownloadScenejz.class);
                } catch (Exception e) {
                    sceneConfig = null;
                }

            }
        }
    }

    /**
     * Filters copies of the device lists of the floors returned by getFloors(), leaving out each
     * device whose id is not in the scene's device list. It then builds one entry per room that
     * still has devices. Any
     * exception, such as a null project, an index out of range or a null nested list, is caught
     * and logged. In that case the entries collected so far are returned.
     */
    public List<SceneRoomDatajz> getData(int index) {
        // Filled in floor, then room order, and returned as is when an exception ends the walk
        // early.
        List<SceneRoomDatajz> data = new ArrayList<>();
        try {
            // 当前项目的楼层列表
            List<ProjectListResponse.Floor> floors = MyApplication.getInstances().getProject().getFloors();
            porfileBeanList = sceneConfig.getPorfile();
            DownloadScenejz.PorfileBean bean = porfileBeanList.get(index);
            List<DownloadScenejz.PorfileBean.DevlistBean> dovlistBean = bean.getDevlist();// 需要执行的场景的 设备列表
            // Keyed by object identity, so each Function maps to its own filtered copy even if two
            // instances were equal by equals; the second pass looks them up with the same
            // instances.
            Map<ProjectListResponse.Function, List<ProjectListResponse.Device>> kept = new IdentityHashMap<>();
            // 移除不在该场景设备列表中的设备
            for (ProjectListResponse.Floor floor : floors) {                                 // 第一层“楼层“
                List<ProjectListResponse.Room> rooms = floor.getRooms();                     // 第二层”房间“
                for (ProjectListResponse.Room room : rooms) {
                    List<ProjectListResponse.Function> functions = room.getFunctions();       // 第三层”功能“
                    for (ProjectListResponse.Function function : functions) {
                        // Filtering works on a copy, so the project's own device lists stay
                        // unchanged.
                        List<ProjectListResponse.Device> devices = new ArrayList<>(function.getDevices());      // 第四层“设备集合"
                        Iterator<ProjectListResponse.Device> it = devices.iterator();
                        while (it.hasNext()) {
                            ProjectListResponse.Device device = it.next();
                            int device_id = device.getDeviceid(); // 第四层 device.getDeviceid 方法
                            // A device survives only when its id appears among the scene's devlist
                            // ids.
                            boolean b = mPanDuanCunZai(device_id, dovlistBean);
                            if (!b) {
                                it.remove();
                            }
                        }
                        kept.put(function, devices);
                    }
                }
            }

            // Second pass: rebuilds each room's functions from the filtered copies. getFunction
            // then derives types from the remaining devices, and a room is added only when at
            // least one of them has a recognised type.
            for (int i = 0; i < floors.size(); i++) {
                ProjectListResponse.Floor floor = floors.get(i);
                if (floor != null) {
                    String floor_name = floor.getFloorname();
                    List<ProjectListResponse.Room> rooms = floor.getRooms();
                    if (rooms != null) {
                        for (int j = 0; j < rooms.size(); j++) {
                            ProjectListResponse.Room room = rooms.get(j);
                            if (room != null) {
                                String room_name = room.getRoomname();
                                List<ProjectListResponse.Function> functions = room.getFunctions();
                                if (functions != null) {
                                    List<ProjectListResponse.Function> filtered = new ArrayList<>();
                                    for (ProjectListResponse.Function function : functions) {
                                        if (function != null) {
                                            ProjectListResponse.Function copy = new ProjectListResponse.Function();
                                            // Returns the list stored for this same instance in
                                            // the first pass; a Function that is absent from the
                                            // map gets null devices, which getFunction skips.
                                            copy.setDevices(kept.get(function));
                                            filtered.add(copy);
                                        }
                                    }
                                    List<ProjectListResponse.Function> function_types=getFunction(filtered);
                                    if(function_types.size()>0){
                                        SceneRoomDatajz sceneRoomData = new SceneRoomDatajz();
                                        sceneRoomData.setFloorname(floor_name);
                                        sceneRoomData.setRoomnma(room_name);
                                        sceneRoomData.setFunctions(function_types);
                                        data.add(sceneRoomData);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Flattens the devices of all given functions and emits one Function per device with a
     * recognised type, each carrying only that type. Types are not merged: a room with two
     * lighting devices and one curtain yields lighting, lighting, curtain. Devices of any other
     * type are skipped, and a null type throws, which getData catches.
     */
    private List<ProjectListResponse.Function> getFunction(List<ProjectListResponse.Function>  list){
        List<ProjectListResponse.Function> fuction_list = new ArrayList<>();// 第三层”功能“
        List<ProjectListResponse.Device> device_list = new ArrayList<>();// 第四层“设备集合"
        for (int i=0;i<list.size();i++) {
            ProjectListResponse.Function function = list.get(i);// 第三层”功能“
            if (function != null) {
                if (function.getDevices() != null) {
                    if (function.getDevices().size() > 0) {
                        device_list.addAll(function.getDevices());
                    }
                }
            }
        }
        // With no devices at all the result is empty, which makes getData drop the room.
        if (device_list.size()>0){
            // 每个设备按类型生成一个功能项
            for (ProjectListResponse.Device device:device_list){
                if (device.getType().equals("aricondition")){
                    fuction_list.add(getFunction("aricondition"));
                }else if(device.getType().equals("heating")){
                    // 辐射地暖
                    fuction_list.add(getFunction("heating"));
                }else if(device.getType().equals("freshair")){
                    // 新风系统
                    fuction_list.add(getFunction("freshair"));
                }else if(device.getType().equals("lighting")){
                    // 灯光
                    fuction_list.add(getFunction("lighting"));
                }else if(device.getType().equals("curtain")){
                    // 窗帘
                    fuction_list.add(getFunction("curtain"));
                }else if(device.getType().equals("smartlock")){
                    // 智能锁
                    fuction_list.add(getFunction("smartlock"));
                }else if(device.getType().equals("multimedia")){
                    // 影音娱乐
                    fuction_list.add(getFunction("multimedia"));
                }else if(device.getType().equals("airsensor")){
                    // 空气传感器
                    fuction_list.add(getFunction("airsensor"));
                }else if(device.getType().equals("security")){
                    // 安防
                    fuction_list.add(getFunction("security"));
                }else if(device.getType().equals("dehumi")){
                    // 除湿机
                    fuction_list.add(getFunction("dehumi"));
                }
            }
        }

        return fuction_list;
    }
    /**
     * Creates a Function carrying only the type string; its device list is left unset.
     */
    private ProjectListResponse.Function getFunction(String type){
        ProjectListResponse.Function function=new ProjectListResponse.Function();
        function.setType(type);
        return function;
    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // The Mibee client may call this off the main thread; posting message 2 hands the reply
        // string to the handler's thread, where it is checked for a pin confirmation.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    /**
     * Linear search of the scene's device list for the id, skipping null entries; a null list
     * throws, which getData catches.
     */
    private boolean mPanDuanCunZai(int device, List<DownloadScenejz.PorfileBean.DevlistBean> dovlistBean) {
        boolean b = false;
        for (DownloadScenejz.PorfileBean.DevlistBean bean : dovlistBean) {
            if (bean != null) {
                if (device == bean.getDevid()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            // Nulling the field makes later message 0 and visibility changes skip the dialog.
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // ShowDialog opens the detail screen for the scene at mCurrentIndex, which receives null
        // when no scene text exists or the index is past the list. add_scene_parent opens the
        // create screen with SceneID -1.
        switch (v.getId()){
            case R.id.ShowDialog:
                Intent intent=new Intent(getContext(), SceneFragmentMessageDialogjz.class);
                intent.putExtra("PorfileBean",mGetCurrentPorfileBean(mCurrentIndex));
                startActivity(intent);
                isnow=false;
                break;
            case R.id.add_scene_parent:
                Intent intent_detail = new Intent(getContext(), SceneDetailsActivityjz.class);
                intent_detail.putExtra("Type", "Create");
                intent_detail.putExtra("SceneID", -1);
                startActivity(intent_detail);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the confirm screen started with request code 333, and only when it returns
        // RESULT_OK with ok set to yes. The full-screen translucent cover places the copied icon,
        // label and a progress ring at the positions getBean stored. Message 1 after 2500 ms
        // closes it and shows the success dialog.
        if (requestCode==333&&resultCode== Activity.RESULT_OK){
            isnow=true;
            if (data!=null){
                String ok=data.getStringExtra("ok");
                String command=data.getStringExtra("Command");
                Bean bean= (Bean) data.getSerializableExtra("Bean");
                if (ok!=null&&ok.equals("yes")) {
                    cover_view_dialog = new Dialog(getContext());
                    View cover_view = View.inflate(getContext(), R.layout.scene_cover_activity, null);
                    cover_view_dialog.setContentView(cover_view);
                    // Set on the window attributes before show, so the cover opens at full screen
                    // size.
                    cover_view_dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    cover_view_dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    cover_view_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                    ImageView test_image= (ImageView) cover_view.findViewById(R.id.test_image);
                    TextView test_text= (TextView) cover_view.findViewById(R.id.test_text);
                    CircleProgressjz circle_progress_bar3= (CircleProgressjz) cover_view.findViewById(R.id.circle_progress_bar3);
                    test_image.setX(bean.getImage_x());
                    test_image.setY(bean.getImage_y());
                    test_image.setImageResource(bean.getImage_id());
                    test_image.setLayoutParams(new RelativeLayout.LayoutParams((int)bean.getImage_with(), (int)bean.getImage_heigh()));
                    test_text.setX(bean.getText_x());
                    test_text.setY(bean.getText_y());
                    test_text.setTextColor(bean.getText_color());
                    test_text.setText(bean.getText_stringg());
                    test_text.setLayoutParams(new RelativeLayout.LayoutParams((int)bean.getText_with(),((int)bean.getText_heigh())));
                    // The ring is shifted 4 px right of the icon and made 3 dp smaller than the
                    // icon width in both directions: for a 150 px icon and dip2px returning 9, it
                    // is 141 px square.
                    circle_progress_bar3.setX(bean.getImage_x()+4);
                    circle_progress_bar3.setY(bean.getImage_y());
                    int z_with=DisplayUtil.dip2px(MyApplication.context, 3);
                    circle_progress_bar3.setLayoutParams( new RelativeLayout.LayoutParams( (int)bean.getImage_with()-z_with, (int)bean.getImage_with()-z_with));
                    cover_view_dialog.show();
                    handler.sendEmptyMessageDelayed(1,2500L);
                }
            }

        }

    }
    /**
     * Parses the project's scene text again instead of using sceneConfig. It returns the profile
     * at index, or null when the text, the parsed object or the list is null, the list is empty,
     * or index is past its end.
     */
    private DownloadScenejz.PorfileBean mGetCurrentPorfileBean(int index){
        String scene=MyApplication.getInstances().getProject().getScenetext();
        if (scene!=null){
            DownloadScenejz downloadScene=gson.fromJson(scene, DownloadScenejz.class);
            if (downloadScene!=null){
                List<DownloadScenejz.PorfileBean> porfileBeanList=downloadScene.getPorfile();
                if (porfileBeanList!=null&&porfileBeanList.size()>0){
                    if (index<porfileBeanList.size()){
                        return porfileBeanList.get(index);
                    }
                }
            }
        }
       return null;
    }
    /**
     * 场景执行成功显示提示 弹框
     */
    private void showPerformSceneSuccessfulDialog() {
        if (mPerformSceneSuccessfulDialog == null){
            // Needs getActivity at first use; if the util returns null nothing is shown and the
            // next call tries again.
            mPerformSceneSuccessfulDialog = PerformSceneSuccessfulDialogUtils.getDialog(getActivity());
        }
        if (mPerformSceneSuccessfulDialog != null && !mPerformSceneSuccessfulDialog.isShowing()){
            mPerformSceneSuccessfulDialog.show();
        }
    }

    /**
     * 取消场景执行成功提示 弹框
     */
    private void cancelPerformSceneSuccessfulDialog() {
        if (mPerformSceneSuccessfulDialog != null && mPerformSceneSuccessfulDialog.isShowing()){
            mPerformSceneSuccessfulDialog.dismiss();
        }
    }
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * fragment. Codes: 0 closes the loading dialog, 1 ends the cover animation and shows success,
     * 2 inspects a reply string, and 3 closes the success dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (msg.what == 1) {
                if ( cover_view_dialog!=null){
                    cover_view_dialog.dismiss();
                }
                showPerformSceneSuccessfulDialog();
                // Message 3 closes the success dialog two seconds after it appears.
                handler.sendEmptyMessageDelayed(3, 2000L);
            } else if(msg.what == 2){
                String message = (String) msg.obj;
                // A reply counts as a pin confirmation only when it contains both the
                // db_sceneTopping and ok substrings; every other reply is ignored here.
                if (message.contains("db_sceneTopping") && message.contains("ok")) {
                    MainActivity.downloadScene();
                    // 设置顶置场景，刷新后显示
                    showPerformSceneSuccessfulDialog();
                    handler.sendEmptyMessageDelayed(3, 2000L);
                }
            } else if(msg.what == 3){
                cancelPerformSceneSuccessfulDialog();
            }
        }
    };
    /**
     * 使用Eventbus获取rabbitMQ的消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {

        // Same message 2 path as onMessageResponseListener, so replies from either channel are
        // handled the same way.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = messageEvent.getMessage();
        handler.sendMessage(message);
    }
    /**
     * Serves SceneItemData rows; getList exposes the live list that setSceneRecyclerView clears
     * and refills.
     */
    public class MyAdapter extends BaseAdapter {
        List<SceneItemData> list;

        public MyAdapter(List<SceneItemData> list) {
            this.list = list;
        }

        public List<SceneItemData> getList() {
            return list;
        }

        public void setList(List<SceneItemData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and binds new listeners that capture this row's data,
            // so nothing carries over from convertView.
            SceneItemData current_scene_data = list.get(position);
            View view = View.inflate(getContext(), R.layout.new_scene_layout, null);
            if (current_scene_data.getLeft_scene() != null) {
                View left_parent = view.findViewById(R.id.left_parent);
                left_parent.setVisibility(View.VISIBLE);
                TextView left_scene_name = (TextView) view.findViewById(R.id.left_scene_name);
                left_scene_name.setText(current_scene_data.getLeft_scene().getScenename());

                ImageView left_scene_image = (ImageView) view.findViewById(R.id.left_scene_image);
                // Icon codes 1000 to 1007 pick the image with the same number, and 999, the
                // add-scene entry, picks ic_1008; any other code keeps the layout's default image.
                switch (current_scene_data.getLeft_scene().getIcon()) {
                    case 999:
                        left_scene_image.setImageResource(R.mipmap.ic_1008);
                        break;
                    case 1000:
                        left_scene_image.setImageResource(R.mipmap.ic_1000);
                        break;
                    case 1001:
                        left_scene_image.setImageResource(R.mipmap.ic_1001);
                        break;
                    case 1002:
                        left_scene_image.setImageResource(R.mipmap.ic_1002);
                        break;
                    case 1003:
                        left_scene_image.setImageResource(R.mipmap.ic_1003);
                        break;
                    case 1004:
                        left_scene_image.setImageResource(R.mipmap.ic_1004);
                        break;
                    case 1005:
                        left_scene_image.setImageResource(R.mipmap.ic_1005);
                        break;
                    case 1006:
                        left_scene_image.setImageResource(R.mipmap.ic_1006);
                        break;
                    case 1007:
                        left_scene_image.setImageResource(R.mipmap.ic_1007);
                        break;
                }
                // On the left side the listener sits on the icon itself.
                left_scene_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add-scene entry opens the create screen with only the Type extra;
                        // every real scene opens a bottom-anchored action dialog instead.
                        if (current_scene_data.getLeft_scene().getSceneid() == 999) {
                            Intent intent_detail = new Intent(getContext(), SceneDetailsActivityjz.class);
                            intent_detail.putExtra("Type", "Create");
                            startActivity(intent_detail);
                        } else {
                            Dialog dialog = new Dialog(getContext());
                            View dialog_view = View.inflate(getContext(), R.layout.activity_scene_dialog, null);
                            dialog.setContentView(dialog_view);
                            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                            dialog.getWindow().setWindowAnimations(R.style.dialog_animation_style);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            View edit_scene = dialog.getWindow().findViewById(R.id.edit_scene);
                            edit_scene.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The scene reaches the editor through a static setter called
                                    // before the activity starts, not through the Intent.
                                    EditSceneActivityjz.setPorfileBean(current_scene_data.getLeft_scene());
                                    startActivity(new Intent(getContext(), EditSceneActivityjz.class));
                                    dialog.dismiss();
                                }
                            });
                            // 执行场景
                            View start_scene = dialog.getWindow().findViewById(R.id.start_scene);
                            start_scene.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   // Positions are captured before the dialog closes and the
                                   // confirm screen opens, while the tile is still laid out.
                                   Bean bean=getBean(left_scene_image,left_scene_name);
                                    PerformScenejz performSceneMibee = new PerformScenejz(current_scene_data.getLeft_scene().getSceneid());
                                    Intent intent = new Intent(getContext(), MakeSureOpenSceneDialogjz.class);
                                    intent.putExtra("Command", gson.toJson(performSceneMibee));
                                    intent.putExtra("Bean",bean);
                                    // Request code 333 is the one onActivityResult checks before
                                    // starting the cover animation.
                                    startActivityForResult(intent,333);
                                    isnow=false;
                                    dialog.dismiss();
                                }
                            });
                            View set_top_scene = dialog.getWindow().findViewById(R.id.set_top_scene);
                            set_top_scene.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirmation comes back later through handler message 2.
                                    set_top_scene(current_scene_data.getLeft_scene().getSceneid());
                                    dialog.dismiss();
                                }
                            });
                            View high_setting = dialog.getWindow().findViewById(R.id.high_setting);
                            high_setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownloadScenejz.PorfileBean profileBean = current_scene_data.getLeft_scene();
                                    startActivity(new Intent(getContext(), SceneAdvancedSetupActivityjz.class).putExtra("PorfileBean", profileBean));
                                    dialog.dismiss();
                                }
                            });
                            View cancel = dialog.getWindow().findViewById(R.id.cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            } else {
                View left_parent = view.findViewById(R.id.left_parent);
                // INVISIBLE rather than GONE keeps the empty slot's space, so a lone tile stays in
                // its column.
                left_parent.setVisibility(View.INVISIBLE);
            }
            if (current_scene_data.getRight_scene() != null) {
                View right_parent = view.findViewById(R.id.right_parent);
                right_parent.setVisibility(View.VISIBLE);
                TextView right_scene_name = (TextView) view.findViewById(R.id.right_scene_name);
                right_scene_name.setText(current_scene_data.getRight_scene().getScenename());
                ImageView right_scene_image = (ImageView) view.findViewById(R.id.right_scene_image);
                switch (current_scene_data.getRight_scene().getIcon()) {
                    case 999:
                        right_scene_image.setImageResource(R.mipmap.ic_1008);
                        break;
                    case 1000:
                        right_scene_image.setImageResource(R.mipmap.ic_1000);
                        break;
                    case 1001:
                        right_scene_image.setImageResource(R.mipmap.ic_1001);
                        break;
                    case 1002:
                        right_scene_image.setImageResource(R.mipmap.ic_1002);
                        break;
                    case 1003:
                        right_scene_image.setImageResource(R.mipmap.ic_1003);
                        break;
                    case 1004:
                        right_scene_image.setImageResource(R.mipmap.ic_1004);
                        break;
                    case 1005:
                        right_scene_image.setImageResource(R.mipmap.ic_1005);
                        break;
                    case 1006:
                        right_scene_image.setImageResource(R.mipmap.ic_1006);
                        break;
                    case 1007:
                        right_scene_image.setImageResource(R.mipmap.ic_1007);
                        break;
                }
                View right_parent_o = view.findViewById(R.id.right_parent);
                // On the right side the listener sits on the whole right_parent container, so a
                // tap anywhere on that tile reacts, unlike the left side.
                right_parent_o.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (current_scene_data.getRight_scene().getSceneid() == 999) {
                            Intent intent_detail = new Intent(getContext(), SceneDetailsActivityjz.class);
                            intent_detail.putExtra("Type", "Create");
                            startActivity(intent_detail);
                        } else {
                            Dialog dialog = new Dialog(getContext());
                            View dialog_view = View.inflate(getContext(), R.layout.activity_scene_dialog, null);
                            dialog.setContentView(dialog_view);
                            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                            dialog.getWindow().setWindowAnimations(R.style.dialog_animation_style);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            View edit_scene = dialog.getWindow().findViewById(R.id.edit_scene);
                            edit_scene.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditSceneActivityjz.setPorfileBean(current_scene_data.getRight_scene());
                                    startActivity(new Intent(getContext(), EditSceneActivityjz.class));
                                    dialog.dismiss();
                                }
                            });
                            // 执行场景
                            View start_scene = dialog.getWindow().findViewById(R.id.start_scene);
                            start_scene.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bean bean=getBean(right_scene_image,right_scene_name);
                                    PerformScenejz performSceneMibee = new PerformScenejz(current_scene_data.getRight_scene().getSceneid());
                                    Intent intent = new Intent(getContext(), MakeSureOpenSceneDialogjz.class);
                                    intent.putExtra("Command", gson.toJson(performSceneMibee));
                                    intent.putExtra("Bean",bean);
                                    startActivityForResult(intent,333);
                                    isnow=false;
                                    dialog.dismiss();
                                }
                            });
                            View set_top_scene = dialog.getWindow().findViewById(R.id.set_top_scene);
                            set_top_scene.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    set_top_scene(current_scene_data.getRight_scene().getSceneid());
                                    dialog.dismiss();
                                }
                            });
                            View high_setting = dialog.getWindow().findViewById(R.id.high_setting);
                            high_setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownloadScenejz.PorfileBean profileBean = current_scene_data.getRight_scene();
                                    startActivity(new Intent(getContext(), SceneAdvancedSetupActivityjz.class).putExtra("PorfileBean", profileBean));
                                    dialog.dismiss();
                                }
                            });
                            View cancel = dialog.getWindow().findViewById(R.id.cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            } else {
                View right_parent = view.findViewById(R.id.right_parent);
                right_parent.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * One list row: two scene slots, where null means the slot is hidden. They are filled by
     * get_scene_item_data_list.
     */
    public class SceneItemData {
        DownloadScenejz.PorfileBean left_scene = null;
        DownloadScenejz.PorfileBean right_scene = null;

        public DownloadScenejz.PorfileBean getLeft_scene() {
            return left_scene;
        }

        public void setLeft_scene(DownloadScenejz.PorfileBean left_scene) {
            this.left_scene = left_scene;
        }

        public DownloadScenejz.PorfileBean getRight_scene() {
            return right_scene;
        }

        public void setRight_scene(DownloadScenejz.PorfileBean right_scene) {
            this.right_scene = right_scene;
        }
    }
}
