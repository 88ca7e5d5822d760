/*
 * Wi-Fi provisioning and host binding screen. onCreate starts an Esptouch task on a thread pool
 * with the SSID, BSSID and password from the intent, and shows a spinning "connecting" panel. The
 * Handler then shows the success or error panel and saves the credentials, either on message 1 (a
 * result arrived) or on message 0 (posted 30 s after executeForResults returns). From the success
 * panel, the bind button checks the network, runs a UDP search for a host GUID and posts it to the
 * bind API. A 30 s message 2 shows a failure alert if no bind response came. Shared state is
 * iEsptouchResult, set by the Esptouch listener and read by the Handler, together with
 * bindHostErrorCode and task, which onDestroy cancels.
 */
package com.dalranix.second.menred.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.WifiInfoDatabase;
import com.dalranix.second.menred.entity.request.BindMibeeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.UDPSearchThread;
import com.jalbedor.myapplication.greendao.WifiInfoDatabaseDao;

import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * wifi 连接状态页面
 */

public class WifiFreshAirConfigNetworkStateActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * Log tag for the JSON dump of each Esptouch result.
     */
    String TAG = "WifiFreshAirConfigNetworkStateActivity";

    /**
     * Clicking this view finishes the activity, the same as cancel.
     */
    View centerParent;

    View item_connecting;
    ImageView connect_loading;
    /**
     * Spinner for the connecting panel, started in initAnim and cancelled only in onDestroy.
     */
    ObjectAnimator rotation = null;
    /**
     * Holds the binding dialog's spinner so onDestroy can cancel it.
     */
    ObjectAnimator bindingRotation = null;

    View item_connect_error;
    TextView cancel;
    TextView retry_connect;

    View item_connect_successful;
    TextView bind_device;
    /**
     * Filled by intData from the extras "SSID", "BSSID" and "WIFI_PASSWORD". A missing extra
     * leaves the value null.
     */
    String ssid = null;
    String bssid = null;
    String wifiPassword = null;

    /**
     * Most recent Esptouch result. It is null until the listener fires, and setVisibility treats
     * null as failure.
     */
    IEsptouchResult iEsptouchResult = null;

    /**
     * Localized messages loaded once in intData from the application context.
     */
    private String failedToBindTheDevicePleaseCheckTheNetworkAndTryAgain;

    private String pleaseConnectToTheSameWiFiAsTheHost;
    private String pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost;
    private String searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal;

    private String bindingHostFailed;
    private String pleaseGetTheHostGUIDFirst;

    Dialog alertDialog = null;
    Dialog deviceBindingDialog = null;
    Dialog deviceBindSuccessfulDialog = null;

    // -1: no bind response yet, 1: server responded, 2: request failed
    int bindHostErrorCode = -1;
    /**
     * Pending bind call, kept so onDestroy can cancel it.
     */
    Call<SendCode> task = null;


    /**
     * The order matters. initView must run before initListener and initAnim, which use its views,
     * and intData must run before executeTask, which reads ssid, bssid and wifiPassword.
     * initDialog must also run before any show or dismiss helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_fresh_air_config_network_state_activity);
        initView();
        initListener();
        initAnim();
        intData();
        initDialog();
        setConnectingVisibility();
        executeTask();
    }

    /**
     * Builds all three dialogs up front so the helpers only need to show or hide them. The alert
     * dialog must contain a TextView with id message, which showAlertDialog fills.
     */
    private void initDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);

        initBindingDialog();

        deviceBindSuccessfulDialog = new Dialog(this);
        deviceBindSuccessfulDialog.setContentView(R.layout.device_bind_successful_layout);
        // The colour has alpha 00, so the window behind the dialog layout is transparent.
        deviceBindSuccessfulDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        deviceBindSuccessfulDialog.findViewById(R.id.makeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the success dialog opens ProjectActivity but does not finish this
                // activity.
                deviceBindSuccessfulDialog.dismiss();
                startActivity(new Intent(getBaseContext(),ProjectActivity.class));
            }
        });
    }

    /**
     * Builds the spinner dialog shown while binding. Its animator is a local variable that shadows
     * the field rotation; it is kept in bindingRotation, which onDestroy cancels.
     */
    private void initBindingDialog() {
        deviceBindingDialog = new Dialog(this);
        deviceBindingDialog.setContentView(R.layout.device_binding_dialog);
        ImageView imageView = (ImageView) deviceBindingDialog.findViewById(R.id.loading_image);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 359f);
        rotation.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复次数 这里-1代表无限
        rotation.setInterpolator(new LinearInterpolator());// 调用setInterpolator(TimeInterpolator )
        rotation.setDuration(5000);// 设置动画时间
        rotation.start();// 启动动画
        bindingRotation = rotation;

        // A transparent window background, the same as the success dialog uses.
        deviceBindingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    /**
     * This panel and the next two setters each show one panel and hide the other two, so only one
     * is visible at a time.
     */
    private void setConnectingVisibility() {
        item_connecting.setVisibility(View.VISIBLE);
        item_connect_error.setVisibility(View.GONE);
        item_connect_successful.setVisibility(View.GONE);
    }

    /**
     * Upserts the credentials by SSID. If rows match, only the first is changed and saved;
     * otherwise a new row is inserted. The Handler calls this on message 0 and on message 1
     * whether provisioning worked or not.
     */
    public void setWifiInfo() {
        List<WifiInfoDatabase> list = MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().queryBuilder()
                .where(WifiInfoDatabaseDao.Properties.Ssid.eq(ssid))
                .list();

        if (list != null && list.size() > 0) {

            WifiInfoDatabase wifiInfoDatabase = list.get(0);

            if (wifiInfoDatabase != null) {

                wifiInfoDatabase.setSsid(ssid);
                wifiInfoDatabase.setWifiPassword(wifiPassword);

                MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().saveInTx(wifiInfoDatabase);

            }

        } else {
            //insert new wifi info
            WifiInfoDatabase wifiInfoDatabase = new WifiInfoDatabase();
            wifiInfoDatabase.setSsid(ssid);
            wifiInfoDatabase.setWifiPassword(wifiPassword);

            MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().insert(wifiInfoDatabase);
        }
    }

    /**
     * The success panel appears only when every check passes: the result is non-null, isSuc is
     * true, it is not cancelled, and both the BSSID and the InetAddress are non-null. For example,
     * a result with isSuc true but a null InetAddress shows the error panel.
     */
    private void setVisibility() {

        if (iEsptouchResult != null) {

            if (iEsptouchResult.isSuc()) {
                if (!iEsptouchResult.isCancelled()) {
                    if (iEsptouchResult.getBssid() != null) {
                        if (iEsptouchResult.getInetAddress() != null) {
                            setConnectSuccessfulVisibility();
                        } else {
                            setConnectErrorVisibility();
                        }
                    } else {
                        setConnectErrorVisibility();
                    }
                } else {
                    setConnectErrorVisibility();
                }
            } else {
                setConnectErrorVisibility();
            }
        } else {
            setConnectErrorVisibility();
        }
    }

    private void setConnectErrorVisibility() {
        item_connect_error.setVisibility(View.VISIBLE);
        item_connecting.setVisibility(View.GONE);
        item_connect_successful.setVisibility(View.GONE);
    }

    private void setConnectSuccessfulVisibility() {
        item_connect_successful.setVisibility(View.VISIBLE);
        item_connect_error.setVisibility(View.GONE);
        item_connecting.setVisibility(View.GONE);
    }

    /**
     * Missing intent extras leave the fields null. A null ssid then fails in getSSIDArray on the
     * worker thread, which does not check it.
     */
    private void intData() {

        failedToBindTheDevicePleaseCheckTheNetworkAndTryAgain = MyApplication.context.getString(R.string.failedToBindTheDevicePleaseCheckTheNetworkAndTryAgain);
        pleaseConnectToTheSameWiFiAsTheHost = MyApplication.context.getString(R.string.pleaseConnectToTheSameWiFiAsTheHost);
        pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost = MyApplication.context.getString(R.string.pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost);
        searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal = MyApplication.context.getString(R.string.searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal);
        bindingHostFailed = MyApplication.context.getString(R.string.bindingHostFailed);
        pleaseGetTheHostGUIDFirst = MyApplication.context.getString(R.string.pleaseGetTheHostGUIDFirst);

        ssid = getIntent().getStringExtra("SSID");
        bssid = getIntent().getStringExtra("BSSID");
        wifiPassword = getIntent().getStringExtra("WIFI_PASSWORD");
    }

    /**
     * The spinner keeps turning after the panel changes; only onDestroy stops it.
     */
    private void initAnim() {
        rotation = ObjectAnimator.ofFloat(connect_loading, "rotation", 0f, 359f);
        rotation.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复次数 这里-1代表无限
        rotation.setInterpolator(new LinearInterpolator());// 调用setInterpolator(TimeInterpolator )
        rotation.setDuration(5000);// 设置动画时间
        rotation.start();// 启动动画
    }

    /**
     * All four click targets go to onClick, which tells them apart by view id.
     */
    private void initListener() {
        centerParent.setOnClickListener(this);
        cancel.setOnClickListener(this);
        retry_connect.setOnClickListener(this);
        bind_device.setOnClickListener(this);
    }

    private void initView() {
        centerParent = findViewById(R.id.centerParent);
        item_connecting = findViewById(R.id.item_connecting);
        connect_loading = (ImageView) findViewById(R.id.connect_loading);
        item_connect_error = findViewById(R.id.item_connect_error);
        cancel = (TextView) findViewById(R.id.cancel);
        retry_connect = (TextView) findViewById(R.id.retry_connect);
        item_connect_successful = findViewById(R.id.item_connect_successful);
        bind_device = (TextView) findViewById(R.id.bind_device);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.centerParent:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            // Retry shows the connecting panel again and starts a fresh task. iEsptouchResult
            // keeps the previous run's value until the listener replaces it.
            case R.id.retry_connect:
                setConnectingVisibility();
                executeTask();
                break;
            case R.id.bind_device:

                // judgeNetwork handles only -1, 0 and 1. Any other value from NetUtils does
                // nothing.
                judgeNetwork(NetUtils.getConnectedType(MyApplication.context));

                break;
        }
    }

    /**
     * The Wi-Fi case shows the binding dialog, starts the GUID search and schedules message 2 as a
     * 30 s timeout. The timeout shows its alert only while bindHostErrorCode is still -1. Nothing
     * resets that field, so after any bind response in this activity, later timeouts stay silent.
     * A failed search leaves it at -1, so the timeout can still alert afterwards.
     */
    public void judgeNetwork(int connectedType) {
        switch (connectedType) {
            case -1:
                //没有网络连接
                showAlertDialog(pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost);
                break;
            case 0:
                //移动数据
                showAlertDialog(pleaseConnectToTheSameWiFiAsTheHost);

                break;
            case 1:
                //WIFI 网络
                showBindingDialog();
                getMibeeGUID();
                handler.sendEmptyMessageDelayed(2,30*1000);
                break;
        }
    }

    /**
     * Sets the message text in both branches but calls show only when the dialog is hidden, so
     * repeated calls just replace the text. A null dialog is ignored.
     */
    private void showAlertDialog(String content) {

        if (alertDialog != null) {

            if (alertDialog.isShowing()) {

                ((TextView) alertDialog.findViewById(R.id.message)).setText(content);

            } else {

                ((TextView) alertDialog.findViewById(R.id.message)).setText(content);

                alertDialog.show();

            }
        }

    }

    /**
     * Dismisses only when the dialog is showing. Calling it twice is harmless.
     */
    private void dismissAlertDialog() {

        if (alertDialog != null) {

            if (alertDialog.isShowing()) {

                alertDialog.dismiss();

            }
        }
    }

    /**
     * Shows only when hidden, so a second tap while binding does not stack windows.
     */
    private void showBindingDialog(){
        if (deviceBindingDialog != null) {

            if (!deviceBindingDialog.isShowing()) {

                deviceBindingDialog.show();

            }
        }
    }

    /**
     * Called on every bind outcome and on the timeout, so it must tolerate a dialog that is
     * already closed.
     */
    private void dismissBindingDialog(){
        if (deviceBindingDialog != null) {

            if (deviceBindingDialog.isShowing()) {

                deviceBindingDialog.dismiss();

            }
        }
    }

    /**
     * Shown only when the server reports errcode 0.
     */
    private void  showBindSuccessfulDialog(){
        if (deviceBindSuccessfulDialog != null) {

            if (!deviceBindSuccessfulDialog.isShowing()) {

                deviceBindSuccessfulDialog.show();

            }
        }
    }

    /**
     * Used in the failure paths so that a success dialog from an earlier bind does not stay next
     * to the alert.
     */
    private void dismissBindSuccessfulDialog(){
        if (deviceBindSuccessfulDialog != null) {

            if (deviceBindSuccessfulDialog.isShowing()) {

                deviceBindSuccessfulDialog.dismiss();

            }
        }
    }

    /**
     * Starts a UDPSearchThread with the key "bind". On success the GUID goes to bindMibee. On
     * failure both progress dialogs close and a search-failure alert appears.
     */
    public void getMibeeGUID() {

        new UDPSearchThread("bind", new UDPSearchThread.Listener() {
            @Override
            public void onSearchSuccessful(String GUID) {
                // A search that ends after the page closed binds nothing and shows nothing.
                if (isDestroyed()) {
                    return;
                }
                bindMibee(GUID);
            }

            @Override
            public void onSearchfailure() {
                if (isDestroyed()) {
                    return;
                }
                // Both dialogs are cleared first, so only the alert remains.
                dismissBindingDialog();
                dismissBindSuccessfulDialog();
                showAlertDialog(searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal);
            }
        }).start();
    }

    /**
     * Sends a bind request only for a non-null GUID of exactly 32 characters; anything else shows
     * a toast and sends nothing. In that case the binding dialog stays open until the 30 s timeout
     * replaces it with an alert, because bindHostErrorCode is still -1. The request carries the
     * stored account inner id, the GUID and the value 1, with the saved token.
     */
    private void bindMibee(String mibeeGUID) {
        if (mibeeGUID != null && mibeeGUID.length() == 32) {
            final BindMibeeRequest.CcBean ccBean = new BindMibeeRequest.CcBean(SPUtils.getAccountInnerId(MyApplication.context));
            BindMibeeRequest.EcBean ecBean = new BindMibeeRequest.EcBean(mibeeGUID);
            BindMibeeRequest request = new BindMibeeRequest(ccBean, ecBean, 1);
            task = MyApplication.mibeeAPI.BindMibee(request, SPUtils.getToken(MyApplication.context));
            task.enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                    // Set for every HTTP response, including error statuses, so the pending
                    // timeout message stays silent.
                    bindHostErrorCode = 1;

                    // Success requires both a parsed body and errcode 0.
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        dismissAlertDialog();
                        dismissBindingDialog();
                        showBindSuccessfulDialog();
                    } else {
                        dismissBindingDialog();
                        dismissBindSuccessfulDialog();
                        // The alert reads bindingHostFailed, then ":", then the body's errmsg.
                        // Without a body it uses the HTTP status message instead.
                        showAlertDialog(bindingHostFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()));
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    // A call cancelled by onDestroy ends here too, and shows nothing.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Marks a transport failure. The non-minus-one value also silences the
                    // timeout.
                    bindHostErrorCode = 2;
                    dismissBindingDialog();
                    dismissBindSuccessfulDialog();
                    showAlertDialog(bindingHostFailed);
                }
            });
        } else {
            Toast.makeText(MyApplication.context, pleaseGetTheHostGUIDFirst, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the thread pool, not the main thread. It builds the byte arrays, runs
     * executeForResults, then posts message 0 to the Handler 30 s later. The device count "1"
     * becomes the bytes of "1" and is parsed back to 1, so the task asks for one result. The
     * broadcast flag "1" becomes byte 1, so package broadcast is enabled.
     */
    private void executeTask() {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // These locals shadow the fields of the same names, so the fields are read through
                // the outer instance.
                byte[] ssid = getSSIDArray(WifiFreshAirConfigNetworkStateActivity.this.ssid);
                byte[] bssid = getBSSIDArray(WifiFreshAirConfigNetworkStateActivity.this.bssid);
                byte[] password = getWifiPasswordArray(WifiFreshAirConfigNetworkStateActivity.this.wifiPassword);
                byte[] deviceCount = getDeviceCountArray("1");
                byte[] broadcast = getBroadcastTypeArray("1");

                // The bytes of "1" turn back into the string "1", which parses to 1. An empty
                // array would give -1.
                int taskResultCount = deviceCount.length == 0 ? -1 : Integer.parseInt(new String(deviceCount));
                Context context = getApplicationContext();
                IEsptouchTask iEsptouchTask = new EsptouchTask(ssid, bssid, password, context);
                iEsptouchTask.setPackageBroadcast(broadcast[0] == 1);
                iEsptouchTask.setEsptouchListener(new IEsptouchListener() {
                    @Override
                    public void onEsptouchResultAdded(IEsptouchResult result) {
                        // The listener only stores the result; the Handler does the view changes
                        // and the database write.
                        iEsptouchResult = result;
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(1);
                        // Logs the whole result serialized as JSON under TAG.
                        Log.e(TAG, gson.toJson(result));
                    }
                });
                iEsptouchTask.executeForResults(taskResultCount);

                // Posted only after executeForResults returns. When it fires it re-runs
                // setVisibility on whatever result is stored, and null leads to the error panel.
                handler.sendEmptyMessageDelayed(0, 30 * 1000);

            }
        });

    }

    /**
     * Encodes the password as UTF-8. A null password gives null.
     */
    private byte[] getWifiPasswordArray(String pwd) {

        if (pwd != null) {

            try {
                return pwd.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

        } else {

            return null;
        }

    }

    /**
     * Wraps the parsed number in one byte. For example, "1" gives {1}. Text that is not a number,
     * or that falls outside -128..127, is caught and gives null.
     */
    private byte[] getBroadcastTypeArray(String str) {

        if (str != null) {

            try {
                return new byte[]{Byte.parseByte(str)};
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }


    }

    /**
     * Returns the UTF-8 bytes of the digit text, not a number. "1" gives {0x31}, which executeTask
     * parses back into an int.
     */
    private byte[] getDeviceCountArray(String countString) {

        if (countString != null) {

            try {
                return countString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

        } else {

            return null;
        }

    }

    /**
     * Splits a colon-separated hex address and parses each part in base 16. For example,
     * "aa:bb:cc:dd:ee:ff" gives six bytes, and "ff" is 255, which casts to -1. Null or empty input
     * gives null, and a part that is not hex throws NumberFormatException.
     */
    private byte[] getBSSIDArray(String str) {
        byte[] result = null;
        if (str != null && str.length() > 0) {
            String[] strs = str.split(":");
            result = new byte[strs.length];
            for (int i = 0; i < strs.length; ++i) {
                result[i] = (byte) Integer.parseInt(strs[i], 16);
            }
        }
        return result;
    }

    /**
     * Encodes the SSID as UTF-8. A null argument throws, because it is not checked before
     * getBytes.
     */
    private byte[] getSSIDArray(String ssidString) {
        byte[] result = null;
        try {
            result = ssidString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Created while the activity is constructed with no Looper given, so it runs on the main
     * thread. That is why the view and dialog changes happen here rather than on the worker
     * thread. Messages 0 and 1 do the same work; message 2 is the bind timeout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setVisibility();
                setWifiInfo();
            } else if (msg.what == 1) {
                setVisibility();
                setWifiInfo();
            } else if (msg.what == 2) {
                if (bindHostErrorCode == -1) {

                    dismissBindingDialog();
                    dismissBindSuccessfulDialog();
                    showAlertDialog(failedToBindTheDevicePleaseCheckTheNetworkAndTryAgain);
                }
            }
        }
    };

    /**
     * Cancels both infinite animators and closes every dialog so none stays attached to the
     * destroyed window. Only the bind timeout, message 2, is removed from the Handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The animators repeat forever, so they are cancelled here.
        if (rotation != null) {
            rotation.cancel();
        }
        if (bindingRotation != null) {
            bindingRotation.cancel();
        }

        dismissAlertDialog();
        dismissBindingDialog();
        dismissBindSuccessfulDialog();

        handler.removeMessages(2);
        // Cancelling the bind request keeps its answer from opening a dialog after the activity is gone.
        if (task != null) {
            task.cancel();
        }

        // Sets the transition animations played as this activity leaves.
        overridePendingTransition(R.anim.in_from_up,R.anim.out_to_down);
    }
}
