/*
 * Shows one air-switch device's live readings and lets the user switch it on or off. The device
 * arrives serialized in the launching Intent under "Device". onCreate draws its stored data-point
 * values, and onResume sends one query per data point plus a warning query through MQClient.
 * Replies arrive as JSON text through EventBus or the client listener callback and are routed by
 * substring to the Handler, which writes values into mDevice's data-point list and redraws every
 * field. Toggling goes through two confirmation dialogs, then sends a command and an MQUtils
 * message, and records a history row through greenDAO.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.dialog.AirSwitchMoreMessageDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.KongKaiGaoJingResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.MQUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own views and as the client listener. Both incoming-message
 * paths feed the one Handler, which is the place where message text is parsed and applied to the
 * screen.
 */
public class AirSwitchDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    public String TAG = "AirSwitchDetailsActivity";
    public View image_more_parent;
    public View relativeLayout_back;
    public View more_message_parent;
    public TextView device_name;
    public View open_state_parent;
    public ImageView open_state;
    public TextView total_electric_quantity;
    public TextView leakage_power;
    public TextView electric_tension;
    public TextView temperature;
    public TextView rate_of_work;
    public TextView electricity;
    public View warning_parent;
    public TextView alertTitle;
    public View space;
    public View go_to_san_xiang;
    /**
     * Request envelope reused for power commands and power queries. Its bean is mutated before
     * each send and serialized at once by gson.toJson, so a later mutation does not alter a
     * message already sent.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * Shows the device report page. It is hidden when a main-frame load fails or a non-web link
     * cannot be opened.
     */
    WebView web_view;
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
    /**
     * Set from the Intent in getData. Every display setter and command reads data-point ids and
     * values from it, and updateDP mutates its list in place.
     */
    public ProjectListResponse.Device mDevice = null;
    public Gson gson = new Gson();
    /**
     * One decimal place for temperature and two for current and energy. For example, 21.46 formats
     * as 21.5 and 12.3 formats as 12.30.
     */
    DecimalFormat decimalFormat1 = new DecimalFormat("0.0");
    DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
    /**
     * Dialog texts are resolved once in getData from application-context resources.
     */
    private String areYouSureYouWantToCloseTheAirSwitch;
    private String areYouSureYouWantToOpenTheAirSwitch;
    private String notHaveThreePhaseInformation;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper. Codes
     * 0 (devdpmsg), 1 (dpmonitor) and 2 (getacbwarning) are assigned by the two routing methods
     * near the end of the class.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // Code 0 is a devdpmsg reply, and its devid, dpid and data are applied through
                    // updateDP. A parse failure or a missing section is logged and the message is
                    // dropped.
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    int dpid = devdpmsg.getDpid();
                    Object data = devdpmsg.getData();
                    int devid = devdpmsg.getDevid();
                    updateDP(devid, dpid, data);
                } catch (Exception e) {
                    Log.e(TAG, "devdpmsg handling failed", e);
                }


            } else if (msg.what == 1) {
                try {
                    // Code 1 works like code 0 but reads the dpmonitor section and uses srcdev as
                    // the device id.
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    int dpid = dpmonitor.getDpid();
                    Object data = dpmonitor.getData();
                    int srcdev = dpmonitor.getSrcdev();
                    updateDP(srcdev, dpid, data);
                } catch (Exception e) {
                    Log.e(TAG, "dpmonitor handling failed", e);
                }
            } else if (msg.what == 2) {
                // Code 2 is parsed without a try block. A warning for another device is ignored by
                // the devid comparison below.
                KongKaiGaoJingResponse kongKaiGaoJingResponsejz = gson.fromJson(msg.obj.toString(), KongKaiGaoJingResponse.class);
                Log.e(TAG, gson.toJson(kongKaiGaoJingResponsejz));
                KongKaiGaoJingResponse.GetacbwarningBean getacbwarning = kongKaiGaoJingResponsejz.getGetacbwarning();
                if (getacbwarning.getDevid() == mDevice.getDeviceid()) {
                    Log.e(TAG, gson.toJson(kongKaiGaoJingResponsejz));
                    String status = getacbwarning.getStatus();
                    // Only "normal" and "warning" change the screen. "normal" shows the spacer and
                    // hides the warning row with an empty title. "warning" swaps them and shows
                    // the reported msg. Any other status leaves the current state as it is.
                    if (status.equals("normal")) {
                        space.setVisibility(View.VISIBLE);
                        warning_parent.setVisibility(View.GONE);
                        alertTitle.setText("");
                    } else if (status.equals("warning")) {
                        space.setVisibility(View.GONE);
                        warning_parent.setVisibility(View.VISIBLE);
                        alertTitle.setText(getacbwarning.getMsg());
                    }

                }
            }

        }
    };
    /**
     * Base of the report page address. The full address is built as base + inner id + url2 + type.
     * The initial values of device_inner_id and device_type are overwritten by getData before
     * loadUrl reads them.
     */
    String url = "https://report.example/apphtml/views/report/index.html?deviceid=";
    String url2 = "&function=";
    String device_inner_id = "666";
    String device_type = "heating";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_details_activity);
        // Paired with unregister in onDestroy. Registration lets the @Subscribe methods below
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        // Order matters here. Views must be found before listeners are attached and before
        // initData writes to them. getData must fill mDevice before initData reads it and before
        // the report address below is built.
        initView();
        initListener();
        getData();
        initData();
        web_view = findViewById(R.id.web_view);
        web_view.loadUrl(url + device_inner_id + url2 + device_type);
        WebSettings webSettings = web_view.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists from API 21 onward. With NEVER_ALLOW, a secure page will
            // not load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);

        // Navigation policy: web links stay inside this view, and other schemes are handed to the
        // system.
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // http and https links replace the page in the same WebView. Returning true
                    // tells WebView that the load was handled here.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        web_view.loadUrl(url);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    }
                    // Any other scheme becomes an ACTION_VIEW intent limited to browsable
                    // handlers. Clearing the component and selector keeps the parsed URI from
                    // naming a specific target. If parsing or startActivity throws, for example
                    // when no app handles the scheme, the view is hidden and false is returned.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    web_view.setVisibility(View.VISIBLE);
                    return true;
                } catch (Exception e) {
                    web_view.setVisibility(View.GONE);
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-frame load hides the view. Errors for images, scripts or
                // other subresources leave it visible.
                if (request.isForMainFrame()) {
                    web_view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after the settings screen finishes,
        // so readings and the warning banner are requested afresh. Replies come back
        // asynchronously through the Handler.
        mQueryDeviceAllDpState();
        mQueryAirState();
    }

    private void mQueryAirState() {
        if (mDevice != null) {
            // getMsg builds the warning query for this device id, and the reply is routed to
            // Handler code 2.
            String msg = getMsg(mDevice.getDeviceid());
            MQClient.getInstance().sendMessage(msg);
        }
    }

    public void mQueryDeviceAllDpState() {

        if (mDevice != null) {
            // Sends one query per data point, each with empty data and a fresh envelope from
            // getQueryDevieData. A device with three data points sends three messages. Requires
            // getDplist to return a list.
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }

    }

    private void getData() {
        notHaveThreePhaseInformation = MyApplication.context.getString(R.string.notHaveThreePhaseInformation);
        areYouSureYouWantToOpenTheAirSwitch = MyApplication.context.getString(R.string.areYouSureYouWantToOpenTheAirSwitch);
        areYouSureYouWantToCloseTheAirSwitch = MyApplication.context.getString(R.string.areYouSureYouWantToCloseTheAirSwitch);
        Intent intent = getIntent();
        // Precondition: the launching Intent carries a ProjectListResponse.Device under "Device".
        // The dereferences that follow require it.
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        // These two values feed the report address built in onCreate.
        device_inner_id = mDevice.getInnerid();
        device_type = mDevice.getType();
    }

    /**
     * Redraws every field from mDevice's current data. Called at creation and after each
     * data-point update.
     */
    private void initData() {
        setDeviceName();
        setOpenState();
        setTotalElectricQuantity();
        setLeakagePower();
        setElectricTension();
        setTemperature();
        setRateOFWork();
        setElectricity();
    }

    private void setElectricity() {
        // Pattern shared by the numeric setters. The data point is looked up by name, then its
        // value by id. A null or empty value leaves the text unchanged. Otherwise the value is
        // parsed as a double, so a non-numeric string throws NumberFormatException. Here "1.5" is
        // shown as 1.50.
        int electricityDpID = mDevice.getDpIDByDpName("elecrt");
        Object electricityDpIDData = mDevice.getDpDataByDpID(electricityDpID);
        if (electricityDpIDData != null && electricityDpIDData.toString() != null && electricityDpIDData.toString().length() > 0 && !electricityDpIDData.toString().equals("")) {
            double electricityValude = Double.parseDouble(electricityDpIDData.toString());
            electricity.setText("" + decimalFormat2.format(electricityValude));
        }

    }

    private void setRateOFWork() {
        int totalpower = mDevice.getDpIDByDpName("totalpower");
        Object totalpowerData = mDevice.getDpDataByDpID(totalpower);
        if (totalpowerData != null && totalpowerData.toString() != null && totalpowerData.toString().length() > 0 && !totalpowerData.toString().equals("")) {
            // Truncated toward zero, not rounded: 230.9 is shown as 230.
            int valude = (int) Double.parseDouble(totalpowerData.toString());
            rate_of_work.setText("" + valude);
        }

    }

    private void setTemperature() {
        int temp = mDevice.getDpIDByDpName("temp");
        Object tempData = mDevice.getDpDataByDpID(temp);
        if (tempData != null && tempData.toString() != null && tempData.toString().length() > 0 && !tempData.toString().equals("")) {
            double tempValude = Double.parseDouble(tempData.toString());
            // For example, 21.46 is shown as 21.5.
            temperature.setText("" + decimalFormat1.format(tempValude));
        }

    }

    private void setElectricTension() {
        int voltage = mDevice.getDpIDByDpName("voltage");
        Object voltageData = mDevice.getDpDataByDpID(voltage);
        if (voltageData != null && voltageData.toString() != null && voltageData.toString().length() > 0 && !voltageData.toString().equals("")) {
            // Truncated like the power field, so 219.7 is shown as 219.
            int valude = (int) Double.parseDouble(voltageData.toString());
            electric_tension.setText("" + valude);
        }

    }

    private void setLeakagePower() {
        int powerused = mDevice.getDpIDByDpName("lkgcrt");
        Object powerusedData = mDevice.getDpDataByDpID(powerused);
        if (powerusedData != null && powerusedData.toString() != null && powerusedData.toString().length() > 0 && !powerusedData.toString().equals("")) {
            // No formatter is used, so the double's own text is shown: "5" appears as 5.0 and
            // 0.1234 stays 0.1234.
            double valude = Double.parseDouble(powerusedData.toString());
            leakage_power.setText("" + valude);
        }

    }

    private void setTotalElectricQuantity() {
        int dpid = mDevice.getDpIDByDpName("powerused");
        Object data = mDevice.getDpDataByDpID(dpid);
        if (data != null && data.toString() != null && data.toString().length() > 0 && !data.toString().equals("")) {
            double totalElectricQuantity = Double.parseDouble(data.toString());
            // Two decimals with a kw suffix, so "3.4" becomes 3.40kw.
            total_electric_quantity.setText(decimalFormat2.format(totalElectricQuantity) + "kw");
        }
    }

    private void setOpenState() {
        int dpid = mDevice.getDpIDByDpName("power");
        Object data = mDevice.getDpDataByDpID(dpid);
        if (data != null && data.toString() != null && data.toString().length() > 0 && !data.toString().equals("")) {
            // The value is truncated to int, so 1.0 counts as 1. The values 0 and 1 pick the two
            // icon resources, and any other number keeps the current icon.
            int power = (int) Double.parseDouble(data.toString());
            switch (power) {
                case 0:
                    open_state.setImageResource(R.mipmap.ic_white_open);
                    break;
                case 1:
                    open_state.setImageResource(R.mipmap.ic_lan_open);
                    break;
                default:
                    break;
            }
        }

    }

    private void setDeviceName() {
        device_name.setText(mDevice.getName());
    }

    /**
     * Every clickable view routes to onClick below, which branches on the view id.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        more_message_parent.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
        open_state_parent.setOnClickListener(this);
        go_to_san_xiang.setOnClickListener(this);
    }

    private void initView() {
        image_more_parent = findViewById(R.id.image_more_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        more_message_parent = findViewById(R.id.more_message_parent);
        device_name = findViewById(R.id.device_name);
        open_state_parent = findViewById(R.id.open_state_parent);
        open_state = findViewById(R.id.open_state);
        total_electric_quantity = findViewById(R.id.total_electric_quantity);
        leakage_power = findViewById(R.id.leakage_power);
        electric_tension = findViewById(R.id.electric_tension);
        temperature = findViewById(R.id.temperature);
        rate_of_work = findViewById(R.id.rate_of_work);
        electricity = findViewById(R.id.electricity);
        space = findViewById(R.id.space);
        warning_parent = findViewById(R.id.warning_parent);
        alertTitle = findViewById(R.id.alertTitle);
        go_to_san_xiang = findViewById(R.id.go_to_san_xiang);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_san_xiang:
                // The three-phase screen opens only when the model data point truncates to 2. Any
                // other value, or no value, shows the notice dialog, whose single button dismisses
                // it.
                int model = mDevice.getDpIDByDpName("model");
                Object modelData = mDevice.getDpDataByDpID(model);
                if (modelData != null) {
                    int valude = (int) Double.parseDouble(modelData.toString());
                    if (valude == 2) {
                        // The device is passed on as a Serializable extra under the same key this
                        // screen reads.
                        startActivity(new Intent(this, SanXiangXinXi.class).putExtra("Device", mDevice));
                    } else {
                        Dialog dialog1 = new Dialog(this);
                        View inflate = View.inflate(MyApplication.context, R.layout.dialog_exit_login, null);
                        dialog1.setContentView(inflate);
                        TextView message = dialog1.findViewById(R.id.message);
                        message.setText(notHaveThreePhaseInformation);
                        dialog1.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    }
                } else {
                    Dialog dialog1 = new Dialog(this);
                    View inflate = View.inflate(MyApplication.context, R.layout.dialog_exit_login, null);
                    dialog1.setContentView(inflate);
                    TextView message = dialog1.findViewById(R.id.message);
                    message.setText(notHaveThreePhaseInformation);
                    dialog1.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }

                break;
            case R.id.image_more_parent:
                // The settings screen receives the whole device plus its id, inner id and name as
                // separate extras.
                Intent intent = new Intent(this, AirSwitchSettingActivity.class);
                intent.putExtra("Device", mDevice);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.more_message_parent:
                //更多信息
                startActivity(new Intent(this, AirSwitchMoreMessageDialog.class).putExtra("Device", mDevice));
                break;
            case R.id.open_state_parent:
                controlrOpenState();
                break;
        }
    }

    public void controlrOpenState() {
        // The action is chosen from the locally stored power value, not from the device. Null or
        // empty means the state is unknown, so a power query with empty data is sent instead of a
        // command. A value of 0 leads to the open confirmation and 1 to the close confirmation;
        // any other number does nothing. The icon changes only when a reply updates the stored
        // value through updateDP.
        int powerID = mDevice.getDpIDByDpName("power");
        Object powerDpData = mDevice.getDpDataByDpID(powerID);
        if (powerDpData == null) {
            devdpmsgBean.setDevid(mDevice.getDeviceid());
            devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
            devdpmsgBean.setData("");
            queryDeviceData.setDevdpmsg(devdpmsgBean);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            // A history row is written even on this query-only path.
            setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
        } else if (powerDpData.toString().equals("")) {
            devdpmsgBean.setDevid(mDevice.getDeviceid());
            devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
            devdpmsgBean.setData("");
            queryDeviceData.setDevdpmsg(devdpmsgBean);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
        } else if ((int) Double.parseDouble(powerDpData.toString()) == 0) {
            final Dialog dialog;
            View view1;
            dialog = new Dialog(this);
            view1 = View.inflate(MyApplication.context, R.layout.er_ci_que_ren_kong_kai, null);
            // The first confirmation hides the second hint line. Confirming opens a second dialog
            // instead of sending anything.
            view1.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
            TextView first_hint_text = (TextView) view1.findViewById(R.id.first_hint_text);
            first_hint_text.setText(areYouSureYouWantToOpenTheAirSwitch);
            dialog.setContentView(view1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErCiQueRenDaKai();
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if ((int) Double.parseDouble(powerDpData.toString()) == 1) {
            final Dialog dialog = new Dialog(this);
            View view1 = View.inflate(MyApplication.context, R.layout.er_ci_que_ren_kong_kai, null);
            view1.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
            TextView first_hint_text = (TextView) view1.findViewById(R.id.first_hint_text);
            first_hint_text.setText(areYouSureYouWantToCloseTheAirSwitch);
            dialog.setContentView(view1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErCiQueRenGuanBi();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Second confirmation for switching on, with both hint lines showing the open text. Confirming
     * sends power = 1 to the device and a notification text through MQUtils, then records the
     * device in history.
     */
    private void mErCiQueRenDaKai() {
        final Dialog dialog = new Dialog(this);
        View view1 = View.inflate(MyApplication.context, R.layout.er_ci_que_ren_kong_kai, null);

        dialog.setContentView(view1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView first_hint_text = (TextView) dialog.findViewById(R.id.first_hint_text);
        TextView second_hin_text = (TextView) dialog.findViewById(R.id.second_hin_text);
        second_hin_text.setVisibility(View.VISIBLE);
        first_hint_text.setText(areYouSureYouWantToOpenTheAirSwitch);
        second_hin_text.setText(areYouSureYouWantToOpenTheAirSwitch);
        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The shared envelope is filled and serialized within the same click, so another
                // toggle cannot mix into this message.
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);

                // The notification content is built from a fixed action label, floor, room, name,
                // the localized product label and the device id.
                String mqMessageContent = MQUtils.getInstance().getMQMessageContent("打开", mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(), MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                MQUtils.getInstance().sendMessage(mqMessageContent);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Mirror of the opening flow, using the close texts and power = 0.
     */
    private void mErCiQueRenGuanBi() {
        Dialog dialog1 = new Dialog(this);
        View inflate1 = View.inflate(MyApplication.context, R.layout.er_ci_que_ren_kong_kai, null);
        dialog1.setContentView(inflate1);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView first_hint_text = (TextView) dialog1.findViewById(R.id.first_hint_text);
        TextView second_hin_text = (TextView) dialog1.findViewById(R.id.second_hin_text);
        second_hin_text.setVisibility(View.VISIBLE);
        first_hint_text.setText(areYouSureYouWantToCloseTheAirSwitch);
        second_hin_text.setText(areYouSureYouWantToCloseTheAirSwitch);
        dialog1.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);

                String mqMessageContent = MQUtils.getInstance().getMQMessageContent("关闭", mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(), MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                MQUtils.getInstance().sendMessage(mqMessageContent);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    // Stores the new data point value on the device and refreshes the view
    private void updateDP(int deviceid, int dpid, Object data) {
        // Updates for other devices on the same channel are ignored. Every entry with a matching
        // dpid takes the new value. All fields are then redrawn from the list, so one update
        // re-parses all readings.
        if (mDevice.getDeviceid() == deviceid) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (ProjectListResponse.DPBean dpBeen : dplist) {
                if (dpBeen.getDpid() == dpid) {
                    dpBeen.setData(data);
                }
            }
            mDevice.setDplist(dplist);
            initData();
        }

    }

    /**
     * The remaining client callbacks take no action in this activity.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    /**
     * Uses the same routing as receiveRabbitMQMessageEvent. The checks run in order, so text
     * containing both devdpmsg and dpmonitor goes to code 0.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        if (packet.getMessage().contains("devdpmsg")) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpmonitor")) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("getacbwarning")) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onHostLoginListener(boolean state, MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void setHistoryEquipmentDatabase(int deviceId, int protocolid, String deviceName, String deviceType) {
        try {
            // Looks up this device's row with device_state 0. unique() yields null when there is
            // none, and a new row is then created. Fields are overwritten with the current name,
            // type, project and time, and insertOrReplace stores the row. Any failure is only
            // logged, so the command that triggered it still goes out.
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0))
                    .build().unique();
            if (historyEquipmentDatabase == null) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabase.setDevice_id(deviceId);
            historyEquipmentDatabase.setProtocol_id(protocolid);
            historyEquipmentDatabase.setDevice_name(deviceName);
            historyEquipmentDatabase.setDevice_type(deviceType);
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }


    /**
     * Builds a fresh envelope and bean on each call, unlike the shared fields used for power
     * commands, so queries sent in a loop never share state.
     */
    private QueryDeviceData getQueryDevieData(int devid, int dpid, Object data) {
        QueryDeviceData queryDeviceDatajz = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceDatajz.setDevdpmsg(devdpmsgBean);
        return queryDeviceDatajz;
    }

    /**
     * Builds the warning query by string concatenation. Device 42 gives
     * {"getacbwarning":{"devid":42}}.
     */
    public String getMsg(int deviceID) {
        String msgTemplate =
                "{" +
                        "\"getacbwarning\":{" +
                        "\"devid\":" + deviceID +
                        "}" +
                        "}";
        return msgTemplate;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one MyContextWrapper.wrap returns, before the
        // activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        // A rename applies only to the device this screen shows. The new name is stored on mDevice
        // and the title is redrawn.
        if (event != null && mDevice != null) {
            int deviceID = event.getDeviceID();
            if (mDevice.getDeviceid() == deviceID) {
                mDevice.setName(event.getDeviceName());
                setDeviceName();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Runs the base class handling first, then routes the same way as
        // onMessageResponseListener. Text that matches none of the three keys is ignored.
        super.receiveRabbitMQMessageEvent(event);
        if (event.getMessage().contains("devdpmsg")) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpmonitor")) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("getacbwarning")) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        }
    }
}
