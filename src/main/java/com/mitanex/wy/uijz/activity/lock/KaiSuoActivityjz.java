/*
 * Runs a gesture-pattern check before door-lock actions, then carries out the action chosen by the
 * launching intent. A finished pattern becomes a digit string. That string is first matched
 * against the pattern stored locally for the current user name; if there is no match, it is sent
 * to the server, and a server-accepted pattern is then stored locally. On success, handOutActivity
 * either opens another screen or asks for a random key. Message-queue replies reach the handler,
 * which chains random key → temporary-password state query or remote unlock → result handling,
 * with randomKeyType shared between request and reply. A fingerprint entry, shown once a remote
 * unlock has succeeded for the current account and project, leads to the same handOutActivity.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.LockPasswordDatabase;
import com.mitanex.wy.database.OpenLockDatabase;
import com.mitanex.wy.entityjz.YanZhengShouShiResponsejz;
import com.mitanex.wy.entityjz.doorlock.GetTemporaryPasswordStateReturnjz;
import com.mitanex.wy.entityjz.doorlock.GetTemporaryPasswordStatejz;
import com.mitanex.wy.entityjz.doorlock.RandomKeyjz;
import com.mitanex.wy.entityjz.doorlock.UnlockReturnjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.Unlock;
import com.mitanex.wy.jz.WaitTimeEvent;
import com.mitanex.wy.jz.YanZhengShouShiMiMaRequest;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.FingerPrintUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.mitanex.wy.viewjz.LockPatternViewjz;
import com.jalbedor.myapplication.greendao.LockPasswordDatabaseDao;
import com.jalbedor.myapplication.greendao.OpenLockDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the OnMibeeClientListener callbacks, only onMessageResponseListener does any work here; devid
 * and classType come from the launching intent in initData.
 */
