/*
 * Binds a host to the signed-in account, either by searching the local network for its GUID or by
 * using a scanned code. The bind button checks the connection type and may start a
 * UDPSearchThread. A found GUID goes to bindMibee, which posts a BindMibeeRequest and closes the
 * screen on success. Scan results come back through onActivityResult. A 32-character token goes
 * straight to bindMibee, while a longer one is confirmed in a dialog, checked by
 * mVerifyProjectToken and then submitted by addChildByToken. All paths share one loading dialog
 * created in onCreate, which the callbacks that end each path dismiss.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.AddChildByProjectTokenRequest;
import com.dalranix.second.menred.entity.request.BindMibeeRequest;
import com.dalranix.second.menred.entity.request.VerifyProjectTokenRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.VerifyProjectTokenResponse;
import com.dalranix.second.menred.my.ScanningChildAccountActivity;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Shortcut;
import com.dalranix.second.menred.util.UDPSearchThread;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Shortcut so that doShortcut can open the scanner at once when the app was launched
 * through the scan shortcut.
 */
public class SearchMibeeActivity2 extends BaseActiivty implements View.OnClickListener, Shortcut {

    View relativeLayout_back;
    TextView text_start_bind_mibee;
    TextView text_scanning;
    TextView wifi_device_config;
    /**
     * Request code for the scanner. onActivityResult acts only on results that carry this code
     * together with RESULT_OK.
     */
    private int GoToScanningChildAccount = 1;
    /**
     * Request code used when opening WIFiDeviceActivity from the Wi-Fi configuration button.
     */
    private int GoToWIFIDeviceActivity = 1;
    private String hostGuid;

    /**
     * The message strings below are filled once by initData from the application context. Toasts
     * and dialogs then read them without further resource lookups.
     */
    private String pleaseConnectToTheSameWiFiAsTheHost;
    private String startBinding;

    private String pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost;
    private String searchSuccessful;
    private String searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal;
    private String bindingSuccessful;
    private String bindingHostFailed;
    private String pleaseGetTheHostGUIDFirst;


    private String scanSuccessfully;
    private String willBeBindingProject;
    private String certain;
    private String verifyingProjectKeyFailed;
    private String unknownErrorPleaseScanAgain;
    private String parseErrorPleaseScanAgain;
    private String pleaseScanAgain;

    private String addProjectSuccessful;
    private String addProjectError;
    private String unknownError;

