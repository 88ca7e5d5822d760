/*
 * Lets the user choose which message categories to receive and turn do-not-disturb on or off, and
 * offers a batch_delete control that posts an event and closes. On creation getData copies
 * notdisturb and the category mask from the project cached in MyApplication, and setData splits
 * them into four category flags and draws the switch icons. Each tap flips one flag and its icon
 * at once, rebuilds the mask with getMessageType and sends it with notdisturb through the
 * PinBiXiaoXi API. A successful reply writes the new values back into the cached project, and a
 * rejected reply undoes the change. One lazily created loading dialog covers every request.
 */
package com.dalranix.second.menred.ui.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.PinBiXiaoXiRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.MessageXianShiQuanXuanEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageGuanLiActivity extends BaseActiivty implements View.OnClickListener {
    ImageView open_an_fang;
    ImageView open_mian_da_rao;
    ImageView open_she_bei;
    ImageView open_qi_ta;
    ImageView open_shi_jian;
    View relativeLayout_back;
    View batch_delete;
    /**
     * Cached project from MyApplication; while it is null the screen keeps its defaults and
     * successful replies are not stored.
     */
    ProjectListResponse.Project project;
    /**
     * Stays -1 until a project is loaded, then holds whatever the project reports; setData draws
     * the switch only for 0 and 1, and every request sends this field.
     */
    int notdisturb = -1;
    /**
     * Category mask from the project, or -1 when none is loaded.
     */
    int messagetype = -1;
    /**
     * One flag per category; code here only ever sets them to 0 or 1, and they are kept in step
     * with the icons and combined by getMessageType.
     */
    int anfang;
    int shebei;
    int shijian;
    int qita;
    /**
     * Created on first use and reused for every request.
     */
    private Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_guan_li);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        batch_delete = findViewById(R.id.batch_delete);
        batch_delete.setOnClickListener(this);
        open_an_fang = (ImageView) findViewById(R.id.open_an_fang);
        open_an_fang.setOnClickListener(this);
        open_she_bei = (ImageView) findViewById(R.id.open_she_bei);
        open_she_bei.setOnClickListener(this);
        open_shi_jian = (ImageView) findViewById(R.id.open_shi_jian);
        open_shi_jian.setOnClickListener(this);
        open_qi_ta = (ImageView) findViewById(R.id.open_qi_ta);
        open_qi_ta.setOnClickListener(this);
        open_mian_da_rao = (ImageView) findViewById(R.id.open_mian_da_rao);
        open_mian_da_rao.setOnClickListener(this);
        // getData must run before setData, because setData works only from the fields that getData
        // fills.
        getData();
        setData();
    }

    // messagetype 是位掩码：1 安防，2 设备，4 事件，8 其他
    private void setData() {
        // With no project, notdisturb stays -1 and the icon keeps its layout default; values other
        // than 0 and 1 are also left undrawn.
        if (notdisturb != -1) {
            if (notdisturb == 0) {
                open_mian_da_rao.setImageResource(R.mipmap.ic_blue_close);
            } else if (notdisturb == 1) {
                open_mian_da_rao.setImageResource(R.mipmap.ic_blue_open);
            }
        }
        // Each case splits the mask into the four flags; for example, 13 = 8 + 4 + 1 gives anfang
        // 1, shebei 0, shijian 1 and qita 1. A value outside 0 to 15, such as -1 when there is no
        // project, matches no case, so the flags keep their earlier values, which are 0 on first
        // load.
        switch (messagetype) {
            case 0:
                anfang = 0;
                shebei = 0;
                shijian = 0;
                qita = 0;
                break;
            case 1:
                anfang = 1;
                shebei = 0;
                shijian = 0;
                qita = 0;
                break;
            case 2:
                anfang = 0;
                shebei = 1;
                shijian = 0;
                qita = 0;
                break;
            case 3:
                anfang = 1;
                shebei = 1;
                shijian = 0;
                qita = 0;
                break;
            case 4:
                anfang = 0;
                shebei = 0;
                shijian = 1;
                qita = 0;
                break;
            case 5:
                anfang = 1;
                shebei = 0;
                shijian = 1;
                qita = 0;
                break;
            case 6:
                anfang = 0;
                shebei = 1;
                shijian = 1;
                qita = 0;
                break;
            case 7:
                anfang = 1;
                shebei = 1;
                shijian = 1;
                qita = 0;
                break;
            case 8:
                anfang = 0;
                shebei = 0;
                shijian = 0;
                qita = 1;
                break;
            case 9:
                anfang = 1;
                shebei = 0;
                shijian = 0;
                qita = 1;
                break;
            case 10:
                anfang = 0;
                shebei = 1;
                shijian = 0;
                qita = 1;
                break;
            case 11:
                anfang = 1;
                shebei = 1;
                shijian = 0;
                qita = 1;
                break;
            case 12:
                anfang = 0;
                shebei = 0;
                shijian = 1;
                qita = 1;
                break;
            case 13:
                anfang = 1;
                shebei = 0;
                shijian = 1;
                qita = 1;
                break;
            case 14:
                anfang = 0;
                shebei = 1;
                shijian = 1;
                qita = 1;
                break;
            case 15:
                anfang = 1;
                shebei = 1;
                shijian = 1;
                qita = 1;
                break;
        }
        // All four icons are redrawn even when the mask matched no case, so the icons always match
        // the current flags.
        if (anfang == 1) {
            open_an_fang.setImageResource(R.mipmap.ic_blue_open);
        } else {
            open_an_fang.setImageResource(R.mipmap.ic_blue_close);
        }
        if (shebei == 1) {
            open_she_bei.setImageResource(R.mipmap.ic_blue_open);
        } else {
            open_she_bei.setImageResource(R.mipmap.ic_blue_close);
        }
        if (shijian == 1) {
            open_shi_jian.setImageResource(R.mipmap.ic_blue_open);
        } else {
            open_shi_jian.setImageResource(R.mipmap.ic_blue_close);
        }
        if (qita == 1) {
            open_qi_ta.setImageResource(R.mipmap.ic_blue_open);
        } else {
            open_qi_ta.setImageResource(R.mipmap.ic_blue_close);
        }
    }

    private void getData() {
        project = MyApplication.getInstances().getProject();
        // If the cached project is null the fields are left as they were, so a later call after a
        // rejected request restores values only when a project exists.
        if (project != null) {
            notdisturb = project.getCustomer_notdisturb();
            messagetype = project.getCustomer_messagetype();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.batch_delete:
                // Posts MessageXianShiQuanXuanEvent(true), then closes with RESULT_OK; no request
                // is sent.
                EventBus.getDefault().post(new MessageXianShiQuanXuanEvent(true));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.open_an_fang:
                // The flag and icon change before the request is sent, so the screen shows the new
                // state while the reply is pending. For example, with anfang 1 and shijian 1,
                // turning shebei on sends 1 + 2 + 4 = 7.
                if (anfang == 1) {
                    anfang = 0;
                    open_an_fang.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    anfang = 1;
                    open_an_fang.setImageResource(R.mipmap.ic_blue_open);
                }
                setMessageType(getMessageType());
                break;
            case R.id.open_she_bei:
                if (shebei == 1) {
                    shebei = 0;
                    open_she_bei.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    shebei = 1;
                    open_she_bei.setImageResource(R.mipmap.ic_blue_open);
                }
                setMessageType(getMessageType());
                break;
            case R.id.open_shi_jian:
                if (shijian == 1) {
                    shijian = 0;
                    open_shi_jian.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    shijian = 1;
                    open_shi_jian.setImageResource(R.mipmap.ic_blue_open);
                }
                setMessageType(getMessageType());
                break;
            case R.id.open_qi_ta:
                if (qita == 1) {
                    qita = 0;
                    open_qi_ta.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    qita = 1;
                    open_qi_ta.setImageResource(R.mipmap.ic_blue_open);
                }
                setMessageType(getMessageType());
                break;
            case R.id.open_mian_da_rao:
                // Any value other than 0, including -1, turns do-not-disturb off. The field is
                // updated before setNotDisturbType because getPinBiXiaoXiRequest reads notdisturb
                // from it, and the current mask is sent along unchanged.
                if (notdisturb == 0) {
                    notdisturb = 1;
                    open_mian_da_rao.setImageResource(R.mipmap.ic_blue_open);
                    setNotDisturbType(getMessageType());
                } else {
                    notdisturb = 0;
                    open_mian_da_rao.setImageResource(R.mipmap.ic_blue_close);
                    setNotDisturbType(getMessageType());
                }
                break;
        }
    }

    /**
     * Adds 1, 2, 4 and 8 for the enabled flags, so the result is always between 0 and 15; for
     * example, only shebei and qita on gives 2 + 8 = 10.
     */
    private int getMessageType() {
        int messageType = 0;
        if (anfang == 1) {
            messageType = messageType + 1;
        } else {
            messageType = messageType + 0;
        }
        if (shebei == 1) {
            messageType = messageType + 2;
        } else {
            messageType = messageType + 0;
        }
        if (shijian == 1) {
            messageType = messageType + 4;
        } else {
            messageType = messageType + 0;
        }
        if (qita == 1) {
            messageType = messageType + 8;
        } else {
            messageType = messageType + 0;
        }
        return messageType;
    }

    /**
     * Sends the mask together with the current notdisturb. A rejected reply puts the switches
     * back to the cached project's values; a network failure only shows a toast.
     */
    private void setMessageType(final int messagetype) {
        showLoadingDialog();
        PinBiXiaoXiRequest instancePinBiXiaoXiRequest = getPinBiXiaoXiRequest(messagetype);
        MyApplication.mibeeAPI.PinBiXiaoXi(instancePinBiXiaoXiRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                cancelLoadingDialog();
                // A missing body counts as a rejection, the same as a nonzero errcode.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    if (project != null) {
                        // The project field's mask is updated and the project is passed to
                        // MyApplication.setProject, so a later getData reads the new mask.
                        project.setCustomer_messagetype(messagetype);
                        if (project != null) {
                            MyApplication.getInstances().setProject(project);
                        }
                    }
                } else {
                    // Reloads from the cached project, which still holds the old mask because it
                    // is updated only on success, and redraws every switch.
                    getData();
                    setData();
                    Toast.makeText(MyApplication.context, R.string.informationShieldingOperationFailed, Toast.LENGTH_LONG).show();
                }
                Log.e("MessageGuanLiActivity", gson.toJson(response.body()));
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                cancelLoadingDialog();
                Toast.makeText(MyApplication.context, R.string.informationShieldingOperationFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the same request as setMessageType, but success also stores notdisturb in the cached
     * project, and a rejected reply undoes only the do-not-disturb switch.
     */
    private void setNotDisturbType(final int messagetype) {
        showLoadingDialog();
        PinBiXiaoXiRequest instancePinBiXiaoXiRequest = getPinBiXiaoXiRequest(messagetype);
        MyApplication.mibeeAPI.PinBiXiaoXi(instancePinBiXiaoXiRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                cancelLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {
                    if (project != null) {
                        project.setCustomer_messagetype(messagetype);
                        project.setCustomer_notdisturb(notdisturb);
                        if (project != null) {
                            MyApplication.getInstances().setProject(project);
                        }
                    }
                } else {
                    // Inverts the field again and redraws the icon from it; the category flags are
                    // left as they are.
                    notdisturb = notdisturb == 0 ? 1 : 0;
                    open_mian_da_rao.setImageResource(notdisturb == 1 ? R.mipmap.ic_blue_open : R.mipmap.ic_blue_close);
                    Toast.makeText(MyApplication.context, R.string.informationShieldingOperationFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                // On a network failure the toggled notdisturb value and its icon stay as they are.
                cancelLoadingDialog();
                Toast.makeText(MyApplication.context, R.string.informationShieldingOperationFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the request from the stored account inner id and host GUID plus the given mask;
     * notdisturb is always read from the field, not passed as a parameter.
     */
    private PinBiXiaoXiRequest getPinBiXiaoXiRequest(int messagetype) {
        PinBiXiaoXiRequest pinBiXiaoXiRequest = new PinBiXiaoXiRequest();
        PinBiXiaoXiRequest.CcBean instance = new PinBiXiaoXiRequest.CcBean(SPUtils.getAccountInnerId(MyApplication.context));
        PinBiXiaoXiRequest.EcBean ecBean = new PinBiXiaoXiRequest.EcBean(SPUtils.getHostGuid(MyApplication.context));
        pinBiXiaoXiRequest.setCc(instance);
        pinBiXiaoXiRequest.setEc(ecBean);
        pinBiXiaoXiRequest.setMessagetype(messagetype);
        pinBiXiaoXiRequest.setNotdisturb(notdisturb);
        return pinBiXiaoXiRequest;
    }

    private void showLoadingDialog() {
        // Because the dialog is created only once, a second request that starts while it is
        // showing shows nothing new, and the first reply to arrive dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void cancelLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so every callback
        // can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