public class KaiSuoActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private View view_zhi_wen_jie_suo;
    public static final int ResultCode = 666;
    /**
     * Request code used when YouLinShiMiMaActivityjz is started for a result; it is static and not
     * final, so one value is shared by every instance.
     */
    public static int RequestCode = 666;
    private TextView goback;
    private LockPatternViewjz lockPatternView;
    private TextView messageTv;
    private TextView text_forgot_gestures_password;
    private int count = 5;
    public String TAG = "ActivityUnlockGesturePassword";
    /**
     * Door-lock device id from the intent extra "devid", -1 when absent; it goes into the
     * random-key, state and unlock requests and into the screens opened after a successful check.
     */
    int devid;
    /**
     * Intent extra "classType", default -1; handOutActivity switches on it, and only 0, 1, 2 and 4
     * lead anywhere.
     */
    private int classType;

    private int randomKeyType = 0;//0表示获取验证临时密码随机秘钥；1表示直接解锁随机秘钥获取
    /**
     * The reply to this request code reaches onActivityResult, which only calls the superclass.
     */
    private int go_to_forget_gestures_password_dialog_code = 3;//跳转到忘记手势密码dialog窗口
    int isnow = 0;
    /**
     * Created without a Looper argument while the activity is built, so it binds to the main
     * thread's looper and may touch views. Only what == 0 is handled, and obj must be the raw JSON
     * string. The three contains checks are independent, so a string naming several keys runs
     * several branches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Random-key reply: the key is used at once to sign the follow-up request picked
                // by randomKeyType.
                if (message.contains("lock_getrandomkey")) {
                    Log.e(TAG, "获取门锁临时秘钥返回" + message);
                    RandomKeyjz randomKeyjz = gson.fromJson(message, RandomKeyjz.class);
                    String randomkey = randomKeyjz.getLock_getrandomkey().getRandomkey();
                    // randomKeyType was set in handOutActivity just before the key request, so the
                    // reply is routed by whichever request was made last; any other value does
                    // nothing.
                    switch (randomKeyType) {
                        case 0:
                            //获取密码--验证临时密码界面
                            getTemporaryPasswordState(randomkey);
                            break;
                        case 1:
                            //获取密码--直接开锁
                            remoteUnlock(randomkey);
                            break;
                    }

                }
                // State reply: errorcode 0 sends the user to one of two screens and closes this
                // one; any other code shows a toast and closes it.
                if (message.contains("lock_gettemppwd")) {
                    Log.e(TAG, "获取门锁临时状态返回" + message);
                    GetTemporaryPasswordStateReturnjz getTemporaryPasswordStateReturnjz = gson.fromJson(message, GetTemporaryPasswordStateReturnjz.class);
                    GetTemporaryPasswordStateReturnjz.LockGettemppwdBean lock_gettemppwd = getTemporaryPasswordStateReturnjz.getLock_gettemppwd();
                    int errorcode = lock_gettemppwd.getErrorcode();
                    if (errorcode == 0) {
                        //可能是无临时密码
                        if (lock_gettemppwd.getPwdsta().equals("invalid") || lock_gettemppwd.getValidtime() == 0 || lock_gettemppwd.getValidfreq() == 0) {
                            isnow = -1;
                            Intent i = new Intent();
                            i.setClass(KaiSuoActivityjz.this, MeiYouLinShiMiMaActivityjz.class);
                            i.putExtra("devid", devid);
                            startActivity(i);
                            finish();
                        }
                        //可能是其他情况
                        else if (lock_gettemppwd.getPwdsta().equals("valid") || lock_gettemppwd.getValidfreq() > 0 || lock_gettemppwd.getValidtime() > 0) {
                            //跳转至有临时密码Activity
                            isnow = -1;
                            Intent i = new Intent();
                            i.setClass(KaiSuoActivityjz.this, YouLinShiMiMaActivityjz.class);
                            i.putExtra("devid", devid);
                            // The whole parsed reply travels as an extra, so
                            // GetTemporaryPasswordStateReturnjz has to be Serializable or
                            // Parcelable for putExtra to accept it.
                            i.putExtra("doorlock_password_state", getTemporaryPasswordStateReturnjz);
                            // finish() follows straight after, so this screen closes rather than
                            // waiting for that result.
                            startActivityForResult(i, RequestCode);
                            finish();
                        }
                    } else {
                        // The literal 1 is the value of Toast.LENGTH_LONG.
                        Toast.makeText(getApplicationContext(), getDoorLockTemporaryStatusError, 1).show();
                        finish();
                    }
                }
                //远程开锁返回
                if (message.contains("lock_unlock")) {
                    // Unlock reply from the request sent by remoteUnlock.
                    Log.e(TAG, "远程解锁返回" + message);
                    UnlockReturnjz unlockReturnjz = gson.fromJson(message, UnlockReturnjz.class);
                    // On "ok", the lock's waittime is posted in a WaitTimeEvent with errorcode 0
                    // for other EventBus subscribers, and setOpenLockState records the flag that
                    // shows the fingerprint entry. Then the screen closes. A "fail" status keeps
                    // the screen open.
                    if (unlockReturnjz.getLock_unlock().getStatus().equals("ok")) {
                        //弹出开门成功
                        WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                        waitTimeEvent.setWaittime(unlockReturnjz.getLock_unlock().getWaittime());
                        waitTimeEvent.setErrorcode(0);
                        EventBus.getDefault().post(waitTimeEvent);
                        setOpenLockState();
                        finish();
                    } else if (unlockReturnjz.getLock_unlock().getStatus().equals("fail")) {
                        // Error codes 1 to 6 each pick their own message, and any other fail code
                        // uses the generic remote message. Every case paints the message
                        // red_f4333c and resets the pattern view so the user can draw again. A
                        // status other than "ok" or "fail" changes nothing.
                        if (unlockReturnjz.getLock_unlock().getErrorcode() == 1) {
                            messageTv.setText(authorizationVerificationCodeFailedPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            // The empty list is only passed along; updateStatus decides on the
                            // Status alone.
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (unlockReturnjz.getLock_unlock().getErrorcode() == 2) {
                            messageTv.setText(timeParameterInvalidPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (unlockReturnjz.getLock_unlock().getErrorcode() == 3) {
                            messageTv.setText(unknownErrorPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (unlockReturnjz.getLock_unlock().getErrorcode() == 4) {
                            messageTv.setText(doorLockHasATaskWaitingToBeExecutedPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (unlockReturnjz.getLock_unlock().getErrorcode() == 5) {
                            messageTv.setText(userIDDoesNotExistPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (unlockReturnjz.getLock_unlock().getErrorcode() == 6) {
                            messageTv.setText(temporaryPasswordAlreadyExistsCannotBeSetRepeatedlyPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else {
                            messageTv.setText(remoteErrorPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternViewjz.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        }
                    }
                }
            }
        }
    };
    /**
     * Shared by the handler for parsing replies and by the verification callback for logging
     * responses.
     */
    Gson gson = new Gson();
    private List<LockPatternViewjz.Cell> mChosenPattern = null;
    /**
     * onPatternStart does nothing; all work happens once a pattern is finished.
     */
    LockPatternViewjz.OnPatternListener onPatternListener = new LockPatternViewjz.OnPatternListener() {
        @Override
        public void onPatternStart() {


        }

        @Override
        public void onPatternComplete(List<LockPatternViewjz.Cell> pattern) {
            // Each cell becomes getIndex() - 1 with no separator: cells whose getIndex() returns
            // 1, 5 and 9 give "048". This string is both the local lookup value and what the
            // server verifies, so changing the mapping stops stored local patterns from matching.
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < pattern.size(); i++) {
                s.append(String.valueOf(pattern.get(i).getIndex() - 1));
            }
            //查询数据库是否有密码
            String user_Name = SPUtils.getUserName(MyApplication.context);
            List<LockPasswordDatabase> list = MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder()
                    .where(LockPasswordDatabaseDao.Properties.UserName.eq(user_Name), LockPasswordDatabaseDao.Properties.Password.eq(s.toString())).list();
            if (list != null && list.size() > 0) {
                //未验证直接解锁
                handOutActivity();
            } else {
                //验证密码--从服务器端验证
                mVerifyGesturePassword(s.toString(), pattern);
            }
        }
    };
    /**
     * These texts are filled once in initData and reused in toasts and in messageTv.
     */
    private String getDoorLockTemporaryStatusError;
    private String authorizationVerificationCodeFailedPleaseRedrawPassword;
    private String timeParameterInvalidPleaseRedrawPassword;
    private String unknownErrorPleaseRedrawPassword;
    private String doorLockHasATaskWaitingToBeExecutedPleaseRedrawPassword;
    private String userIDDoesNotExistPleaseRedrawPassword;
    private String temporaryPasswordAlreadyExistsCannotBeSetRepeatedlyPleaseRedrawPassword;
    private String remoteErrorPleaseRedrawPassword;
    private String unlockedSuccessfully;
    private String passwordErrorPleaseRedrawPassword;
    private String currentDeviceDoesNotSupportFingerprints;
    private String currentDeviceIsNotUnderSecurityProtection;
    private String pleaseSetFingerprintInSettings;
    private String tryAgain;
    private String numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked;
    private String verifyGesturePasswordError;

    /**
     * Layout used by onCreate; it must contain every view id looked up in initView.
     */
    protected int getContentViewId() {
        return R.layout.activity_unlock_gesture_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, which attaches listeners to the views it found;
        // initData then reads the strings and the intent extras.
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    /**
     * Called only after the server accepted mAfterChooseStr. It overwrites the password of the
     * first row found for the user name, or inserts a new row when there is none, so this path
     * never adds a second row for a user who already has one.
     */
    private void saveLockPassword(final String user_Name, final String mAfterChooseStr) {
        //查询数据库是否有密码
        List<LockPasswordDatabase> list_password = getLockPasswordDatabaseList(user_Name, mAfterChooseStr);
        //保存密码
        if (list_password != null && list_password.size() > 0) {
            LockPasswordDatabase lockPasswordDatabase = list_password.get(0);
            lockPasswordDatabase.setPassword(mAfterChooseStr);
            MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().saveInTx(lockPasswordDatabase);
        } else {
            LockPasswordDatabase lockPasswordDatabase = new LockPasswordDatabase();
            lockPasswordDatabase.setUserName(user_Name);
            lockPasswordDatabase.setPassword(mAfterChooseStr);
            MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().insertInTx(lockPasswordDatabase);
        }

    }

    /**
     * Filters on the user name only; mAfterChooseStr is not part of the query, so the result holds
     * every stored row for that user whatever its pattern.
     */
    public List<LockPasswordDatabase> getLockPasswordDatabaseList(String userName, String mAfterChooseStr) {
        List<LockPasswordDatabase> list_password = MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder().
                where(LockPasswordDatabaseDao.Properties.UserName.eq(userName)).list();
        return list_password;
    }

    /**
     * 保存用户使用指纹登录
     */
    private void setOpenLockState() {
        // A fresh entity each call, with the same account inner id, project id and openState 1
        // that setFingerprintVisibility queries. That query only checks for at least one row, so
        // writing it again after later unlocks leaves the visibility unchanged.
        OpenLockDatabase openLockDatabase = new OpenLockDatabase();
        openLockDatabase.setAccountInnerID(SPUtils.getAccountInnerId(MyApplication.context));
        openLockDatabase.setProjectID(SPUtils.getProjectId(MyApplication.context));
        openLockDatabase.setOpenState(1);
        MyApplication.getInstances().getDaoSession().getOpenLockDatabaseDao().saveInTx(openLockDatabase);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void initView() {
        goback = findViewById(R.id.goback);
        lockPatternView = findViewById(R.id.lockPatternView);
        messageTv = findViewById(R.id.messageTv);

        view_zhi_wen_jie_suo = findViewById(R.id.view_zhi_wen_jie_suo);
        text_forgot_gestures_password = findViewById(R.id.text_forgot_gestures_password);


    }

    protected void initListener() {
        goback.setOnClickListener(this);
        lockPatternView.setOnPatternListener(onPatternListener);
        view_zhi_wen_jie_suo.setOnClickListener(this);
        text_forgot_gestures_password.setOnClickListener(this);
    }

    protected void initData() {
        // Text is read through MyApplication.context rather than this activity, so it comes from
        // the application's resources and not from the context wrapped in attachBaseContext.
        getDoorLockTemporaryStatusError = MyApplication.context.getString(R.string.getDoorLockTemporaryStatusError);
        authorizationVerificationCodeFailedPleaseRedrawPassword = MyApplication.context.getString(R.string.authorizationVerificationCodeFailedPleaseRedrawPassword);
        timeParameterInvalidPleaseRedrawPassword = MyApplication.context.getString(R.string.timeParameterInvalidPleaseRedrawPassword);
        unknownErrorPleaseRedrawPassword = MyApplication.context.getString(R.string.unknownErrorPleaseRedrawPassword);
        doorLockHasATaskWaitingToBeExecutedPleaseRedrawPassword = MyApplication.context.getString(R.string.doorLockHasATaskWaitingToBeExecutedPleaseRedrawPassword);
        userIDDoesNotExistPleaseRedrawPassword = MyApplication.context.getString(R.string.userIDDoesNotExistPleaseRedrawPassword);
        temporaryPasswordAlreadyExistsCannotBeSetRepeatedlyPleaseRedrawPassword = MyApplication.context.getString(R.string.temporaryPasswordAlreadyExistsCannotBeSetRepeatedlyPleaseRedrawPassword);
        remoteErrorPleaseRedrawPassword = MyApplication.context.getString(R.string.remoteErrorPleaseRedrawPassword);
        currentDeviceDoesNotSupportFingerprints = MyApplication.context.getString(R.string.currentDeviceDoesNotSupportFingerprints);
        currentDeviceIsNotUnderSecurityProtection = MyApplication.context.getString(R.string.currentDeviceIsNotUnderSecurityProtection);
        pleaseSetFingerprintInSettings = MyApplication.context.getString(R.string.pleaseSetFingerprintInSettings);
        tryAgain = MyApplication.context.getString(R.string.tryAgain);
        unlockedSuccessfully = MyApplication.context.getString(R.string.unlockedSuccessfully);
        passwordErrorPleaseRedrawPassword = MyApplication.context.getString(R.string.passwordErrorPleaseRedrawPassword);
        numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked = MyApplication.context.getString(R.string.numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked);
        verifyGesturePasswordError = MyApplication.context.getString(R.string.verifyGesturePasswordError);
        // Both extras fall back to -1: a classType of -1 makes handOutActivity do nothing, and a
        // devid of -1 is still put into lock requests.
        classType = getIntent().getIntExtra("classType", -1);
        devid = getIntent().getIntExtra("devid", -1);
    }

    protected void initDialog() {

    }

    @Override
    public void onResume() {
        // Visibility is recomputed on each resume, so a flag written by setOpenLockState shows up
        // on return. EventBus throws if a subscriber that is already registered registers again,
        // so this call must stay paired with the unregister in onPause. isnow is also reset to 0
        // on every resume.
        super.onResume();
        //执行指纹按钮是否显示操作
        setFingerprintVisibility();
        EventBus.getDefault().register(this);
        isnow = 0;
    }

    /**
     * 设置指纹按钮是否显示
     */
    private void setFingerprintVisibility() {
        //查询数据库是否使用指纹
        List<OpenLockDatabase> list1 = MyApplication.getInstances().getDaoSession().getOpenLockDatabaseDao().queryBuilder()
                .where(OpenLockDatabaseDao.Properties.AccountInnerID.eq(SPUtils.getAccountInnerId(MyApplication.context)),
                        OpenLockDatabaseDao.Properties.ProjectID.eq(SPUtils.getProjectId(MyApplication.context)),
                        OpenLockDatabaseDao.Properties.OpenState.eq(1))
                .list();
        //如果设置过显示指纹登录图标
        if (list1 != null && list1.size() > 0) {
            // The view is shown when at least one row matches the current account, project and
            // openState 1; a null or empty list makes it GONE, taking no layout space.
            view_zhi_wen_jie_suo.setVisibility(View.VISIBLE);
        } else {
            view_zhi_wen_jie_suo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, non-sticky RabbitMQ events posted while the screen is paused are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The connection and login callbacks take no action; only onMessageResponseListener forwards
     * data to the handler.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket resMessagePacket) {

    }


    @Override
    public void onClick(View v) {
        // Back closes the screen, the fingerprint view starts the fingerprint prompt, and the
        // forgot link opens ForgetGesturesPasswordDialogjz for a result with code
        // go_to_forget_gestures_password_dialog_code, which is 3.
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.view_zhi_wen_jie_suo:
                onFingerprintClick();
                break;
            case R.id.text_forgot_gestures_password:
                Intent i = new Intent(KaiSuoActivityjz.this, ForgetGesturesPasswordDialogjz.class);
                startActivityForResult(i, go_to_forget_gestures_password_dialog_code);
                break;
        }
    }

    /**
     * 拉去指纹窗口
     */
    public void onFingerprintClick() {
        // onAuthenticationFailed and onAuthenticationError use tv1 and popupWindow2, which exist
        // only after showDialog has run from onAuthenticationStart.
        FingerPrintUtil.callFingerPrint(this, new FingerPrintUtil.OnCallBackListenr() {
            @Override
            public void onSupportFailed() {
                Toast.makeText(MyApplication.context, currentDeviceDoesNotSupportFingerprints, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInsecurity() {
                Toast.makeText(MyApplication.context, currentDeviceIsNotUnderSecurityProtection, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnrollFailed() {
                Toast.makeText(MyApplication.context, pleaseSetFingerprintInSettings, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationStart() {
                showDialog();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                Toast.makeText(MyApplication.context, errString.toString(), Toast.LENGTH_SHORT).show();
                // Closes the prompt popup after an error so the pattern screen can be used again.
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed match only changes the prompt text; the popup stays open for another
                // attempt.
                tv1.setText(tryAgain);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                Toast.makeText(MyApplication.context, helpString.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                //通过拥有登录
                Toast.makeText(MyApplication.context, unlockedSuccessfully, Toast.LENGTH_SHORT).show();
                //开始用户操作活动
                handOutActivity();
                // handOutActivity runs before the popup is dismissed; for classType 1 and 4 it has
                // already called finish(), and the popup is still dismissed afterwards.
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }
        });
    }

    /**
     * 分发活动执行操作类型
     */
    private void handOutActivity() {
        // One Intent is built up front, but only cases 1 and 4 use it. Cases 0 and 2 set
        // randomKeyType before Tools.getRandomKey so the handler knows which request to sign when
        // the key reply arrives, and the screen stays open until then. Any other classType,
        // including 3 and -1, does nothing.
        Intent i = new Intent();
        switch (classType) {
            case 0:
                randomKeyType = 0;
                Tools.getRandomKey(devid);
                Log.e(TAG, "获取随机秘钥--临时密码界面");
                break;
            case 1:
                i.setClass(getApplicationContext(), MenSuoYongHuGuanLiActivityjz.class);
                i.putExtra("devid", devid);
                startActivity(i);
                finish();
                break;
            case 2:
                randomKeyType = 1;
                Tools.getRandomKey(devid);
                Log.e(TAG, "获取随机秘钥--开锁界面");
                break;
            case 4:
                i.setClass(getApplicationContext(), ActivityDoorLockSettingjz.class);
                i.putExtra("devid", devid);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the lock-out popup created in mVerifyGesturePassword when it is
        // showing; only a further press leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Each constant pairs a string and a colour resource, kept in strId and colorId; updateStatus
     * switches on the constant itself.
     */
    private enum Status {

        //默认的状态
        DEFAULT(R.string.create_gesture_password, R.color.grey_a5a5a5),
        //第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        //连接的点数小于4（二次手势绘制）
        LESSERROR(R.string.require4Points, R.color.red_f4333c),
        //和第一次绘制的结果不一致，需要重新绘制
        CONFIRMERROR(R.string.inconsistentWithTheLastDrawPleaseRedraw, R.color.red_f4333c),
        //两次绘制一致
        CONFIRMCORRECT(R.string.createSuccessfully, R.color.grey_a5a5a5);

        private int strId;

        private int colorId;

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * 更新状态
     *
     * @param status
     * @param pattern
     */
    private void updateStatus(Status status, List<LockPatternViewjz.Cell> pattern) {
        // DEFAULT, LESSERROR and any unmatched value reset the pattern view through
        // setPattern(DisplayMode.DEFAULT); CORRECT, CONFIRMERROR and CONFIRMCORRECT leave it as
        // drawn. The pattern argument does not affect the outcome.
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                break;
            case CONFIRMCORRECT:
                break;
            default:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
        }
    }


    @Override
    public void onMessageResponseListener(MibeeMessagePacket resMessagePacket) {
        // Whatever thread the client calls this on, posting to handler moves the JSON string onto
        // the main looper before any view is touched.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = resMessagePacket.getMessage();
        handler.sendMessage(message);
    }


    /**
     * 获取门锁临时状态
     *
     * @param randomkey
     */
    private void getTemporaryPasswordState(String randomkey) {
        // The reply arrives later as a lock_gettemppwd message in the handler.
        GetTemporaryPasswordStatejz getTemporaryPasswordStatejz = new GetTemporaryPasswordStatejz();
        GetTemporaryPasswordStatejz.LockGettemppwdBean lockGettemppwdBean = new GetTemporaryPasswordStatejz.LockGettemppwdBean();

        lockGettemppwdBean.setDevid(devid);
        // Seconds since the epoch. The same string goes into the time field and into
        // Tools.getFinalKey together with the random key and the stored GUID, so both are derived
        // from one clock reading.
        long currentTime = System.currentTimeMillis() / 1000;
        lockGettemppwdBean.setTime(String.valueOf(currentTime));
        String md5key = Tools.getFinalKey(randomkey, SPUtils.getMyGuid(MyApplication.context), String.valueOf(currentTime));
        lockGettemppwdBean.setKey(md5key);

        getTemporaryPasswordStatejz.setLock_gettemppwd(lockGettemppwdBean);
        Log.e(TAG, "获取门锁临时状态" + getTemporaryPasswordStatejz.toString());
        // The text sent is whatever the request object's toString returns.
        MQClient.getInstance().sendMessage(getTemporaryPasswordStatejz.toString());
    }

    /**
     * 远程开锁
     *
     * @param randomkey
     */
    private void remoteUnlock(String randomkey) {
        // Built the same way as getTemporaryPasswordState but under lock_unlock; the reply is
        // handled in the handler's lock_unlock branch.
        Unlock unlock = new Unlock();
        Unlock.LockUnlockBean lockUnlockBean = new Unlock.LockUnlockBean();
        lockUnlockBean.setDevid(devid);
        long currentTime = System.currentTimeMillis() / 1000;
        lockUnlockBean.setTime(String.valueOf(currentTime));
        String md5key = Tools.getFinalKey(randomkey, SPUtils.getMyGuid(MyApplication.context), String.valueOf(currentTime));
        lockUnlockBean.setKey(md5key);
        unlock.setLock_unlock(lockUnlockBean);
        MQClient.getInstance().sendMessage(unlock.toString());

    }

    PopupWindow popupWindow2;
    View popuView;
    TextView tv2;
    TextView tv1;

    /**
     * Inflates a fresh full-screen popup each time authentication starts, centred on the goback
     * view's window. Its confirm button only calls FingerPrintUtil.cancel(); closing the popup is
     * left to the callbacks.
     */
    private void showDialog() {

        popuView = LayoutInflater.from(this).inflate(R.layout.layout_fingerprint, null);
        popupWindow2 = new PopupWindow(popuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        popupWindow2.showAtLocation(findViewById(R.id.goback), Gravity.CENTER,
                0, 0);
        popuView.findViewById(R.id.text_que_ren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerPrintUtil.cancel();
            }
        });

        // tv1 holds the prompt text that onAuthenticationFailed replaces.
        tv1 = popuView.findViewById(R.id.text_ti_shi);

    }

    private void hideDialog() {
        // Dismisses the AlertDialog only when one exists and is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from ForgetGesturesPasswordDialogjz and YouLinShiMiMaActivityjz are not examined
        // beyond the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every lookup made through this activity's own context goes through the context returned
        // by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * 手势验证
     *
     * @param mAfterChooseStr
     */
    public void mVerifyGesturePassword(final String mAfterChooseStr, List<LockPatternViewjz.Cell> pattern) {

        // Sends the digit string as mobilepassword with type 1 and the stored GUID as innerid,
        // authorised by the saved token. On Android, Retrofit's enqueue delivers its callbacks on
        // the main thread, so they update views directly.
        String myGuid = SPUtils.getMyGuid(MyApplication.context);
        YanZhengShouShiMiMaRequest request = new YanZhengShouShiMiMaRequest();
        YanZhengShouShiMiMaRequest.CcBean cc = new YanZhengShouShiMiMaRequest.CcBean();
        cc.setInnerid(myGuid);
        request.setCc(cc);
        //手势密码
        request.setType(1);
        //手机手势密码
        request.setMobilepassword(mAfterChooseStr);

        MyApplication.mibeeAPI.YanZhengShouShiMiMa(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<YanZhengShouShiResponsejz>() {

            @Override
            public void onResponse(Call<YanZhengShouShiResponsejz> call, Response<YanZhengShouShiResponsejz> response) {
                // An empty body, as Retrofit gives for a non-2xx response, resets the pattern and
                // shows the generic verification error.
                if (response.body() == null) {
                    updateStatus(Status.DEFAULT, pattern);
                    Toast.makeText(KaiSuoActivityjz.this, verifyGesturePasswordError, Toast.LENGTH_LONG).show();
                    return;
                }
                // errcode 0 means the request was handled, and msgbody then carries the verdict; a
                // msgbody outside 0 to 2 resets the pattern and is shown raw in a toast.
                if (response.body().getErrcode() == 0) {
                    Log.e(TAG, "验证手势密码返回：" + gson.toJson(response.body()));
                    int msgbody = response.body().getMsgbody();
                    switch (msgbody) {
                        case 0:
                            //密码错误
                            messageTv.setText(passwordErrorPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            updateStatus(Status.DEFAULT, pattern);
                            break;
                        case 1:
                            //密码正确--保存密码
                            //保存密码本地数据库
                            String user_Name = SPUtils.getUserName(MyApplication.context);
                            // Storing before handOutActivity means the next drawing of this
                            // pattern is accepted locally without asking the server.
                            saveLockPassword(user_Name, mAfterChooseStr);
                            handOutActivity();
                            break;
                        case 2:
                            //锁定
                            messageTv.setText(numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            // Each lock-out reply replaces popupWindow with a new popup. Its
                            // confirm button closes it and resets the pattern, while a tap on
                            // frameLayout only closes it.
                            View view = View.inflate(getApplicationContext(), R.layout.item_popuwindow_suoding, null);
                            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(findViewById(R.id.messageTv), Gravity.CENTER, 0, 0);
                            view.findViewById(R.id.text_que_ren).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                        updateStatus(Status.DEFAULT, pattern);
                                    }
                                }
                            });
                            view.findViewById(R.id.frameLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            });
                            break;
                        default:
                            updateStatus(Status.DEFAULT, pattern);
                            Toast.makeText(MyApplication.context, "" + response.body().getMsgbody(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // A non-zero errcode resets the pattern and appends the server's errormsg to
                    // the toast.
                    messageTv.setText(passwordErrorPleaseRedrawPassword);
                    messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                    updateStatus(Status.DEFAULT, pattern);
                    Toast.makeText(KaiSuoActivityjz.this, verifyGesturePasswordError + ":" + response.body().getErrormsg(), Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<YanZhengShouShiResponsejz> call, Throwable t) {

                // A network failure only shows the exception message; the drawn pattern and
                // messageTv stay as they were.
                Toast.makeText(MyApplication.context, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    PopupWindow popupWindow;
    AlertDialog dialog;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }
}
