/*
 * Lets a user link their account to a host on the same local network, or join a project by
 * scanning a code. Binding runs as a chain: a click checks the connection type, a UDP search
 * thread reports the host GUID through a listener, and bindMibee sends it with the stored account
 * id and token over the shared Retrofit API. Scanning opens another activity for a result. A
 * returned project token must be confirmed by the user and verified by the server before it is
 * used to add the account to the project. One loading dialog, created in onCreate, covers each
 * chain and is dismissed on every end path.
 */
package com.mitanex.wy.uijz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.request.AddChildByProjectTokenRequestjz;
import com.mitanex.wy.entityjz.request.BindMibeeRequestjz;
import com.mitanex.wy.entityjz.request.VerifyProjectTokenRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.VerifyProjectTokenResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.ScanningChildAccountActivityjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.NetUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.UDPSearchThread;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定MiBee的页面，前提是处在相同局域网才能绑定MiBee
 */
public class SearchMibeeActivity2jz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    TextView text_start_bind_mibee;
    TextView text_scanning;
    /**
     * Request code passed to startActivityForResult for the scanning screen; onActivityResult
     * checks results against it.
     */
    private int GoToScanningChildAccount = 1;
    /**
     * Request code used when opening the Wi-Fi device configuration screen.
     */
    private int GoToWIFIDeviceActivity = 1;
    private String hostGuid;//搜索回来的主机GUID
    TextView wifi_device_config;

    /**
     * Wraps the incoming context with MyContextWrapper before the activity attaches it, so the
     * activity runs on the wrapped context; the strings read in initData come from
     * MyApplication.context instead.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mibee2);
        // Strings are cached before any click listener is attached, so no handler can reach a
        // Toast whose message field is still null.
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        text_start_bind_mibee = findViewById(R.id.text_start_bind_mibee);
        text_start_bind_mibee.setOnClickListener(this);

        text_scanning = findViewById(R.id.text_scanning);
        text_scanning.setOnClickListener(this);

        wifi_device_config = findViewById(R.id.wifi_device_config);
        wifi_device_config.setOnClickListener(this);
        // The loading dialog is created once here and reused by both the bind chain and the scan
        // chain; showLoadingDialog and dismissLoadingDialog tolerate it being null.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    //搜索回来的结果
    UDPSearchThread.Listener listener = new UDPSearchThread.Listener() {
        @Override
        public void onSearchSuccessful(String hostGUID) {
            Toast.makeText(MyApplication.context, "搜索成功", Toast.LENGTH_LONG).show();
            bindMibee(hostGUID);
        }

        @Override
        public void onSearchfailure() {
            Toast.makeText(MyApplication.context, "搜索失败，请检查网络或主机是否正常工作", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Messages for the bind flow, each filled once by initData and reused by the toasts below.
     */
    private String pleaseConnectToTheSameWiFiAsTheHost;
    private String startBinding;
    private String pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost;
    private String searchSuccessful;
    private String searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal;
    private String bindingSuccessful;
    private String bindingHostFailed;
    private String pleaseGetTheHostGUIDFirst;

    /**
     * Reads every user-facing string from the application context into fields, for both the bind
     * flow and the scan-and-join flow; it must run before any handler that shows one of them.
     */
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
        // The confirm button label is stored in the field named certain.
        certain = MyApplication.context.getString(R.string.confirm);
        verifyingProjectKeyFailed = MyApplication.context.getString(R.string.verifyingProjectKeyFailed);
        unknownErrorPleaseScanAgain = MyApplication.context.getString(R.string.unknownErrorPleaseScanAgain);
        pleaseScanAgain = MyApplication.context.getString(R.string.pleaseScanAgain);
        addProjectSuccessful = MyApplication.context.getString(R.string.addProjectSuccessful);
        addProjectError = MyApplication.context.getString(R.string.addProjectError);
        unknownError = MyApplication.context.getString(R.string.unknownError);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the four ids match the views registered in onCreate, and any
        // other id falls through without action.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // The back control reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.text_start_bind_mibee:
                // The current connection type decides whether binding starts; see judgeNetwork.
                judgeNetwork(NetUtils.getConnectedType(MyApplication.context));
                break;
            case R.id.text_scanning:
                startActivityForResult(new Intent(this, ScanningChildAccountActivityjz.class), GoToScanningChildAccount);
                break;
            case R.id.wifi_device_config:
                startActivityForResult(new Intent(this, WIFiDeviceActivityjz.class), GoToWIFIDeviceActivity);
                break;
        }
    }

    /**
     * 判断网络，只有类型为1时才开始绑定
     */
    public void judgeNetwork(int networkType) {
        // Only type 1 starts the GUID search; -1 and 0 show different hints, and any other value
        // is ignored. For example, a value of 0 shows the same-Wi-Fi hint and nothing else
        // happens.
        switch (networkType) {
            case -1:
                Toast.makeText(MyApplication.context, pleaseOpenWiFiAndConnectToTheSameWiFiAsTheHost, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(MyApplication.context, pleaseConnectToTheSameWiFiAsTheHost, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(MyApplication.context, startBinding, Toast.LENGTH_SHORT).show();
                getMibeeGUID();
                break;
        }
    }

    /**
     * 开始获取主机的GUID
     */
    public void getMibeeGUID() {
        // The dialog is shown before the search starts and made modal to outside taps, so the user
        // cannot dismiss it while the UDP search or the later bind request is still running; every
        // end path sets it back to cancellable.
        showLoadingDialog();
        loadingDialog.setCanceledOnTouchOutside(false);
        // A listener local to this call is handed to the thread; on success it passes the GUID
        // straight to bindMibee, which then takes over closing the dialog.
        UDPSearchThread.Listener listener = new UDPSearchThread.Listener() {
            //搜索到主机GUID回调
            @Override
            public void onSearchSuccessful(String hostGUID) {
                Toast.makeText(MyApplication.context, searchSuccessful, Toast.LENGTH_LONG).show();
                bindMibee(hostGUID);
            }

            //搜索发生错误回调
            @Override
            public void onSearchfailure() {
                dismissLoadingDialog();
                loadingDialog.setCanceledOnTouchOutside(true);
                Toast.makeText(MyApplication.context, searchFailedPleaseCheckWhetherTheNetworkOrHostIsWorkingNormal, Toast.LENGTH_LONG).show();
            }
        };
        // The thread is built with the tag "bind" and started at once; results arrive only through
        // the listener.
        UDPSearchThread searchThread = new UDPSearchThread("bind", listener);
        searchThread.start();
    }

    /**
     * 绑定MiBee
     *
     * @param guid
     */
    private void bindMibee(String guid) {
        // A missing GUID ends the chain here: the dialog is closed and made cancellable again
        // before the hint is shown.
        if (guid == null) {
            dismissLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(true);
            Toast.makeText(MyApplication.context, pleaseGetTheHostGUIDFirst, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a 32-character GUID is sent; for example, a 36-character value with hyphens is
        // rejected with the same hint as a null one.
        if (guid.length() != 32) {
            dismissLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(true);
            Toast.makeText(MyApplication.context, pleaseGetTheHostGUIDFirst, Toast.LENGTH_SHORT).show();
            return;

        }
        // The request pairs the account's inner id (cc) with the host GUID (ec) and the fixed
        // value 1, and the stored token goes along as a separate argument to the API call.
        final String magicNo = SPUtils.getAccountInnerId(MyApplication.context);
        BindMibeeRequestjz.CcBean cc = new BindMibeeRequestjz.CcBean(magicNo);
        BindMibeeRequestjz.EcBean ec = new BindMibeeRequestjz.EcBean(guid);
        BindMibeeRequestjz bindMibeeRequest = new BindMibeeRequestjz(cc, ec, 1);
        String token = SPUtils.getToken(MyApplication.context);
        Call<SendCodejz> call = MyApplication.mibeeAPI.BindMibee(bindMibeeRequest, token);
        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callback on
        // the main thread, so the dialog and toasts can be touched directly.
        call.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                loadingDialog.setCanceledOnTouchOutside(true);
                // A missing body counts as failure; errcode 0 is success and closes this screen;
                // any other code shows the server's errmsg.
                if (response.body() == null) {
                    Toast.makeText(MyApplication.context, bindingHostFailed, Toast.LENGTH_SHORT).show();
                } else if (response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, bindingSuccessful, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // Network or parsing failures close the dialog the same way a response does.
                dismissLoadingDialog();
                loadingDialog.setCanceledOnTouchOutside(true);
                Toast.makeText(MyApplication.context, bindingHostFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shared by both chains; null until onCreate assigns it.
     */
    Dialog loadingDialog = null;

    /**
     * 处理扫一扫结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chain continues only when the request code matches, the result is OK, data exists
        // and it carries a ProjectToken extra; if any piece is missing, it ends silently.
        if (requestCode == GoToScanningChildAccount) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    final String projectToken = data.getStringExtra("ProjectToken");
                    if (projectToken != null) {
                        // The user must confirm before anything is sent; the dialog has only a
                        // positive button, so closing it another way drops the token.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(scanSuccessfully);
                        builder.setMessage(willBeBindingProject);
                        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The loading dialog is shown here and stays up through
                                // verification and, on success, through the add request, which
                                // closes it.
                                showLoadingDialog();
                                mVerifyProjectToken(projectToken);
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }
    }

    /**
     * 校验扫码获取的项目token
     * @param projectToken
     */
    private void mVerifyProjectToken(final String projectToken) {
        // The scanned token goes in the request body, while the account token from SPUtils is
        // passed separately.
        VerifyProjectTokenRequestjz verifyProjectTokenRequestjz = new VerifyProjectTokenRequestjz();
        verifyProjectTokenRequestjz.setToken(projectToken);
        String stringToken = SPUtils.getToken(MyApplication.context);
        Call<VerifyProjectTokenResponsejz> call = MyApplication.mibeeAPI.mVerifyProjectToken(verifyProjectTokenRequestjz, stringToken);
        call.enqueue(new Callback<VerifyProjectTokenResponsejz>() {
            @Override
            public void onResponse(Call<VerifyProjectTokenResponsejz> call, Response<VerifyProjectTokenResponsejz> response) {
                VerifyProjectTokenResponsejz verifyProjectTokenResponsejz = response.body();
                // With no body, the dialog is closed and the null message selects the generic
                // error text.
                if (verifyProjectTokenResponsejz == null) {
                    dismissLoadingDialog();
                    showVerifyProjectTokenErrorMessage(null);
                    return;
                }
                int errcode = verifyProjectTokenResponsejz.getErrcode();
                // On errcode 0 the dialog is left open so that it also covers the next request;
                // addChildByToken closes it when its own call ends.
                if (errcode == 0) {
                    addChildByToken(projectToken);
                } else {
                    dismissLoadingDialog();
                    showVerifyProjectTokenErrorMessage(verifyProjectTokenResponsejz.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<VerifyProjectTokenResponsejz> call, Throwable t) {
                dismissLoadingDialog();
                // t.getMessage() may be null, which again selects the generic text.
                showVerifyProjectTokenErrorMessage(t.getMessage());

            }
        });
    }

    /**
     * Filled by initData for the verification error dialog.
     */
    private String verifyingProjectKeyFailed;//校验项目key失败
    private String unknownErrorPleaseScanAgain;   //未知错误，请重新扫描
    private String pleaseScanAgain;//,请重新扫码

    /**
     * 校验错误返回提示
     * @param errmsg
     */

    private void showVerifyProjectTokenErrorMessage(String errmsg) {
        // Uses the failure string as the title. A non-empty errmsg is joined to the rescan hint
        // with a comma: for example, errmsg "expired" gives "expired," followed by
        // pleaseScanAgain. A null or empty errmsg uses the combined unknown-error text.
        AlertDialog.Builder errorbuilder = new AlertDialog.Builder(this);
        errorbuilder.setTitle(verifyingProjectKeyFailed);
        if (errmsg != null && errmsg.length() != 0) {
            errorbuilder.setMessage(errmsg + "," + pleaseScanAgain);
        } else {
            errorbuilder.setMessage(unknownErrorPleaseScanAgain);
        }
        // The only button just closes the dialog; the user must start a new scan to retry.
        errorbuilder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorbuilder.create().show();
    }


    /**
     * Shows the dialog only when it exists and is hidden, so repeated calls do nothing extra.
     */
    private void showLoadingDialog() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so every end path can call it even if the dialog is already
     * closed.
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 通过项目token将用户添加到项目
     * @param projectToken
     */
    private void addChildByToken(String projectToken) {
        // Sends the scanned token with cc.innerid set from SPUtils.getMyGuid, a different stored
        // value from the account inner id that bindMibee uses.
        AddChildByProjectTokenRequestjz addChildByProjectTokenRequest = new AddChildByProjectTokenRequestjz();
        addChildByProjectTokenRequest.setToken(projectToken);
        AddChildByProjectTokenRequestjz.CcBean ccBean = new AddChildByProjectTokenRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        addChildByProjectTokenRequest.setCc(ccBean);
        String stringToken = SPUtils.getToken(MyApplication.context);
        Call<SendCodejz> call = MyApplication.mibeeAPI.mAddChildByProjectToken(addChildByProjectTokenRequest, stringToken);
        call.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Whatever the outcome, the dialog opened before verification is closed first.
                dismissLoadingDialog();
                if (response.body() == null) {
                    showAddChildByTokenErrorMessage(null);
                    return;
                }
                int errcode = response.body().getErrcode();
                // errcode 0 shows the success dialog; any other code, or a missing body, shows the
                // error dialog with the server message when there is one.
                if (errcode == 0) {
                    showAddChildByTokenSuccessfulMessage("");//添加成功
                } else {
                    showAddChildByTokenErrorMessage(response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                showAddChildByTokenErrorMessage(t.getMessage());
            }
        });
    }

    /**
     * Filled by initData for the add-to-project dialogs.
     */
    private String addProjectError;//添加项目错误
    private String unknownError;//未知错误

    /**
     * 添加失败返回
     * @param errmsg
     */

    private void showAddChildByTokenErrorMessage(String errmsg) {
        // Unlike the verification dialog, a non-empty errmsg is shown alone, without a rescan
        // hint; null or empty falls back to the generic unknown-error text.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(addProjectError);
        if (errmsg != null && errmsg.length() != 0) {
            builder.setMessage(errmsg);
        } else {
            builder.setMessage(unknownError);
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
     * Label for the positive button of every dialog on this screen.
     */
    private String certain;//"确定"
    private String addProjectSuccessful;//添加项目成功

    /**
     * Shows the success string as both title and message, with one button that only closes the
     * dialog; the screen stays open.
     */
    private void showAddChildByTokenSuccessfulMessage(String projectToken) {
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

    /**
     * Title and message of the confirmation dialog shown after a scan returns a token.
     */
    private String scanSuccessfully;//扫码成功
    private String willBeBindingProject;//即将绑定项目
}
