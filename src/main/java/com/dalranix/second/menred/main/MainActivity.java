/*
 * Hosts the four tabs and the home drawer, and opens the links to the server and gateway. onCreate
 * restores fragments by tag, shows tab 0, connects and starts the network-notice timer, while
 * onResume refreshes the unread count. The drawer grid reads and writes the project's history rows
 * in the local database and opens scenes or device screens from them. EventBus carries the unread
 * total out and the broker's log-off message in.
 */
package com.dalranix.second.menred.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.LongRunningService;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.my.MyFragment;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.mibee.PerformScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.shengbike.OnlineMusicFunctionActivity2;
import com.dalranix.second.menred.ui.activity.AirBoxDetailsActivity;
import com.dalranix.second.menred.ui.activity.AirSwitchDetailsActivity;
import com.dalranix.second.menred.ui.activity.ChuShiDetailsActivity;
import com.dalranix.second.menred.ui.activity.CurtainDetailsActivity;
import com.dalranix.second.menred.ui.activity.DiNuanDetailsActivity;
import com.dalranix.second.menred.ui.activity.DimmingColorDetailsActivity;
import com.dalranix.second.menred.ui.activity.DimmingColorTemperatureDetailsActivity;
import com.dalranix.second.menred.ui.activity.HeatPumpDetailsActivity;
import com.dalranix.second.menred.ui.activity.KongTiaoDetailsActivity;
import com.dalranix.second.menred.ui.activity.LightingDetailsActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgCenterDetailsActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgKongTiaoActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgRoomDetailsActivity2;
import com.dalranix.second.menred.ui.activity.MrdqlgRoomDetailsActivity3;
import com.dalranix.second.menred.ui.activity.SecurityDetailsActivity;
import com.dalranix.second.menred.ui.activity.SensorDetailsActivity;
import com.dalranix.second.menred.ui.activity.XinFengDetailsActivity;
import com.dalranix.second.menred.ui.activity.lock.LockDetailsActivity;
import com.dalranix.second.menred.ui.activity.music.ActivityMusicDetails;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.PerformSceneSuccessfulDialogUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.entity.GetNotReadMessageCountRequest;
import com.dalranix.second.menred.entity.GetNotReadMessageCountResponse;
import com.dalranix.second.menred.entity.response.LoginOff;
import com.dalranix.second.menred.event.RefreshNotReadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.TCPMibeeClient;
import com.dalranix.second.menred.room.NetNoticeTiming;
import com.dalranix.second.menred.room.RoomFragment;
import com.dalranix.second.menred.scene.SceneFragment;
import com.dalranix.second.menred.socketclient.MibeeMsg;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.fragment.DeviceFragment;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.SPUtils;
import com.google.gson.Gson;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;
import com.quavalor.BoxStateListener;
import com.quavalor.DrawerStateListener;
import com.quavalor.FiveActivityListener;
import com.quavalor.FiveAdapter;
import com.quavalor.FiveCallBack;
import com.quavalor.MYRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: a tab bar (home, devices, scenes, me) over one fragment container. Each tab's
 * fragment is created the first time its tab is chosen and kept while the screen lives.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NetNoticeTiming.RefreshNetNotice,
        DrawerStateListener, BoxStateListener, FiveActivityListener, FiveAdapter.GotoActivityListener {
    /**
     * Indexed like tabs; an entry stays null until its tab is first chosen, and each is added
     * under the tag "tab" + index.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Starts at -1 so the first select(0) is not skipped by its index == current check.
     */
    private int current = -1;
    private TextView netNotice;
    private NetNoticeTiming netNoticeTiming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_device),
                findViewById(R.id.tab_scene), findViewById(R.id.tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After a recreation the fragment manager still holds the added fragments, and finding
        // them by tag keeps select from adding a second copy.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // Must run before the home fragment is cast and given the drawer listener, since that
        // fragment may not exist until select creates it.
        select(0);
        ((RoomFragment) fragments[0]).setDrawerStateListener(this);
        netNotice = findViewById(R.id.net_notice);
        connectGateway();
        netNoticeTiming = new NetNoticeTiming(this, this);
        netNoticeTiming.startTiming();
        EventBus.getDefault().register(this);
    }

    /**
     * The cloud's "signed in elsewhere" message ({"logoff":{"msg":...}}, through the broker) closes
     * the open screens and goes back to sign-in, which shows the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // A cheap substring filter: any message without "logoff" is ignored before parsing.
        if (event.getMessage() == null || !event.getMessage().contains("logoff")) {
            return;
        }
        LoginOff loginOff = new Gson().fromJson(event.getMessage(), LoginOff.class);
        // Every other open screen is finished so back does not return to them, and this one
        // finishes itself after starting sign-in.
        List<Activity> activities = ActivityListUtil.getActivitiesByApplication(MyApplication.getInstances());
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null && activity != this) {
                    activity.finish();
                }
            }
        }
        startActivity(new Intent(this, AccountLoginActivity.class).putExtra("LoginOff", loginOff));
        finish();
    }

    /**
     * A project is open: connects to the broker (the server's messages come through it) and, when
     * the project's mqtt flag is not 1, to the TCP relay that carries the gateway's messages;
     * LongRunningService then checks the broker link every 10 s.
     */
    private void connectGateway() {
        MQClient.getInstance().createConnection2();
        if (SPUtils.getMqtt(this) != 1) {
            TCPMibeeClient.getInstance().init();
            TCPMibeeClient.getInstance().conn();
        }
        startService(new Intent(this, LongRunningService.class));
    }

    /** Each time the screen shows, the unread count from the cloud goes to the home tab's dot. */
    @Override
    protected void onResume() {
        super.onResume();
        // EcBean's first argument is passed as null, and the host guid and account id come from
        // saved preferences.
        GetNotReadMessageCountRequest request = new GetNotReadMessageCountRequest(new GetNotReadMessageCountRequest.EcBean(null,
                SPUtils.getHostGuid(this)), new GetNotReadMessageCountRequest.CcBean(SPUtils.getAccountInnerId(this)));
        MyApplication.mibeeAPI.GetNotReadMessageCount(request, SPUtils.getToken(this)).enqueue(new Callback<GetNotReadMessageCountResponse>() {
            @Override
            public void onResponse(Call<GetNotReadMessageCountResponse> call, Response<GetNotReadMessageCountResponse> response) {
                GetNotReadMessageCountResponse body = response.body();
                if (body != null && body.getErrcode() == 0 && body.getMsgbody() != null) {
                    GetNotReadMessageCountResponse.MsgBodyBean count = body.getMsgbody();
                    // Security 2, device 1, event 0 and other 3 post a total of 6, while a failed
                    // call or non-zero errcode posts nothing and the dot stays as it was.
                    EventBus.getDefault().post(new RefreshNotReadMessageEvent(
                            count.getSecurity() + count.getDevice() + count.getEvent() + count.getOther()));
                }
            }

            @Override
            public void onFailure(Call<GetNotReadMessageCountResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broker events from reaching a screen being torn down;
        // stopTiming pairs with startTiming in onCreate.
        EventBus.getDefault().unregister(this);
        netNoticeTiming.stopTiming();
        super.onDestroy();
    }

    @Override
    public void showNetNotice(final String notice) {
        // runOnUiThread lets these be called from any thread while the view itself is only changed
        // on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netNotice.setText(notice);
                netNotice.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideNetNotice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netNotice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does no refresh of its own, only hides the notice as hideNetNotice does.
     */
    @Override
    public void hideNetNoticeNeedFresh() {
        hideNetNotice();
    }

    @Override
    public void onClick(View v) {
        // drawer stays null until the drawer is first opened; choosing a tab closes it so the tab
        // container shows again.
        if (drawer != null) {
            closeDrawer();
        }
        // A click on a view that is not one of the tabs selects nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    /** Shows tab {@code index}, creating its fragment on first use. */
    public void select(int index) {
        // Reselecting the shown tab returns early, so no transaction is committed.
        if (index == current) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps each fragment's views and state across tab switches.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_fragment_container, fragments[index], "tab" + index);
            }
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the change before returning, so the new fragment exists for a caller
        // that uses it right away, as onCreate does.
        transaction.commitNow();
        // The chosen tab is marked selected in the main colour, and the others are drawn in grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_main : R.color.color_999999));
        }
        current = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new RoomFragment();
            case 1:
                return new DeviceFragment();
            case 2:
                return new SceneFragment();
            case 3:
                return new MyFragment();
            default:
                return null;
        }
    }

    /**
     * Asks the gateway for its scene file again, so every screen that lists scenes reloads them
     * when the file arrives.
     */
    public static void downloadScene() {
        // Uses the same preference as connectGateway: 1 sends over the broker, any other value
        // over the TCP relay; being static, it works through the application context with no
        // screen at hand.
        if (SPUtils.getMqtt(MyApplication.context) == 1) {
            MQClient.getInstance().sendMessage(MibeeMsg.MSG_MQTT_DOWNLOAD_SCENE);
        } else {
            TCPMibeeClient.getInstance().sendMessage(MibeeMsg.MSG_MQTT_DOWNLOAD_SCENE);
        }
    }

    // The home tab's drawer of recent devices and scenes: FiveAdapter's fixed grid of 26 rows.
    // Row 0 and row 9 are static; rows 1-8 hold the devices and scenes added to the drawer
    // (history rows with device_state 1), rows 10-25 the latest used ones (device_state 0, the
    // rows every use writes).
    private static final String EMPTY = "Empty";
    /**
     * Holds 26 entries once loadDrawerRows has run; the same list is handed to the adapter and to
     * the drag callback.
     */
    private final List<Object> drawerRows = new ArrayList<>();
    /**
     * Null until openDrawer first runs, and closeDrawer needs it set.
     */
    private MYRelativeLayout drawer;
    private FiveAdapter fiveAdapter;

    /** RoomFragment's swipe down on the home header: the drawer, with the project's history, in place of the tab. */
    @Override
    public void openDrawer(int pos) {
        // The grid and its helpers are built once, and later opens only reload the rows.
        if (drawer == null) {
            drawer = findViewById(R.id.drawer);
            drawer.setDrawerStateListener(this);
            RecyclerView list = findViewById(R.id.drawer_list);
            // a fixed grid: it does not scroll, so a drag upward reaches the drawer (to close it)
            // and a slot dragged to the bottom zone does not scroll the grid
            GridLayoutManager grid = new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Rows 0 and 9 fill all 4 columns and the others take one cell each, so rows
                    // 1-8 form two lines of four and rows 10-25 four lines of four.
                    return position == 0 || position == 9 ? 4 : 1;
                }
            });
            list.setLayoutManager(grid);
            fiveAdapter = new FiveAdapter(drawerRows, this, this);
            FiveCallBack callBack = new FiveCallBack();
            callBack.setDataList(drawerRows);
            callBack.setFiveActivityListener(this);
            // FiveCallBack gets this activity as its listener, whose drag methods below show and
            // hide the zones and act on drops.
            new ItemTouchHelper(callBack).attachToRecyclerView(list);
            list.setAdapter(fiveAdapter);
        }
        loadDrawerRows();
        drawer.setVisibility(View.VISIBLE);
        // The drawer takes the container's place rather than lying over it.
        findViewById(R.id.main_fragment_container).setVisibility(View.GONE);
    }

    /** MYRelativeLayout's swipe up in the drawer, or a tab chosen under it. */
    @Override
    public void closeDrawer() {
        drawer.setVisibility(View.GONE);
        findViewById(R.id.main_fragment_container).setVisibility(View.VISIBLE);
    }

    /** The current project's history rows in their slots; every other row is Empty. */
    private void loadDrawerRows() {
        // Only rows of the current project that have a device type, newest first; that order
        // decides which recent rows fit.
        List<HistoryEquipmentDatabase> rows = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao()
                .queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Project_inner_id.eq(SPUtils.getProjectId(this)),
                        HistoryEquipmentDatabaseDao.Properties.Device_type.isNotNull())
                .orderDesc(HistoryEquipmentDatabaseDao.Properties.Operation_time).list();
        List<HistoryEquipmentDatabase> added = new ArrayList<>();
        drawerRows.clear();
        // Every slot starts as an Empty placeholder, so indexes 0-25 exist for set and the static
        // rows 0 and 9 keep a value.
        for (int i = 0; i < 26; i++) {
            HistoryEquipmentDatabase empty = new HistoryEquipmentDatabase();
            empty.setDevice_type(EMPTY);
            drawerRows.add(empty);
        }
        // Recent rows fill 10, 11 and on up to 25; with 20 such rows, the 16 newest show and the
        // rest are left out.
        int recent = 10;
        for (HistoryEquipmentDatabase row : rows) {
            // Any non-zero state counts as added to the drawer.
            if (row.getDevice_state() != 0) {
                added.add(row);
            } else if (recent < 26) {
                drawerRows.set(recent++, row);
            }
        }
        // the first added keeps the first slot
        Collections.reverse(added);
        // Reversed to oldest first, so with 10 added rows, slots 1-8 show the 8 oldest and the two
        // newest are left out.
        for (int i = 0; i < added.size() && i < 8; i++) {
            drawerRows.set(i + 1, added.get(i));
        }
        fiveAdapter.notifyDataSetChanged();
    }

    /** Kept in the layout (INVISIBLE when hidden): FiveAdapter calls these while the grid lays out. */
    @Override
    public void showBox() {
        findViewById(R.id.drawer_empty_box).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBox() {
        findViewById(R.id.drawer_empty_box).setVisibility(View.INVISIBLE);
    }

    @Override
    public void startDrag() {
        findViewById(R.id.drawer_add_zone).setVisibility(View.VISIBLE);
        findViewById(R.id.drawer_delete_zone).setVisibility(View.VISIBLE);
    }

    @Override
    public void stopDrag() {
        findViewById(R.id.drawer_add_zone).setVisibility(View.GONE);
        findViewById(R.id.drawer_delete_zone).setVisibility(View.GONE);
    }

    /** A recent device or scene dropped on the add zone takes the first free slot of rows 1-8, once. */
    @Override
    public void arriveAddLocation(int drag_item_position) {
        HistoryEquipmentDatabase row = (HistoryEquipmentDatabase) drawerRows.get(drag_item_position);
        int free = -1;
        // Walking from 8 down to 1 leaves free at the lowest empty slot, while a slot already
        // holding the same device id and type ends the drop with no change.
        for (int i = 8; i >= 1; i--) {
            HistoryEquipmentDatabase slot = (HistoryEquipmentDatabase) drawerRows.get(i);
            if (EMPTY.equals(slot.getDevice_type())) {
                free = i;
            } else if (slot.getDevice_id() == row.getDevice_id() && slot.getDevice_type().equals(row.getDevice_type())) {
                return;
            }
        }
        // With no empty slot, or a dragged row that has no database id, nothing is inserted.
        if (free < 0 || row.getId() == null) {
            return;
        }
        // A new row without an id copies the dragged one with the current time and state 1; the
        // recent row it came from stays in the history.
        HistoryEquipmentDatabase added = new HistoryEquipmentDatabase(null, row.getProject_inner_id(), row.getDevice_id(),
                row.getProtocol_id(), row.getDevice_name(), row.getDevice_type(), row.getIcon(), System.currentTimeMillis(), 1, row.getSos());
        MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insert(added);
        // Rebuilds all 26 slots from the database, so the grid shows the new added row in its
        // slot.
        loadDrawerRows();
    }

    /** A device or scene dropped on the delete zone leaves the drawer and the history. */
    @Override
    public void arriveDeleteLocation(int drag_item_position) {
        HistoryEquipmentDatabase row = (HistoryEquipmentDatabase) drawerRows.get(drag_item_position);
        // A row with no id has nothing to delete, but the reload still resets the grid after the
        // drag.
        if (row.getId() != null) {
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().delete(row);
        }
        loadDrawerRows();
    }

    /** Runs the scene as the scene tab does: PerformScene through the broker, then the success dialog. */
    @Override
    public void openScene(int device_id) {
        // Sent over the broker whatever the mqtt setting that downloadScene checks, and the dialog
        // shows without waiting for any reply.
        MQClient.getInstance().sendMessage(new Gson().toJson(new PerformScene(device_id)));
        PerformSceneSuccessfulDialogUtils.getDialog(this).show();
    }

    /** Opens the device's detail screen, the one the device tab opens for its type. */
    @Override
    public void gotoDevice(int device_id, int protocol_id, String device_type) {
        // Looked up in the current project; an id the project no longer has gets a toast instead
        // of a screen.
        ProjectListResponse.Device device = MyApplication.getInstances().getProject().getDeviceById(device_id);
        if (device == null) {
            Toast.makeText(this, R.string.unknownDevice, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every screen gets the id and the device, and some cases below add more extras.
        Intent intent = new Intent().putExtra("DeviceID", device_id).putExtra("Device", device);
        switch (device_type) {
            case "aricondition":
                intent.setClass(this, KongTiaoDetailsActivity.class);
                break;
            case "heating":
                intent.setClass(this, DiNuanDetailsActivity.class);
                break;
            case "freshair":
                intent.setClass(this, XinFengDetailsActivity.class);
                break;
            case "lighting":
                intent.setClass(this, lightingScreen(device));
                break;
            case "curtain":
                intent.setClass(this, CurtainDetailsActivity.class);
                break;
            case "smartlock":
                intent.setClass(this, LockDetailsActivity.class);
                break;
            case "multimedia":
                intent.putExtra("UUID", device.getSn()).putExtra("DeviceInnerID", device.getInnerid())
                        .putExtra("FloorName", device.getFloorname()).putExtra("RoomName", device.getRoomname())
                        .putExtra("DeviceName", device.getName());
                // Protocol 702 opens the online-music screen, and any other protocol the plain
                // music screen.
                intent.setClass(this, protocol_id == 702 ? OnlineMusicFunctionActivity2.class : ActivityMusicDetails.class);
                break;
            case "airsensor":
                intent.setClass(this, AirBoxDetailsActivity.class);
                break;
            case "security":
                intent.setClass(this, SecurityDetailsActivity.class);
                break;
            case "dehumi":
                intent.setClass(this, ChuShiDetailsActivity.class);
                break;
            case "heatpump":
                intent.setClass(this, HeatPumpDetailsActivity.class);
                break;
            case "acb":
                intent.setClass(this, AirSwitchDetailsActivity.class);
                break;
            case "mrdqlg":
                // Here and for rooms, one protocol id picks the alternative screen: 150 for
                // mrdqlg, 151 for mrdqlgroom.
                intent.setClass(this, protocol_id == 150 ? MrdqlgKongTiaoActivity.class : MrdqlgCenterDetailsActivity.class);
                break;
            case "mrdqlgroom":
                intent.setClass(this, protocol_id == 151 ? MrdqlgRoomDetailsActivity3.class : MrdqlgRoomDetailsActivity2.class);
                break;
            case "cinema":
                // A cinema device opens its room's details, found by the device's floor and room
                // ids, with the type passed along.
                intent.putExtra("FloorInnerID", device.getNewfloorid()).putExtra("RoomInnerID", device.getNewroomid())
                        .putExtra("DeviceType", device_type);
                intent.setClass(this, RoomDetailsActivity.class);
                break;
            default:
                // "sensor", which the device tab does not list: the room details' sensor screen
                intent.setClass(this, SensorDetailsActivity.class);
                break;
        }
        startActivity(intent);
    }

    /** A lamp's dimming type (data point) picks its screen: 2 colour temperature, 3 or 4 colour, else plain. */
    private Class<?> lightingScreen(ProjectListResponse.Device device) {
        DatapointBean dimtype = Tools.getLightingDimtypeDataPointBean(device.getProtocolid());
        // A protocol with no dimming data point, or a point with no id, leaves the value null and
        // so the type 0.
        Object value = dimtype == null || dimtype.getId() == null ? null : device.getDpDataByDpID(Integer.parseInt(dimtype.getId()));
        // Parsed through double so a stored "3.0" becomes 3 and picks the colour screen; an empty
        // or missing value gives 0 and the plain screen.
        int type = value == null || value.toString().isEmpty() ? 0 : (int) Double.parseDouble(value.toString());
        if (type == 2) {
            return DimmingColorTemperatureDetailsActivity.class;
        }
        return type == 3 || type == 4 ? DimmingColorDetailsActivity.class : LightingDetailsActivity.class;
    }
}
