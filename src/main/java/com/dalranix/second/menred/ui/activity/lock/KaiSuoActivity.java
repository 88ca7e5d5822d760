/*
 * Gesture-pattern screen, with an optional fingerprint path, that must be passed before a
 * door-lock function opens. A drawn pattern becomes a digit string. If that string is already
 * stored locally for the current user name, it passes at once; otherwise the server checks it, and
 * a server pass stores it locally. After a pass, handOutActivity routes on the classType extra:
 * some targets open another activity directly, while temporary-password and remote-unlock first
 * request a random key from the lock. Lock replies come in through the EventBus RabbitMQ event or
 * the Mibee client callback, and both feed the same main-thread handler. The handler tells replies
 * apart by substring and chains the next request or screen. EventBus is registered in onResume and
 * unregistered in onPause, so the EventBus replies are handled only while the screen is in the
 * foreground.
 */
package com.dalranix.second.menred.ui.activity.lock;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.Unlock;
import com.dalranix.second.menred.WaitTimeEvent;
import com.dalranix.second.menred.YanZhengShouShiMiMaRequest;
import com.dalranix.second.menred.database.LockPasswordDatabase;
import com.dalranix.second.menred.database.OpenLockDatabase;
import com.dalranix.second.menred.entity.YanZhengShouShiResponse;
import com.dalranix.second.menred.entity.doorlock.GetTemporaryPasswordState;
import com.dalranix.second.menred.entity.doorlock.GetTemporaryPasswordStateReturn;
import com.dalranix.second.menred.entity.doorlock.RandomKey;
import com.dalranix.second.menred.entity.doorlock.UnlockReturn;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.FingerPrintUtil;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.view.LockPatternView;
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
 * Handles clicks for the back, forgot-password and fingerprint views, and implements the Mibee
 * client listener, of which only onMessageResponseListener does any work.
 */
