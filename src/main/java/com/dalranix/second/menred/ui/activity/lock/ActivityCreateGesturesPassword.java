/*
 * Lets the user draw a gesture pattern twice and, when both drawings match, registers it with the
 * server and stores it locally for the current user. The pattern listener drives a two-step flow:
 * the first drawing of at least four cells is kept in mChosenPattern, a shorter one is rejected,
 * and every later drawing is compared with it. updateStatus maps each Status to prompt text,
 * colour and view mode. On a confirmed match it builds a digit string from the cell indices and
 * posts it through the Retrofit API; on errcode 0 it saves the string to the greenDAO table keyed
 * by user name and closes the screen. EventBus registration lasts from onResume to onPause.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.LockPasswordDatabase;
import com.dalranix.second.menred.entity.AddShouShiRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LockPatternUtil;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.view.LockPatternIndicator;
import com.dalranix.second.menred.view.LockPatternView;
import com.jalbedor.myapplication.greendao.LockPasswordDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateGesturesPassword extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private TextView messageTv;                                                       //手势密码提示文字
    LockPatternView lockPatternView; //手势密码区域
    LockPatternIndicator lockPatternIndicator; //手势密码九宫格指示器
    /**
     * Milliseconds the view waits before clearing a mismatched pattern shown in error mode.
     */
    private static final long DELAYTIME = 600L;
    private TextView goback;
    /**
     * Request code compared in onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;

    /**
     * Null until the first valid drawing; nothing in this class resets it, so every later drawing
     * counts as a confirmation attempt.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.text_message);
        lockPatternIndicator = (LockPatternIndicator) findViewById(R.id.lockPatternIndicator);
        goback = (TextView) findViewById(R.id.goback);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(com.dalranix.second.menred.MyContextWrapper.wrap(newBase));
    }

    protected void initListener() {
        lockPatternView.setOnPatternListener(patternListener);
        goback.setOnClickListener(this);

    }

    /**
     * Caches four localized strings from the application context; onCreate runs this before any
     * drawing or result can reach updateStatus or onActivityResult, which use them.
     */
    protected void initData() {
        gesturePasswordIs = com.dalranix.second.menred.MyApplication.context.getString(R.string.gesturePasswordIs);
        gesturePasswordAlreadyExists = com.dalranix.second.menred.MyApplication.context.getString(R.string.gesturePasswordAlreadyExists);
        recognizedSuccessfully = com.dalranix.second.menred.MyApplication.context.getString(R.string.recognizedSuccessfully);
        recognizedFailed = com.dalranix.second.menred.MyApplication.context.getString(R.string.recognizedFailed);
    }

    private String gesturePasswordIs;
    private String gesturePasswordAlreadyExists;
    private String recognizedSuccessfully;
    private String recognizedFailed;

    private void updateStatus(Status status, List<LockPatternView.Cell> list) {
        // Text and colour come from the Status constant; the switch below adds the per-state
        // actions.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                // Shows the first drawing in the indicator; this does nothing while mChosenPattern
                // is null.
                updateLockPatternIndicator();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error display is cleared after 600 ms unless onPatternStart cancels it
                // because the user began a new drawing.
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CONFIRMCORRECT:
                saveChosenPattern(list);
                StringBuilder stringBuilder = new StringBuilder();
                // Each cell index minus one is appended as a digit: indices 1, 2, 3 and 6 give
                // "0125".
                for (int i = 0; i < list.size(); i++) {
                    int index = list.get(i).getIndex();
                    stringBuilder.append(index - 1 + "");
                }
                Toast.makeText(getApplicationContext(), gesturePasswordIs + ":" + stringBuilder.toString(), Toast.LENGTH_LONG).show();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

                AddShouShiRequest addShouShiRequest = new AddShouShiRequest();
                AddShouShiRequest.CcBean cc = new AddShouShiRequest.CcBean();
                // The request carries the stored guid as innerid and the digit string as
                // mobilepassword; the saved token is passed as a separate argument.
                String myGuid = SPUtils.getMyGuid(com.dalranix.second.menred.MyApplication.context);
                cc.setInnerid(myGuid);
                addShouShiRequest.setCc(cc);
                addShouShiRequest.setMobilepassword(stringBuilder.toString());
                Call<SendCode> addShouShiMiMaCall = MyApplication.mibeeAPI.AddShouShiMiMa(addShouShiRequest, SPUtils.getToken(com.dalranix.second.menred.MyApplication.context));
                addShouShiMiMaCall.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        String userName = SPUtils.getUserName(com.dalranix.second.menred.MyApplication.context);
                        // Prefers the server's errmsg and falls back to the HTTP status message
                        // when there is no body.
                        String errmsg = response.body() != null ? response.body().getErrmsg() : response.message();
                        // Only errcode 0 counts as success. The local save happens only after the
                        // server accepts, so a failure leaves the table untouched; the screen
                        // stays open with mChosenPattern kept, and the user can retry by drawing
                        // again.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            saveLockPassword(userName, stringBuilder.toString());
                            finish();
                        } else {
                            Toast.makeText(ActivityCreateGesturesPassword.this, errmsg + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        // Network or conversion failures are reported through NetUtils' toast.
                        NetUtils.netReqEerrotToast(t);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void saveChosenPattern(List<LockPatternView.Cell> cells) {
        LockPatternUtil.patternToHash(cells);
    }

    private void updateLockPatternIndicator() {
        if (mChosenPattern == null)
            return;
        lockPatternIndicator.setIndicator(mChosenPattern);
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a pending clear left from an earlier mismatch, so it cannot wipe the drawing
            // now starting.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> cells) {
            // Example: a first drawing of 3 cells gives LESSERROR and leaves mChosenPattern null;
            // 5 cells are stored and give CORRECT. The next drawing is compared with List.equals,
            // which checks elements in order, so the same cells drawn in a different order fail.
            if (mChosenPattern == null && cells.size() >= 4) {
                // Keeps its own list, independent of the list object the view passes in.
                mChosenPattern = new ArrayList<LockPatternView.Cell>(cells);
                updateStatus(Status.CORRECT, cells);
            } else if (mChosenPattern == null && cells.size() < 4) {
                updateStatus(Status.LESSERROR, cells);
            } else if (mChosenPattern != null) {    //第二次确认时，进入此分支
                if (mChosenPattern.equals(cells)) {
                    updateStatus(Status.CONFIRMCORRECT, cells);
                } else {
                    updateStatus(Status.CONFIRMERROR, cells);
                }
            }
        }
    };

    /**
     * Each state pairs a prompt string resource with a colour resource, read by updateStatus.
     */
    private enum Status {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.create_gesture_password, R.color.grey_a5a5a5),
        //第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        //连接的点数小于4
        LESSERROR(R.string.require4Points, R.color.red_f4333c),
        //二次确认错误
        CONFIRMERROR(R.string.inconsistentWithTheLastDrawPleaseRedraw, R.color.red_f4333c),
        //二次确认码一致
        CONFIRMCORRECT(R.string.createSuccessfully, R.color.grey_a5a5a5);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    protected int getContentViewId() {
        return R.layout.activity_create_gestures_password;
    }

    protected void initDialog() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.goback:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, recognizedSuccessfully, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, recognizedFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void saveLockPassword(String name, String password) {
        // Works as an upsert by user name: if rows exist, the first one gets the new password
        // through saveInTx; otherwise a new row is inserted. Rows after the first are left as they
        // are.
        List<LockPasswordDatabase> lockPasswordDatabaseList = getLockPasswordDatabaseList(name, password);
        if (lockPasswordDatabaseList != null && lockPasswordDatabaseList.size() > 0) {
            //说明数据库已经有保存该用户名的密码
            //那么直接更新password
            LockPasswordDatabase lockPasswordDatabase = lockPasswordDatabaseList.get(0);
            lockPasswordDatabase.setPassword(password);
            com.dalranix.second.menred.MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().saveInTx(lockPasswordDatabase);
        } else {
            LockPasswordDatabase lockPasswordDatabase = new LockPasswordDatabase();
            lockPasswordDatabase.setUserName(name);
            lockPasswordDatabase.setPassword(password);
            com.dalranix.second.menred.MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().insertInTx(lockPasswordDatabase);
        }
    }

    //登录数据库表中是否有该用户
    public List<LockPasswordDatabase> getLockPasswordDatabaseList(String name, String password) {
        // Matches on user name only and returns every matching row, or an empty list when there
        // are none.
        List<LockPasswordDatabase> list = com.dalranix.second.menred.MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder()
                .where(LockPasswordDatabaseDao.Properties.UserName.eq(name)).list();
        return list;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Only the base class handles the event; this screen adds nothing.
        super.receiveRabbitMQMessageEvent(event);
    }
}