    UDPSearchThread.Listener listener = new UDPSearchThread.Listener() {
        @Override
        public void onSearchSuccessful(String hostGuid) {
            Toast.makeText(MyApplication.context, "\u641c\u7d22\u6210\u529f", Toast.LENGTH_LONG).show();
            bindMibee(hostGuid);
        }

        @Override
        public void onSearchfailure() {
            Toast.makeText(MyApplication.context,
                    "\u641c\u7d22\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u4e3b\u673a\u662f\u5426\u6b63\u5e38\u5de5\u4f5c",
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mibee2);
        // initData must run before the click listeners are attached, so that no click or callback
        // ever reads a null message string.
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        text_start_bind_mibee = (TextView) findViewById(R.id.text_start_bind_mibee);
        text_start_bind_mibee.setOnClickListener(this);
        text_scanning = (TextView) findViewById(R.id.text_scanning);
        text_scanning.setOnClickListener(this);
        wifi_device_config = (TextView) findViewById(R.id.wifi_device_config);
        wifi_device_config.setOnClickListener(this);
        // The loading dialog must exist before doShortcut or any click. getMibeeGUID and the
        // network callbacks call setCanceledOnTouchOutside on it directly, with no null check.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        doShortcut();
    }

    @Override
    public void doShortcut() {
        // shortcut_action is cleared after it is used, so the scanner opens only once per shortcut
        // launch and not again when this screen is shown later.
        if ("android.intent.action.scan".equals(MyApplication.shortcut_action)) {
            Intent intent = new Intent(this, ScanningChildAccountActivity.class);
            startActivityForResult(intent,
                    GoToScanningChildAccount);
            MyApplication.shortcut_action = null;
        }
    }

    private void initData() {
        pleaseConnectToTheSameWiFiAsTheHost = MyApplication.context.getString(R.string.pleaseConnectToTheSameWiFiAsTheHost);
        startBinding = MyApplication.context.getString(R.string.startBinding);
        pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost = MyApplication.context.getString(R.string.pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost);
        searchSuccessful = MyApplication.context.getString(R.string.searchSuccessful);
        searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal = MyApplication.context.getString(R.string.searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal);
        bindingSuccessful = MyApplication.context.getString(R.string.bindingSuccessful);
        bindingHostFailed = MyApplication.context.getString(R.string.bindingHostFailed);
        pleaseGetTheHostGUIDFirst = MyApplication.context.getString(R.string.pleaseGetTheHostGUIDFirst);


        scanSuccessfully = MyApplication.context.getString(R.string.scanSuccessfully);
        willBeBindingProject = MyApplication.context.getString(R.string.willBeBindingProject);
        certain = MyApplication.context.getString(R.string.confirm);

        verifyingProjectKeyFailed = MyApplication.context.getString(R.string.verifyingProjectKeyFailed);
        unknownErrorPleaseScanAgain = MyApplication.context.getString(R.string.unknownErrorPleaseScanAgain);
        parseErrorPleaseScanAgain = MyApplication.context.getString(R.string.parseErrorPleaseScanAgain);
        pleaseScanAgain = MyApplication.context.getString(R.string.pleaseScanAgain);

        addProjectSuccessful = MyApplication.context.getString(R.string.addProjectSuccessful);
        addProjectError = MyApplication.context.getString(R.string.addProjectError);
        unknownError = MyApplication.context.getString(R.string.unknownError);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // Before closing, the back button reports RESULT_OK to the activity that started
                // this one.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.text_scanning:
                Intent intent = new Intent(this, ScanningChildAccountActivity.class);
                startActivityForResult(intent,
                        GoToScanningChildAccount);
                break;
            case R.id.text_start_bind_mibee:
                // The connection type from NetUtils decides whether a search may start. The switch
                // in judgeNetwork interprets it.
                judgeNetwork(NetUtils.getConnectedType(MyApplication.context));
                break;
            case R.id.wifi_device_config:
                intent = new Intent(this, WIFiDeviceActivity.class);
                startActivityForResult(intent, GoToWIFIDeviceActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 判断网络状态
     */
    public void judgeNetwork(int type) {
        // Only type 1 shows the start message and runs the search. Types -1 and 0 each show a
        // different Wi-Fi prompt, and any other value does nothing.
        switch (type) {
            case 1:
                Toast.makeText(MyApplication.context, startBinding, Toast.LENGTH_SHORT).show();
                getMibeeGUID();
                break;
            case -1:
                Toast.makeText(MyApplication.context, pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(MyApplication.context, pleaseConnectToTheSameWiFiAsTheHost, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    Dialog loadingDialog = null;

    public void getMibeeGUID() {

        // While the UDP search runs, the loading dialog cannot be closed by tapping outside it.
        // The failure callback below, or bindMibee after a success, dismisses it and makes it
        // cancelable again.
        showLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);

        // On success, the GUID is handed to bindMibee with the loading dialog still up, so the
        // dialog covers both the search and the bind request.
        UDPSearchThread thread = new UDPSearchThread("bind",new UDPSearchThread.Listener() {
            @Override
            public void onSearchSuccessful(String hostGuid) {
                Toast.makeText(MyApplication.context, searchSuccessful, Toast.LENGTH_LONG).show();
                bindMibee(hostGuid);
            }

            @Override
            public void onSearchfailure() {
                dismissLoadingDialog();
                loadingDialog.setCanceledOnTouchOutside(true);
                Toast.makeText(MyApplication.context, searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal, Toast.LENGTH_LONG).show();
            }
        });
        thread.start();
    }

    /**
     * 获取到guid后就执行绑定操作
     */
    private void bindMibee(String guid) {


        // Only a 32-character string is submitted. For example, a 31-character value or null skips
        // the request, closes the dialog and shows the message asking for the host GUID. Scanned
        // 32-character project tokens also arrive here.
        if (guid != null && guid.length() == 32) {
            BindMibeeRequest.CcBean ccBean = new BindMibeeRequest.CcBean(
                    SPUtils.getAccountInnerId(MyApplication.context));
            BindMibeeRequest.EcBean ecBean = new BindMibeeRequest.EcBean(guid);
            BindMibeeRequest bindMibeeRequest = new BindMibeeRequest(ccBean, ecBean, 1);
            // The request carries the stored account inner id in cc and the GUID in ec, and it is
            // authorised with the saved session token. It runs asynchronously and reports back
            // through the callback.
            MyApplication.mibeeAPI.BindMibee(bindMibeeRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    dismissLoadingDialog();
                    loadingDialog.setCanceledOnTouchOutside(true);
                    // An errcode of 0 means the bind worked, so the screen closes. In every other
                    // case the server's errmsg is shown, or the HTTP status message when the
                    // response has no body.
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        Toast.makeText(MyApplication.context, bindingSuccessful, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    dismissLoadingDialog();
                    loadingDialog.setCanceledOnTouchOutside(true);
                    // A transport failure, such as no connection or a timeout, always shows the
                    // generic binding-failed toast, with no detail from the throwable.
                    Toast.makeText(MyApplication.context, bindingHostFailed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            dismissLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(true);
            Toast.makeText(MyApplication.context, pleaseGetTheHostGUIDFirst, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled scan or a missing intent ends here silently. Only a non-null ProjectToken
        // extra goes further.
        if (requestCode == GoToScanningChildAccount && resultCode == RESULT_OK) {
            if (data != null) {

                String projectToken = data.getStringExtra("ProjectToken");

                if (projectToken != null) {

                    // The token length picks the path. Exactly 32 characters binds directly. For
                    // example, 40 characters asks for confirmation and then verifies the token.
                    // Anything shorter than 32 shows the parse error.
                    if (projectToken.length() == 32) {
                        showLoadingDialog();

                        bindMibee(projectToken);
                    } else if (projectToken.length() > 32) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(scanSuccessfully);
                        builder.setMessage(willBeBindingProject);
                        // The loading dialog and verification start only from the confirm button.
                        // No negative button is set, so closing the dialog any other way drops the
                        // token.
                        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoadingDialog();
                                mVerifyProjectToken(projectToken);

                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(MyApplication.context, parseErrorPleaseScanAgain, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }



    /**
     * Checks the scanned token with the server. On success the loading dialog stays open, because
     * addChildByToken continues with it and dismisses it in its own callbacks.
     */
    private void mVerifyProjectToken(final String projectToken) {
        VerifyProjectTokenRequest verifyProjectTokenRequest = new VerifyProjectTokenRequest();
        verifyProjectTokenRequest.setToken(projectToken);
        MyApplication.mibeeAPI.mVerifyProjectToken(verifyProjectTokenRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<VerifyProjectTokenResponse>() {
            @Override
            public void onResponse(Call<VerifyProjectTokenResponse> call, Response<VerifyProjectTokenResponse> response) {

                if (response.body() != null && response.body().getErrcode() == 0) {

                    addChildByToken(projectToken);
                } else {
                    dismissLoadingDialog();
                    // A rejected token shows the server's errmsg, or the HTTP status message when
                    // there is no body, inside a dialog that asks the user to scan again.
                    showVerifyProjectTokenErrorMessage(response.body() != null ? response.body().getErrmsg() : response.message());

                }
            }

            @Override
            public void onFailure(Call<VerifyProjectTokenResponse> call, Throwable t) {
                dismissLoadingDialog();
                // Network failures are reported through NetUtils.netReqEerrotToast rather than
                // through a dialog.
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void showVerifyProjectTokenErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(verifyingProjectKeyFailed);
        // An empty or null message falls back to the unknown-error text. Otherwise the message is
        // joined with a comma, so "expired" becomes "expired," followed by the scan-again text.
        if (message == null || message.length() == 0) {
            builder.setMessage(unknownErrorPleaseScanAgain);

        } else {
            builder.setMessage(message + "," + pleaseScanAgain);
        }
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Guarded so that a second call while the dialog is already showing, or a call before onCreate
     * creates it, does nothing.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    private void addChildByToken(String projectToken) {


        AddChildByProjectTokenRequest addChildByProjectTokenRequest = new AddChildByProjectTokenRequest();
        addChildByProjectTokenRequest.setToken(projectToken);
        AddChildByProjectTokenRequest.CcBean ccBean = new AddChildByProjectTokenRequest.CcBean();
        // The child is identified by SPUtils.getMyGuid. This differs from bindMibee, which uses
        // the account inner id.
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        addChildByProjectTokenRequest.setCc(ccBean);
        MyApplication.mibeeAPI.mAddChildByProjectToken(addChildByProjectTokenRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                dismissLoadingDialog();
                // errcode 0 opens the success dialog. Any other response goes to the error dialog
                // with errmsg or the HTTP status message.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    showAddChildByTokenSuccessfulMessage("");
                } else {
                    showAddChildByTokenErrorMessage(response.body() != null ? response.body().getErrmsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void showAddChildByTokenErrorMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(addProjectError);
        // An empty or null message falls back to the generic unknown-error text, so the dialog
        // never shows a blank body.
        if (message == null || message.length() == 0) {
            builder.setMessage(unknownError);
        } else {
            builder.setMessage(message);
        }

        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The title and the body both show the add-project success text. The screen stays open after
     * the user confirms.
     */
    private void showAddChildByTokenSuccessfulMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(addProjectSuccessful);
        builder.setMessage(addProjectSuccessful);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


}
