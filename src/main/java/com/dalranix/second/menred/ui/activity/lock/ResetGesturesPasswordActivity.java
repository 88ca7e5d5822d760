/*
 * Records a new gesture password in two passes and sends it to the server. The first drawing of at
 * least four cells is kept in mChosenPattern, and a second drawing must match it exactly. On a
 * match, the cells become a digit string that is shown in a toast and uploaded for the stored user
 * guid with the saved token. A reply with a body of "ok", the already-exists message or no body
 * closes the screen. A network failure clears mChosenPattern so the next drawing counts as a first
 * pass again.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.AddShouShiRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.ACache;
import com.dalranix.second.menred.util.LockPatternUtil;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.view.LockPatternIndicator;
import com.dalranix.second.menred.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 重置手势密码界面
 */
public class ResetGesturesPasswordActivity extends LockBaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult to tell a device-credential confirmation result
     * apart from other results.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;
    LockPatternView lockPatternView;
    LockPatternIndicator lockPatternIndicator;
    private TextView goback;
    ACache aCache;
    /**
     * 提示文案
     */
    private TextView messageTv;
    /**
     * 清除图案前的延迟
     */
    private static final long DELAYTIME = 600L;
    /**
     * 已设置的numberkey图案
     */
    private List<LockPatternView.Cell> mChosenPattern = null;

    private String gesturePasswordIs;
    /**
     * Localized text compared with the server's errmsg after upload; an equal message is treated
     * like success and closes the screen.
     */
    private String gesturePasswordAlreadyExists;

    private String recognizedSuccessfully;//识别成功
    private String recognizedFailed;//识别失败

    /**
     * 手势监听器
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a clear still pending from a CONFIRMERROR, so a stroke started within 600 ms
            // of a wrong confirmation is not wiped halfway.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // 图案尚未绘制处理逻辑，可以判断完成的连接数是否满足最小的条件，若满足则为真正完成连接，否则警告用户链接数不足
            if (mChosenPattern == null && pattern.size() >= 4) {
                // Copied into a new list, so the confirmation compares against this snapshot and
                // not against a list object passed to later callbacks.
                mChosenPattern = new ArrayList<>(pattern);
                updateStatus(Status.CORRECT, pattern);
                return;
            }

            // 提示警告数据链接不足
            else if (mChosenPattern == null && pattern.size() < 4) {
                // A short first drawing, for example three cells, leaves mChosenPattern null, so
                // the next drawing is again treated as a first pass.
                updateStatus(Status.LESSERROR, pattern);
                return;
            }

            // 已经设定过手势密码的逻辑
            if (mChosenPattern != null) {

                // 两次手势密码一致的处理逻辑
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                }

                // 两次手势密码不一致的处理逻辑
                else {
                    // mChosenPattern is kept, so the user only has to redraw the confirmation and
                    // not the first pattern.
                    updateStatus(Status.CONFIRMERROR, pattern);
                    return;
                }
            }
        }
    };

    /**
     * Each status pairs a prompt string with a text colour; updateStatus applies both before
     * running the status-specific actions.
     */
    private enum Status {

        // 默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.create_gesture_password, R.color.grey_a5a5a5),

        // 第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),

        // 连接的点数小于4
        LESSERROR(R.string.require4Points, R.color.red_f4333c),

        // 二次确认错误
        CONFIRMERROR(R.string.inconsistentWithTheLastDrawPleaseRedraw, R.color.red_f4333c),

        // 二次确认正确
        CONFIRMCORRECT(R.string.createSuccessfully, R.color.grey_a5a5a5),;

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    @Override
    protected void initView() {
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.text_message);
        lockPatternIndicator = (LockPatternIndicator) findViewById(R.id.lockPatternIndicator);
        goback = (TextView) findViewById(R.id.goback);
    }

    @Override
    protected void initListener() {
        lockPatternView.setOnPatternListener(patternListener);
        goback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gesturePasswordIs = MyApplication.context.getString(R.string.gesturePasswordIs);
        gesturePasswordAlreadyExists = MyApplication.context.getString(R.string.gesturePasswordAlreadyExists);
        recognizedSuccessfully = MyApplication.context.getString(R.string.recognizedSuccessfully);
        recognizedFailed = MyApplication.context.getString(R.string.recognizedFailed);
    }

    /**
     * 更新展示UI状态
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // Sets the message colour and text first for every status, including DEFAULT when it is
        // reached after an upload failure.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);

        switch (status) {

            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                // Shows the recorded first pattern on the indicator, which reads mChosenPattern
                // and not the pattern argument.
                updateLockPatternIndicator();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

            case CONFIRMERROR:
                // Shows the wrong confirmation in error mode, then schedules it to clear after
                // DELAYTIME (600 ms); onPatternStart cancels that clear early if the user draws
                // again.
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;

            // 如果完全正确，上传手势密码，成功后关闭界面
            case CONFIRMCORRECT:
                saveChosenPattern(pattern);
                StringBuilder sb = new StringBuilder();
                // Builds the password from each cell's index minus one, in drawing order; cells
                // with indices 1, 2, 3 and 6 give "0125".
                for (int i = 0; i < pattern.size(); i++) {
                    sb.append(String.valueOf(pattern.get(i).getIndex() - 1));
                }
                Toast toast = Toast.makeText(getApplicationContext(), gesturePasswordIs + ":" + sb.toString(), Toast.LENGTH_LONG);
                toast.show();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

                //添加锁用户手势密码
                AddShouShiRequest addShouShiRequest = new AddShouShiRequest();
                AddShouShiRequest.CcBean cc = new AddShouShiRequest.CcBean();
                // The request carries the user's guid from SPUtils as innerid and the digit string
                // as mobilepassword; the token is passed separately.
                cc.setInnerid(SPUtils.getMyGuid(MyApplication.context));
                addShouShiRequest.setCc(cc);
                addShouShiRequest.setMobilepassword(sb.toString());
                Call<SendCode> call = MyApplication.mibeeAPI.AddShouShiMiMa(addShouShiRequest, SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                        // A reply with no body, such as an HTTP error status, still closes the
                        // screen.
                        if (response.body() == null) {
                            finish();
                            return;
                        }
                        String errmsg = response.body().getErrmsg();
                        if (errmsg.equals("ok")) {
                            finish();
                        } else if (errmsg.equals(gesturePasswordAlreadyExists)) {//手势密码已存在
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        NetUtils.netReqEerrotToast(t);
                        // Resetting mChosenPattern and the UI lets the user start again from the
                        // first drawing; null is passed as the pattern because the DEFAULT branch
                        // does not read it.
                        mChosenPattern = null;
                        updateStatus(Status.DEFAULT, null);
                    }
                });
                break;
        }
    }

    /**
     * 计算所选图案的哈希值
     */
    private void saveChosenPattern(List<LockPatternView.Cell> pattern) {
        LockPatternUtil.patternToHash(pattern);
    }

    /**
     * 设置密码成功
     */
    private void setLockPatternSuccess() {
        Toast.makeText(this, "create gesture success", Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新步骤view
     */
    private void updateLockPatternIndicator() {
        // Returns without touching the indicator while no first pattern has been accepted.
        if (mChosenPattern == null) {
            return;
        }
        lockPatternIndicator.setIndicator(mChosenPattern);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_gestures_password;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS is handled; it toasts recognized or failed
        // depending on whether resultCode is RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, recognizedSuccessfully, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, recognizedFailed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus registration follows the visible lifecycle: it is registered in onResume and
        // unregistered in onPause, so each registration is balanced by one removal.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