public class KaiSuoActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    // 定义手势密码显示状态
    private enum Status {
        //默认的状态
        DEFAULT(R.string.create_gesture_password, R.color.grey_a5a5a5),
        //第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        //连接的点数小于4（二次确认的时候就不再提示连接的点数小于4，而是提示短了）
        LESSERROR(R.string.require4Points, R.color.red_f4333c),
        //二次确认错误
        CONFIRMERROR(R.string.inconsistentWithTheLastDrawPleaseRedraw, R.color.red_f4333c),
        //二次确认正确
        CONFIRMCORRECT(R.string.createSuccessfully, R.color.grey_a5a5a5);
        /**
         * Resource ids stored for each constant; updateStatus switches only on the constant itself
         * and never reads these two fields.
         */
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    private int count = 5;
    public String TAG = "ActivityUnlockGesturePassword";
    PopupWindow popupWindow2;
    View popuView;
    /**
     * Chooses what the handler does with the next random-key reply: 0 queries the
     * temporary-password state and 1 sends a remote unlock. handOutActivity sets it just before
     * requesting a key; any other value makes a key reply do nothing.
     */
    private int randomKeyType = 0;
    /**
     * Request code for the forgot-password screen; onActivityResult here only delegates to super,
     * so that screen's result does not change this one.
     */
    private int go_to_forget_gestures_password_dialog_code = 3;
    AlertDialog dialog;
    private TextView goback;
    /**
     * Request code used when opening YouLinShiMiMaActivity from the temporary-password reply.
     */
    public static int RequestCode = 666;
    public static final int ResultCode = 666;
    /**
     * Lock device id from the launching intent, -1 when the extra is missing. It is sent in every
     * lock request and passed to each follow-up screen.
     */
    private int devid;
    /**
     * Function this screen guards: 0 temporary password, 1 lock user management, 2 remote unlock,
     * 4 lock settings. It is -1 when the extra is absent, and any value outside these four makes a
     * successful verification do nothing.
     */
    private int classType;
    /**
     * fingerprintTip is assigned in showDialog, so onAuthenticationFailed can write to it only
     * after onAuthenticationStart has shown the popup.
     */
    TextView fingerprintTip, tv2;

    /**
     * Reset to 0 in onResume and set to -1 just before leaving for one of the temporary-password
     * screens.
     */
    int isnow = 0;

    /**
     * Every lock reply passes through this handler as a what==0 message whose obj is the raw JSON
     * text. It is created as a field, so it handles messages on the thread that built the
     * activity, and views can be touched here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // The reply checks are separate ifs on substrings rather than else-ifs, so a text
                // that contains more than one key name runs every matching branch.
                if (message.contains("lock_getrandomkey")) {
                    Log.e(TAG, "获取门锁临时秘钥返回" + message);
                    RandomKey randomKey = gson.fromJson(message, RandomKey.class);
                    String key = randomKey.getLock_getrandomkey().getRandomkey();
                    // randomKeyType was set by handOutActivity before Tools.getRandomKey, so the
                    // same reply type leads to either a state query or an unlock command.
                    switch (randomKeyType) {
                        case 0:
                            getTemporaryPasswordState(key);
                            break;
                        case 1:
                            remoteUnlock(key);
                            break;
                    }

                }
                if (message.contains("lock_gettemppwd")) {
                    Log.e(TAG, "获取门锁临时状态返回" + message);
                    final GetTemporaryPasswordStateReturn gtpsr = gson.fromJson(message, GetTemporaryPasswordStateReturn.class);
                    final GetTemporaryPasswordStateReturn.LockGettemppwdBean lock_gettemppwd = gtpsr.getLock_gettemppwd();
                    // Errorcode 0 is the only case that navigates; any other code shows a toast
                    // and closes the screen.
                    if (lock_gettemppwd.getErrorcode() == 0) {
                        // Any one of these makes the lock count as having no usable temporary
                        // password. For example, pwdsta "valid" with validfreq 0 still opens
                        // MeiYouLinShiMiMaActivity, because this test runs before the valid
                        // branch.
                        if (lock_gettemppwd.getPwdsta().equals("invalid") || lock_gettemppwd.getValidtime() == 0 || lock_gettemppwd.getValidfreq() == 0) {
                            isnow = -1;
                            Intent intent = new Intent();
                            intent.setClass(KaiSuoActivity.this, MeiYouLinShiMiMaActivity.class);
                            intent.putExtra("devid", devid);
                            startActivity(intent);
                            finish();
                        } else if (lock_gettemppwd.getPwdsta().equals("valid") || lock_gettemppwd.getValidfreq() > 0 || lock_gettemppwd.getValidtime() > 0) {
                            isnow = -1;
                            Intent intent = new Intent();
                            intent.setClass(KaiSuoActivity.this, YouLinShiMiMaActivity.class);
                            intent.putExtra("devid", devid);
                            intent.putExtra("doorlock_password_state", gtpsr);
                            startActivityForResult(intent, RequestCode);
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getDoorLockTemporaryStatusError, 1).show();
                        finish();
                    }
                }
                if (message.contains("lock_unlock")) {
                    Log.e(TAG, "远程解锁返回" + message);
                    UnlockReturn ur = gson.fromJson(message, UnlockReturn.class);
                    // On "ok", the lock's wait time is broadcast as a WaitTimeEvent with errorcode
                    // 0 for other subscribers. The successful open is then recorded, which makes
                    // the fingerprint entry visible on later visits, and the screen closes.
                    if (ur.getLock_unlock().getStatus().equals("ok")) {
                        WaitTimeEvent waittimeevent = new WaitTimeEvent();
                        waittimeevent.setWaittime(ur.getLock_unlock().getWaittime());
                        waittimeevent.setErrorcode(0);
                        EventBus.getDefault().post(waittimeevent);
                        setOpenLockState();
                        finish();
                    } else if (ur.getLock_unlock().getStatus().equals("fail")) {
                        // Failure codes 1 to 6 each select a specific message, and any other code
                        // gets the generic remote-error text. Every failure branch paints the
                        // message red and resets the pattern view so the user can draw again.
                        if (ur.getLock_unlock().getErrorcode() == 1) {
                            messageTv.setText(authorizationVerificationCode_failed_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            // The empty list is only a placeholder; updateStatus does not read its
                            // pattern argument.
                            updateStatus(Status.DEFAULT, list);
                        } else if (ur.getLock_unlock().getErrorcode() == 2) {
                            messageTv.setText(time_parameter_invalid_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (ur.getLock_unlock().getErrorcode() == 3) {
                            messageTv.setText(unknown_error_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (ur.getLock_unlock().getErrorcode() == 4) {
                            messageTv.setText(door_lock_has_a_task_waiting_to_be_executed_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (ur.getLock_unlock().getErrorcode() == 5) {
                            messageTv.setText(userID_does_not_exist_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else if (ur.getLock_unlock().getErrorcode() == 6) {
                            messageTv.setText(temporary_password_already_exists_cannot_be_set_repeatedly_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        } else {
                            messageTv.setText(remote_error_please_redraw_password);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            List<LockPatternView.Cell> list = new ArrayList<>();
                            updateStatus(Status.DEFAULT, list);
                        }
                    }

                }
            }
        }
    };
    /**
     * Shared by the handler to parse replies and by the verification callback to log response
     * bodies.
     */
    Gson gson = new Gson();

    protected int getContentViewId() {
        return R.layout.activity_unlock_gesture_password;
    }

    private LockPatternView lockPatternView;
    private TextView messageTv;
    // 初次记录密码
    private List<LockPatternView.Cell> mChosenPattern = null;

    /**
     * initView must run before initListener, because the listeners are attached to the views it
     * looks up. initData reads the extras that handOutActivity later depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        //初始化View
        initView();
        //初始化监听
        initListener();
        //初始化数据
        initData();
    }

    /**
     * 保存开锁密码
     */
    private void saveLockPassword(String accountInnerId, String lockPassword) {
        // Keeps one stored pattern per user name. If a row exists, its first match is overwritten
        // with the new pattern; otherwise a new row is inserted.
        List<LockPasswordDatabase> lockPasswordDatabaseList = getLockPasswordDatabaseList(accountInnerId, lockPassword);
        if (lockPasswordDatabaseList != null && lockPasswordDatabaseList.size() > 0) {
            LockPasswordDatabase lockPasswordDatabase = lockPasswordDatabaseList.get(0);
            lockPasswordDatabase.setPassword(lockPassword);
            MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().saveInTx(lockPasswordDatabase);
        } else {
            LockPasswordDatabase lockPasswordDatabase = new LockPasswordDatabase();
            lockPasswordDatabase.setUserName(accountInnerId);
            lockPasswordDatabase.setPassword(lockPassword);
            MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().insertInTx(lockPasswordDatabase);
        }
    }

    /**
     * Matches on user name alone; the lockPassword argument does not narrow the query.
     */
    public List<LockPasswordDatabase> getLockPasswordDatabaseList(String accountInnerId, String lockPassword) {
        return MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder().where(LockPasswordDatabaseDao.Properties.UserName.eq(accountInnerId)).list();
    }

    /**
     * 设置开锁状态成功
     */
    private void setOpenLockState() {
        // Builds a new entity on each call, tagged with the current account and project. openState
        // 1 is exactly what setFingerprintVisibility looks for.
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

    /**
     * 初始化View
     */
    protected void initView() {
        goback = (TextView) findViewById(R.id.goback);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.messageTv);
        view_zhi_wen_jie_suo = findViewById(R.id.view_zhi_wen_jie_suo);
        text_forgot_gestures_password = (TextView) findViewById(R.id.text_forgot_gestures_password);

    }

    /**
     * 初始化监听
     */
    protected void initListener() {
        goback.setOnClickListener(this);
        lockPatternView.setOnPatternListener(onPatternListener);
        view_zhi_wen_jie_suo.setOnClickListener(this);
        text_forgot_gestures_password.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Resolves every user-facing message once, so the handler and the network and fingerprint
        // callbacks only read plain string fields.
        getDoorLockTemporaryStatusError = MyApplication.context.getString(R.string.getDoorLockTemporaryStatusError);
        authorizationVerificationCode_failed_please_redraw_password = MyApplication.context.getString(R.string.authorizationVerificationCodeFailedPleaseRedrawPassword);
        time_parameter_invalid_please_redraw_password = MyApplication.context.getString(R.string.timeParameterInvalidPleaseRedrawPassword);
        unknown_error_please_redraw_password = MyApplication.context.getString(R.string.unknownErrorPleaseRedrawPassword);
        door_lock_has_a_task_waiting_to_be_executed_please_redraw_password = MyApplication.context.getString(R.string.doorLockHasATaskWaitingToBeExecutedPleaseRedrawPassword);
        userID_does_not_exist_please_redraw_password = MyApplication.context.getString(R.string.userIDDoesNotExistPleaseRedrawPassword);
        temporary_password_already_exists_cannot_be_set_repeatedly_please_redraw_password = MyApplication.context.getString(R.string.temporaryPasswordAlreadyExistsCannotBeSetRepeatedlyPleaseRedrawPassword);
        remote_error_please_redraw_password = MyApplication.context.getString(R.string.remoteErrorPleaseRedrawPassword);

        currentDeviceDoesNotSupportFingerprints = MyApplication.context.getString(R.string.currentDeviceDoesNotSupportFingerprints);
        currentDeviceIsNotUnderSecurityProtection = MyApplication.context.getString(R.string.currentDeviceIsNotUnderSecurityProtection);
        pleaseSetFingerprintInSettings = MyApplication.context.getString(R.string.pleaseSetFingerprintInSettings);
        tryAgain = MyApplication.context.getString(R.string.tryAgain);
        unlocked_successfully = MyApplication.context.getString(R.string.unlockedSuccessfully);
        passwordErrorPleaseRedrawPassword = MyApplication.context.getString(R.string.passwordErrorPleaseRedrawPassword);
        numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked = MyApplication.context.getString(R.string.numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked);
        verifyGesturePasswordError = MyApplication.context.getString(R.string.verifyGesturePasswordError);

        // Both extras default to -1, which handOutActivity treats as no matching target.
        classType = getIntent().getIntExtra("classType", -1);
        devid = getIntent().getIntExtra("devid", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume, so an unlock recorded during an earlier visit
        // takes effect the next time the screen is shown.
        setFingerprintVisibility();
        // Pairs with the unregister in onPause; registering twice without that unregister would
        // make EventBus throw.
        EventBus.getDefault().register(this);
        isnow = 0;
    }

    /**
     * 设置是否显示指纹解锁入口：当前账号在当前项目中开过锁才显示
     */
    private void setFingerprintVisibility() {
        // All three conditions must hold: same account inner id, same project id and openState 1.
        // A successful unlock recorded for another project therefore keeps the entry hidden.
        List<OpenLockDatabase> openLockDatabaseList = MyApplication.getInstances().getDaoSession().getOpenLockDatabaseDao().queryBuilder().where(OpenLockDatabaseDao.Properties.AccountInnerID.eq(SPUtils.getAccountInnerId(MyApplication.context)), OpenLockDatabaseDao.Properties.ProjectID.eq(SPUtils.getProjectId(MyApplication.context)), OpenLockDatabaseDao.Properties.OpenState.eq(1)).list();

        if (openLockDatabaseList == null || openLockDatabaseList.size() <= 0) {
            view_zhi_wen_jie_suo.setVisibility(View.GONE);
        } else {
            view_zhi_wen_jie_suo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views registered in initListener.
        int id = v.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.text_forgot_gestures_password) {
            //忘记手势密码
            startActivityForResult(new Intent(this, ForgetGesturesPasswordDialog.class), go_to_forget_gestures_password_dialog_code);
        } else if (id == R.id.view_zhi_wen_jie_suo) {
            //指纹解锁
            onFingerprintClick();
        }
    }

    /**
     * Listener handed to the pattern view; all verification starts from onPatternComplete.
     */
    private LockPatternView.OnPatternListener onPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        //手指移开之后回调：本地已保存该密码则直接通过，否则到服务器校验
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // Each cell adds getIndex()-1 as decimal text. For example, cells with indices 1, 2, 3
            // and 6 give "0125". This string is what is stored locally and sent to the server.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < pattern.size(); i++) {
                LockPatternView.Cell cell = pattern.get(i);
                stringBuilder.append(String.valueOf(cell.getIndex() - 1));
            }

            // The local cache is keyed by user name, the same key the server-success branch uses
            // when it saves the pattern.
            String accountInnerId = SPUtils.getUserName(MyApplication.context);
            //读取SQL是否有这个密码
            List<LockPasswordDatabase> list = MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder().where(LockPasswordDatabaseDao.Properties.UserName.eq(accountInnerId), LockPasswordDatabaseDao.Properties.Password.eq(stringBuilder.toString())).list();
            // A local match skips the network entirely and proceeds straight to routing.
            if (list != null && list.size() > 0) {
                //如果有这个密码，那么直接成功
                handOutActivity();
            } else {
                //去服务器校验
                mVerifyGesturePassword(stringBuilder.toString(), pattern);
            }
        }

        @Override
        public void onPatternStart() {
        }
    };


    /**
     * Only delegates to super, so the forgot-password and temporary-password screens cannot change
     * this screen through their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 开启指纹验证
     */
    public void onFingerprintClick() {
        // FingerPrintUtil reports each outcome through these callbacks; only a success leads on to
        // routing.
        FingerPrintUtil.callFingerPrint(KaiSuoActivity.this, new FingerPrintUtil.OnCallBackListenr() {
            @Override
            public void onSupportFailed() {
                Toast.makeText(MyApplication.context, currentDeviceDoesNotSupportFingerprints, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onInsecurity() {
                Toast.makeText(MyApplication.context, currentDeviceIsNotUnderSecurityProtection, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onEnrollFailed() {
                Toast.makeText(MyApplication.context, pleaseSetFingerprintInSettings, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationStart() {
                // The fingerprint popup appears only once authentication has actually started, so
                // the support and enrolment failures above show just a toast.
                showDialog();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                Toast.makeText(MyApplication.context, errString.toString(), Toast.LENGTH_SHORT).show();
                // An authentication error closes the popup after showing the platform's error
                // text.
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }

            @Override
            public void onAuthenticationFailed() {

                // A failed match keeps the popup open and only changes its hint, so the user can
                // try again.
                fingerprintTip.setText(tryAgain);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                Toast.makeText(MyApplication.context, helpString.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // A fingerprint success is treated exactly like a matching pattern: the same
                // routing, with no server check.
                Toast.makeText(MyApplication.context, unlocked_successfully, Toast.LENGTH_SHORT).show();

                handOutActivity();

                // Guards against success arriving when no popup was ever created.
                if (popupWindow2 != null) {
                    if (popupWindow2.isShowing()) {
                        popupWindow2.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 交给Activity
     */
    private void handOutActivity() {
        Intent intent = new Intent();
        // Targets 1 and 4 open their screen immediately and close this one. Targets 0 and 2 stay
        // open until the lock's random-key reply reaches the handler.
        if (classType == 0) {
            // 临时密码
            randomKeyType = 0;
            // Only sends the request; the key comes back asynchronously through the handler, which
            // then calls getTemporaryPasswordState.
            Tools.getRandomKey(devid);
            Log.e(TAG, "获取随机秘钥--临时密码界面");

        } else if (classType == 1) {
            // 门锁用户管理
            intent.setClass(getApplicationContext(), MenSuoYongHuGuanLiActivity.class);
            intent.putExtra("devid", devid);
            startActivity(intent);
            finish();
        } else if (classType == 2) {
            // 远程开锁
            randomKeyType = 1;
            // The key reply leads to remoteUnlock, because randomKeyType is now 1.
            Tools.getRandomKey(devid);
            Log.e(TAG, "获取随机秘钥--开锁界面");
        } else if (classType == 4) {
            // 门锁设置
            intent.setClass(getApplicationContext(), ActivityDoorLockSetting.class);
            intent.putExtra("devid", devid);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the lockout popup is showing, back closes it and the screen stays open.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Lockout popup, created when the server reports the error limit; onBackPressed checks it
     * before leaving.
     */
    PopupWindow popupWindow;

    /**
     * 更新状态
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // Only DEFAULT, LESSERROR and the default branch reset the pattern view. The other
        // statuses leave the drawing as it is, and the pattern argument is not used.
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                break;
            case CONFIRMCORRECT:
                break;
            default:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mp) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {

    }

    /**
     * Copies the text into a handler message, so client replies follow the same main-thread
     * parsing path as EventBus replies.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = msg.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket paseErrorPacket) {

    }

    /**
     * Builds the lock_gettemppwd request. The Unix time in seconds is sent as time and is also
     * mixed into the key with the random key and the user GUID, so both values must come from the
     * same instant. For example, 12345678 ms gives time "12345".
     */
    private void getTemporaryPasswordState(String key) {
        GetTemporaryPasswordState getTemporaryPasswordState = new GetTemporaryPasswordState();
        GetTemporaryPasswordState.LockGettemppwdBean lockGettemppwdBean = new GetTemporaryPasswordState.LockGettemppwdBean();
        lockGettemppwdBean.setDevid(devid);
        long time = System.currentTimeMillis() / 1000;
        lockGettemppwdBean.setTime(String.valueOf(time));
        lockGettemppwdBean.setKey(Tools.getFinalKey(key, SPUtils.getMyGuid(MyApplication.context), String.valueOf(time)));
        getTemporaryPasswordState.setLock_gettemppwd(lockGettemppwdBean);
        Log.e(TAG, "获取门锁临时状态" + getTemporaryPasswordState.toString());
        MQClient.getInstance().sendMessage(getTemporaryPasswordState.toString());
    }

    /**
     * Same time-and-key scheme as getTemporaryPasswordState, but for the lock_unlock command. Its
     * reply is handled by the lock_unlock branch of the handler.
     */
    private void remoteUnlock(String key) {
        Unlock unlock = new Unlock();
        Unlock.LockUnlockBean lockUnlockBean = new Unlock.LockUnlockBean();
        lockUnlockBean.setDevid(devid);
        long time = System.currentTimeMillis() / 1000;
        lockUnlockBean.setTime(String.valueOf(time));
        lockUnlockBean.setKey(Tools.getFinalKey(key, SPUtils.getMyGuid(MyApplication.context), String.valueOf(time)));
        unlock.setLock_unlock(lockUnlockBean);
        MQClient.getInstance().sendMessage(unlock.toString());
    }


    /**
     * Fingerprint entry; its visibility is set on each resume from the stored open-lock records.
     */
    private View view_zhi_wen_jie_suo;

    private TextView text_forgot_gestures_password;

    /**
     * The message strings below are filled once in initData.
     */
    private String currentDeviceDoesNotSupportFingerprints;
    private String currentDeviceIsNotUnderSecurityProtection;
    private String pleaseSetFingerprintInSettings;
    private String tryAgain;
    private String unlocked_successfully;
    private String passwordErrorPleaseRedrawPassword;
    private String numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked;
    private String verifyGesturePasswordError;
    private String getDoorLockTemporaryStatusError;
    private String authorizationVerificationCode_failed_please_redraw_password;
    private String time_parameter_invalid_please_redraw_password;
    private String unknown_error_please_redraw_password;
    private String door_lock_has_a_task_waiting_to_be_executed_please_redraw_password;
    private String userID_does_not_exist_please_redraw_password;
    private String temporary_password_already_exists_cannot_be_set_repeatedly_please_redraw_password;
    private String remote_error_please_redraw_password;
    /**
     * 弹指纹dialog
     */
    private void showDialog() {

        // Builds a new full-screen popup on each authentication start. The goback view is used
        // only as an anchor, to reach the window for showAtLocation.
        popuView = LayoutInflater.from(this).inflate(R.layout.layout_fingerprint, null);
        popupWindow2 = new PopupWindow(popuView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        popupWindow2.showAtLocation((View) findViewById(R.id.goback), Gravity.CENTER, 0, 0);
        View text_que_ren = popuView.findViewById(R.id.text_que_ren);
        text_que_ren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button stops fingerprint listening through FingerPrintUtil.cancel;
                // this handler does not close the popup itself.
                FingerPrintUtil.cancel();
            }
        });
        fingerprintTip = (TextView) popuView.findViewById(R.id.text_ti_shi);

    }

    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every context this activity uses passes through MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(base));

    }

    /**
     * Delivered on the main thread while EventBus registration is active, i.e. between onResume
     * and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // The base class handles the event first, and then the same text is forwarded into the
        // local handler.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(message);

    }

    /**
     * content is the digit string from onPatternComplete; pattern is passed along only so the
     * failure branches can reset the view.
     */
    public void mVerifyGesturePassword(String content, List<LockPatternView.Cell> pattern) {

        // The server request identifies the user by GUID, while the local cache is keyed by user
        // name.
        String userId = SPUtils.getMyGuid(MyApplication.context);

        YanZhengShouShiMiMaRequest request = new YanZhengShouShiMiMaRequest();
        YanZhengShouShiMiMaRequest.CcBean ccBean = new YanZhengShouShiMiMaRequest.CcBean();
        ccBean.setInnerid(userId);
        request.setCc(ccBean);
        request.setType(1);
        //手势密码
        request.setMobilepassword(content);
        // The call runs asynchronously; the token from SPUtils goes with the request, and the
        // callbacks below update the views.
        Call<YanZhengShouShiResponse> call = MyApplication.mibeeAPI.YanZhengShouShiMiMa(request, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<YanZhengShouShiResponse>() {
            @Override
            public void onResponse(Call<YanZhengShouShiResponse> call,
                                   Response<YanZhengShouShiResponse> response) {
                // A result is read only when the body is present and errcode is 0; everything else
                // falls to the generic error branch.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Log.e(TAG, "验证手势密码返回：" + gson.toJson(response.body()));
                    // msgbody 0 means wrong pattern, 1 means verified, and 2 means locked out
                    // after too many errors. Any other value resets the view and shows the raw
                    // number as a toast.
                    switch (response.body().getMsgbody()) {
                        case 0:
                            //密码错误
                            messageTv.setText(passwordErrorPleaseRedrawPassword);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            updateStatus(Status.DEFAULT, pattern);
                            break;
                        case 1:
                            //验证成功
                            String accountInnerId = SPUtils.getUserName(MyApplication.context);
                            // Storing the verified pattern lets the same drawing pass locally next
                            // time without calling the server.
                            saveLockPassword(accountInnerId, content);
                            handOutActivity();
                            break;
                        case 2:
                            //错误次数已经达到上限,需要进行锁定
                            messageTv.setText(numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked);
                            messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                            // A full-screen lockout popup is inflated each time this case occurs
                            // and replaces any earlier reference in popupWindow.
                            View view = View.inflate(getApplicationContext(), R.layout.item_popuwindow_suoding, null);
                            popupWindow = new PopupWindow(view, -1, -1);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation((View) findViewById(R.id.messageTv), Gravity.CENTER, 0, 0);
                            view.findViewById(R.id.text_que_ren).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming closes the popup and resets the pattern view.
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                        updateStatus(Status.DEFAULT, pattern);
                                    }
                                }
                            });
                            view.findViewById(R.id.frameLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the background frame only closes the popup and
                                    // leaves the pattern view as it is.
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            });


                            break;
                        default:
                            updateStatus(Status.DEFAULT, pattern);
                            Toast.makeText(MyApplication.context, response.body().getMsgbody() + "", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // Reached when there is no body or errcode is non-zero. The toast shows the
                    // server's errormsg, or the HTTP status message when no body came back.
                    messageTv.setText(passwordErrorPleaseRedrawPassword);
                    messageTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_f4333c));
                    updateStatus(Status.DEFAULT, pattern);
                    Toast.makeText(KaiSuoActivity.this, verifyGesturePasswordError + ":" + (response.body() != null ? response.body().getErrormsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<YanZhengShouShiResponse> call, Throwable t) {
                // A transport failure only shows NetUtils' toast; the message text and the pattern
                // view stay as they were.
                NetUtils.netReqEerrotToast(t);
            }
        });
    }
}
