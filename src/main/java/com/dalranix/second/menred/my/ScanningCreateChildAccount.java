/*
 * Shows a QR code that encodes a project token, with the current project's name and the account's
 * nickname and avatar above it, and offers a way to create a child account by phone instead. Each
 * onResume refills those labels and asks the cloud for a new token. On success the token is drawn
 * as a QR code with a logo; on an error code or a failed call, a dialog shows the reason. The
 * public static mainAccount, when set, overrides the stored user name and supplies the avatar
 * path. Only the newest token request is kept in queryProjectTokenCall, and onDestroy cancels that
 * one.
 */
package com.dalranix.second.menred.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.QueryProjectTokenRequest;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.entity.response.QueryProjectTokenResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.ui.activity.ActivityCreateChildAccounct;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.StatusBarUtil;
import com.king.zxing.util.CodeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanningCreateChildAccount extends BaseActiivty implements View.OnClickListener {

    /**
     * initUi replaces this with the application's current project, which may be null; the empty
     * instance only covers the time before the first onResume.
     */
    private ProjectListResponse.Project project = new ProjectListResponse.Project();

    private View back_parent;//返回父控件

    private ImageView head_image;//用户头像

    private TextView project_name;//所属家庭

    private TextView nick_name;//姓名

    private ImageView scanning_code_image;//二维码

    private TextView refresh_project_token;//刷新二维码按钮

    private TextView phone_number_create_account;//手机号创建子帐号


    private Gson gson = new Gson();
    private String TAG = "ScanningCreateChildAccount";
    /**
     * Static, so every instance shares it and it outlives this screen; it is set through
     * setMainAccount or directly, and initUi reads it on each resume. Null means no main account,
     * so the stored user name stays and no avatar is loaded.
     */
    public static QueryHostBindListResponse.Body mainAccount;
    /**
     * Request code for the phone-number child account screen; onActivityResult checks it before
     * closing this screen.
     */
    private int GoToAddAccountBySmsCode = 1;
    /**
     * Built once in onCreate; the show and dismiss helpers check isShowing, so a second show while
     * the dialog is visible is skipped.
     */
    Dialog loadingDialog = null;
    /**
     * The last token that arrived with errcode 0; a failed refresh leaves the previous value and
     * the previous QR code in place.
     */
    private String projectToken = null;
    private Call<QueryProjectTokenResponse> queryProjectTokenCall = null;//the token request, cancelled by onDestroy
    /**
     * Resolved once in onCreate and used as the dialog button text and the failure title.
     */
    String certain, refreshQRCodeFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_create_child_account);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏文字颜色
        setAndroidNativeLightStatusBar(this, true);//设置状态为文字为黑色字体
        // Views must be found before initListener attaches listeners to them, otherwise the
        // listener calls would hit null fields.
        initView();
        initListener();
        // Created here, before onResume makes the first token request, so showLoadingDialog has a
        // dialog to show.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // These two strings come from the application context, not this activity, so the wrapped
        // context from attachBaseContext does not apply to them.
        certain = MyApplication.context.getString(R.string.confirm);
        refreshQRCodeFail = MyApplication.context.getString(R.string.refreshQRCodeFail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from the phone-number screen or
        // from the background refills the labels and fetches a new token.
        initUi();
        //刷新token
        mQueryProjectToken();
    }

    private void initUi() {
        /**用户项目数据加载*/
        project = MyApplication.getInstances().getProject();
        // With no project the label keeps whatever text it already had.
        if (project != null) {
            String name = project.getName();
            if (name != null) {
                project_name.setText(name);
            }
        }
        /**昵称*/
        String userName = SPUtils.getUserName(MyApplication.context);
        // The nickname is written in two steps: the stored user name first, then the main
        // account's nickname if there is one, so the main account's nickname wins.
        if (userName != null) {
            nick_name.setText(userName);
        }
        /**判断是否设置主账户*/
        if (mainAccount != null) {
            /**主账户昵称*/
            String nickname = mainAccount.getNickname();
            // A null nickname leaves the stored user name in place.
            if (nickname != null) {
                nick_name.setText(nickname);
            }
        }
        /**判断是不是设置了主账户*/
        if (mainAccount != null) {
            String headimgurl = mainAccount.getHeadimgurl();
            if (headimgurl != null) {
                // Crops the loaded avatar to a circle.
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                String loadCountry = SPUtils.getCountryName(MyApplication.context);
                String headimg = null;
                // Both country branches take the cloud's resource path (the cloud setting). The
                // relative avatar path is appended to it.
                if (!loadCountry.equals("中国")) {
                    headimg = Constants.BASE_URL + "resource/";
                } else {
                    headimg = Constants.BASE_URL + "resource/";
                }
                // The avatar path from the account is relative and is appended to the resource
                // base, e.g. headimgurl "a/b.png" loads BASE_URL + "resource/a/b.png".
                Glide.with(MyApplication.context).load(headimg + headimgurl).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        head_image.setImageDrawable(resource);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs before the download, so the app logo shows meanwhile; it
                        // stays unless onResourceReady later replaces it.
                        head_image.setImageResource(R.mipmap.ic_logo);

                    }
                });

            }
        }
    }

    /**
     * 初始化控件监听
     */
    private void initListener() {
        back_parent.setOnClickListener(this);
        refresh_project_token.setOnClickListener(this);
        phone_number_create_account.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back_parent = findViewById(R.id.back_parent);
        head_image = (ImageView) findViewById(R.id.head_image);
        project_name = (TextView) findViewById(R.id.project_name);
        nick_name = (TextView) findViewById(R.id.nick_name);
        scanning_code_image = (ImageView) findViewById(R.id.scanning_code_image);
        refresh_project_token = (TextView) findViewById(R.id.refresh_project_token);
        phone_number_create_account = (TextView) findViewById(R.id.phone_number_create_account);
    }

    // 将状态栏文字变为黑色
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // Replaces the whole flag set rather than adding to it; LAYOUT_FULLSCREEN lets content
            // draw under the translucent bar, and LIGHT_STATUS_BAR makes the bar's icons and text
            // dark.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // This branch drops LIGHT_STATUS_BAR, which gives light bar text again; onCreate only
            // passes true.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_parent://返回
                finish();
                break;
            case R.id.refresh_project_token://刷新二维码
                // A manual refresh follows the same path as the one in onResume.
                mQueryProjectToken();
                break;
            case R.id.phone_number_create_account://手机号创建子帐号
                Intent intent = new Intent(this, ActivityCreateChildAccounct.class);
                // The result comes back to onActivityResult under request code 1.
                startActivityForResult(intent, GoToAddAccountBySmsCode);
                break;

        }

    }

    public static QueryHostBindListResponse.Body getMainAccount() {
        return mainAccount;
    }

    public static void setMainAccount(QueryHostBindListResponse.Body mainAccount) {
        ScanningCreateChildAccount.mainAccount = mainAccount;

    }

    /**
     * 刷新二维码
     */
    public void mQueryProjectToken() {
        // The loading dialog is dismissed on both the response path and the failure path, so every
        // request closes it, but one that onDestroy cancelled, whose screen is gone.
        showLoadingDialog();
        QueryProjectTokenRequest mQueryProjectTokenRequest = new QueryProjectTokenRequest();
        QueryProjectTokenRequest.PcBean mPcBean = new QueryProjectTokenRequest.PcBean();
        // The project id and login token are read from SPUtils on every call, so each refresh uses
        // the values stored at that moment.
        String projectId = SPUtils.getProjectId(MyApplication.context);
        mPcBean.setInnerid(projectId);
        mQueryProjectTokenRequest.setPc(mPcBean);
        String token = SPUtils.getToken(MyApplication.context);
        // Only the newest call is held here, and that is the one onDestroy cancels.
        queryProjectTokenCall = MyApplication.mibeeAPI.mQueryProjectToken(mQueryProjectTokenRequest, token);
        queryProjectTokenCall.enqueue(new Callback<QueryProjectTokenResponse>() {
            @Override
            public void onResponse(Call<QueryProjectTokenResponse> call, Response<QueryProjectTokenResponse> response) {
                // Dismissed before any check, so an empty body or an error code also closes the
                // dialog.
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                //对得到的response进行内容判断
                QueryProjectTokenResponse mQueryProjectTokenResponse = response.body();
                // A null body, as Retrofit gives for a non-2xx HTTP status, shows nothing, and the
                // old QR code, if any, stays.
                if (mQueryProjectTokenResponse != null) {
                    // errcode 0 means success; msgbody is the token string itself and is encoded
                    // directly into the QR code.
                    if (mQueryProjectTokenResponse.getErrcode() == 0) {
                        projectToken = mQueryProjectTokenResponse.getMsgbody();
                        //生成二维码
                        createQRCode(projectToken);
                    } else {
                        // The title is the fixed failure text and the message is the server's
                        // errmsg.
                        showMessageDialog(refreshQRCodeFail, response.body().getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryProjectTokenResponse> call, Throwable t) {
                // A call cancelled by onDestroy ends here too, and shows nothing.
                if (call.isCanceled()) {
                    return;
                }
                dismissLoadingDialog();
                // For a network or parsing failure, the throwable's own message becomes the dialog
                // text.
                showMessageDialog(refreshQRCodeFail, t.getMessage());
            }
        });

    }

    /**
     * 生成二维码
     */

    private void createQRCode(String projectToken) {
        //创建二维码
        Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.scanning_account_center);//得到你LOGO的图片
        // CodeUtils receives the token, 600 as the code size and the decoded logo bitmap; the logo
        // resource is decoded again on every successful refresh.
        Bitmap bitmap = CodeUtils.createQRCode(projectToken, 600, logoBmp);
        scanning_code_image.setImageBitmap(bitmap);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no request was ever made; cancelling makes Retrofit call onFailure with
        // isCanceled true, which returns early.
        if (queryProjectTokenCall != null) {
            queryProjectTokenCall.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone-number screen must return RESULT_OK with a non-null intent for this screen to
        // close; any other result keeps it open, and the following onResume asks for a new token.
        if (requestCode == GoToAddAccountBySmsCode && resultCode == RESULT_OK && data != null) {
            finish();
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Skips show when the dialog is already visible, so back-to-back refreshes keep a single
        // dialog.
        if ((loadingDialog != null) && !(loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissLoadingDialog() {
        // Dismisses only a visible dialog, so a second dismiss for the same request does nothing.
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示接口调用失败的对话框
     */
    private void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder;
        AlertDialog alertDialog;
        // Built with this activity rather than the application context, since an AlertDialog needs
        // an activity window to attach to.
        builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button only closes the dialog; the screen and its current QR code stay as
                // they were.
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 使用MyContextWrapper包装上下文
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources looked up through this activity go through the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
