package com.dalranix.second.menred;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.dalranix.second.menred.adapter.roomdetalis.AllDehumidifierAdapter;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.DeviceConfiguration;
import com.dalranix.second.menred.database.DeviceConfigurationTool;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.FileUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.widget.ui_dynamic.DynamicBlockLL;
import com.jalbedor.myapplication.greendao.DaoMaster;
import com.jalbedor.myapplication.greendao.DaoSession;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application: holds the app-wide context, the cloud API, the greenDAO session, the current
 * project and the account and gateway GUIDs with their last-heard times; starts the JPush SDK and
 * FirebaseApp (with the Firebase settings in the app's resources).
 */
public class MyApplication extends Application {

    /** File the current project is kept in between runs. */
    private static final String PROJECT_FILE = "Project.json";
    private static final String DB_NAME = "mibee.db";

    public static Context context;
    public static MibeeAPI mibeeAPI;
    /** Action of the launcher shortcut the app was started with, or null. */
    public static String shortcut_action;
    /** Credentials this app sends for its API token. */
    public static String appid = "mibee_app";
    public static String appsert = "mibee_app_secret";

    private static MyApplication instances;
    /** 3002 while the gateway is reached over the LAN, any other value over the relay. */
    private static int connType;

    private DaoSession daoSession;
    private IWXAPI mIWXAPI;
    private ProjectListResponse.Project project;

    private String myguidstr;
    private byte[] myguidary;
    private String hostguidstr;
    private byte[] hostguidary;
    private long hostConnectedTime;
    private long serviceConnectedTime;
    /** Time of the last set-temperature tap on any screen, shared to throttle repeated sends. */
    public long lastSetTempTime = 0L;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        context = getApplicationContext();
        daoSession = DaoMaster.newDevSession(this, DB_NAME);
        initDatapoints();
        String baseUrl = System.getProperty("mibee.base_url");
        setBaseUrl(TextUtils.isEmpty(baseUrl) ? Constants.BASE_URL : baseUrl);
        initMyGuid();
        initHostid();
        JPushInterface.init(this);
        FirebaseApp.initializeApp(this);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    /** Points the cloud API and its agreement pages at baseUrl (which ends with "/"), e.g. a test server's port. */
    public static void setBaseUrl(String baseUrl) {
        Constants.BASE_URL = baseUrl;
        Constants.PrivacyAgreementURL = baseUrl + "privacy.html";
        Constants.UserServiceAgreementURL = baseUrl + "service.html";
        mibeeAPI = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // On a device Retrofit answers on the main thread by itself; off a device it must be told.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
                .create(MibeeAPI.class);
    }

    public static int getConnType() {
        return connType;
    }

    /** The WeChat API the sign-in screens send their authorization request through. */
    public IWXAPI getmIWXAPI() {
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        return mIWXAPI;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The view of one device in a room's type list: a card a block of its type's UIDynamicEnity,
     * whose rows show the device's data points and send their controls themselves.
     */
    public View getDeviceDetailView(Context context, ProjectListResponse.Device device) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        UIDynamicEnity page = UIDynamicEnity.forType(context, device.getType());
        if (page != null && page.getBlocks() != null) {
            for (List<UIDynamicEnity.Element> elements : page.getBlocks()) {
                DynamicBlockLL block = new DynamicBlockLL(context, DynamicBlockLL.card, device, elements);
                block.initViews();
                view.addView(block);
            }
        }
        return view;
    }

    /** Same view; a tap on it goes to the listener. */
    public View getDeviceDetailView(Context context, ProjectListResponse.Device device, AllDehumidifierAdapter.Listener listener) {
        View view = getDeviceDetailView(context, device);
        view.setOnClickListener(v -> listener.onItemClick(device));
        return view;
    }

    /**
     * Fills the datapoint table from the bundled device configuration when it is empty. Every
     * protocol-dependent lookup (Tools.get*DataPointBean) reads this table.
     */
    private void initDatapoints() {
        if (daoSession.getDatapointBeanDao().count() > 0) {
            return;
        }
        DeviceConfiguration configuration = DeviceConfigurationTool.getDeviceConfiguration(this);
        if (configuration == null || configuration.getXmlfile() == null
                || configuration.getXmlfile().getProtocol() == null) {
            return;
        }
        List<DatapointBean> all = new ArrayList<>();
        for (DeviceConfiguration.XmlfileBean.ProtocolBean protocol : configuration.getXmlfile().getProtocol()) {
            if (protocol == null || protocol.getDatapoint() == null || TextUtils.isEmpty(protocol.getId())) {
                continue;
            }
            int protocolid = Integer.parseInt(protocol.getId().trim());
            for (DatapointBean datapoint : protocol.getDatapoint()) {
                datapoint.setDatapointBeanId(null);
                datapoint.setProtocolid(protocolid);
                all.add(datapoint);
            }
        }
        daoSession.getDatapointBeanDao().insertInTx(all);
    }

    /** The current project; after a restart it is read back from the file setProject wrote. */
    public ProjectListResponse.Project getProject() {
        if (project == null) {
            String json = FileUtils.readAppFileData(this, PROJECT_FILE);
            if (!TextUtils.isEmpty(json)) {
                project = new Gson().fromJson(json, ProjectListResponse.Project.class);
            }
        }
        return project;
    }

    public void setProject(ProjectListResponse.Project project) {
        this.project = project;
        if (project != null) {
            FileUtils.saveJsonToAppFile(this, PROJECT_FILE, new Gson().toJson(project));
        }
    }

    /** Loads the account GUID saved at sign-in. */
    public void initMyGuid() {
        String guid = SPUtils.getMyGuid(this);
        if (!TextUtils.isEmpty(guid)) {
            setMyguidstr(guid);
            setMyguidary(Tools.UUID32Tobyte(guid));
        }
    }

    /** Loads the GUID of the current project's gateway. */
    public void initHostid() {
        String guid = SPUtils.getHostGuid(this);
        if (!TextUtils.isEmpty(guid)) {
            setHostguidstr(guid);
            setHostguidary(Tools.UUID32Tobyte(guid));
        }
    }

    public void setMyguidstr(String myguidstr) {
        this.myguidstr = myguidstr;
    }

    public void setMyguidary(byte[] myguidary) {
        this.myguidary = myguidary;
    }

    public byte[] getMyguidary() {
        return myguidary;
    }

    public void setHostguidstr(String hostguidstr) {
        this.hostguidstr = hostguidstr;
    }

    public void setHostguidary(byte[] hostguidary) {
        this.hostguidary = hostguidary;
    }

    public byte[] getHostguidary() {
        return hostguidary;
    }

    public long getHostConnectedTime() {
        return hostConnectedTime;
    }

    public void setHostConnectedTime(long hostConnectedTime) {
        this.hostConnectedTime = hostConnectedTime;
    }

    public long getServiceConnectedTime() {
        return serviceConnectedTime;
    }

    public void setServiceConnectedTime(long serviceConnectedTime) {
        this.serviceConnectedTime = serviceConnectedTime;
    }
}
