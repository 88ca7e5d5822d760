/*
 * Lets the user set a lock gesture by drawing it twice and then registers it with the server. The
 * first draw of at least four cells is kept in mChosenPattern. The next draw is compared with it,
 * and updateStatus turns each outcome into a message, a colour and a view state. On a match, the
 * cells become a digit string that is shown in a toast and sent to AddShouShiMiMa along with the
 * stored user guid. A reply message of "ok" or the already-exists text closes the screen, while a
 * network failure clears the stored draw so the user starts again.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.AddShouShiRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.utiljz.ACache;
import com.mitanex.wy.utiljz.LockPatternUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.viewjz.LockPatternIndicatorjz;
import com.mitanex.wy.viewjz.LockPatternViewjz;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetGesturesPasswordActivityjz extends LockBaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks for; this screen does not start any activity with
     * it.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;


    private TextView messageTv;

    LockPatternViewjz lockPatternView;


    LockPatternIndicatorjz lockPatternIndicator;

    private TextView goback;


    /**
     * Milliseconds a mismatched confirm draw stays shown in the ERROR style before the view clears
     * it.
     */
    private static final long DELAYTIME = 600L;

    /**
     * Null until a first draw of four or more cells is accepted. It is set back to null only when
     * the upload fails, and a wrong confirm draw keeps it so the user can retry.
     */
    private List<LockPatternViewjz.Cell> mChosenPattern = null;

    /**
     * These display strings are loaded from the application context in initData, before any
     * callback can use them.
     */
    private String gesturePasswordIs ;

    private String gesturePasswordAlreadyExists;

    private String recognizedSuccessfully ;

    private String recognizedFailed;

    ACache aCache;

    @Override
    protected void initView() {
        lockPatternView = (LockPatternViewjz) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.text_message);
        lockPatternIndicator = (LockPatternIndicatorjz) findViewById(R.id.lockPatternIndicator);
        goback = (TextView)findViewById(R.id.goback);
    }

    @Override
    protected void initListener() {
        //设置手势滑动监听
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

    @Override
    protected void initDialog() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_gestures_password;
    }


    private LockPatternViewjz.OnPatternListener patternListener = new LockPatternViewjz.OnPatternListener() {
        // Cancels any clear still pending from a CONFIRMERROR draw, so the delayed clear cannot
        // wipe the pattern the user is drawing now.
        @Override
        public void onPatternStart() {
            //初始化状态
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternViewjz.Cell> pattern) {
            // The cell count only matters on the first draw. For example, a 3-cell draw gives
            // LESSERROR and leaves mChosenPattern null, while a 5-cell draw is copied into a new
            // list and gives CORRECT. Any later draw goes to the comparison branch, whatever its
            // length.
            if (mChosenPattern == null && pattern.size() >= 4) {
                mChosenPattern = new ArrayList<>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (mChosenPattern == null && pattern.size() < 4) {
                updateStatus(Status.LESSERROR, pattern);
            } else if (mChosenPattern != null) {
                // List.equals checks size and order, element by element, using Cell.equals. So the
                // same cells drawn in a different order count as a mismatch.
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(Status.CONFIRMERROR, pattern);
                }
            }
        }
    };

    /**
     * Each state pairs the message string resource with the colour resource that updateStatus
     * applies to messageTv before the state-specific work.
     */
    private enum Status {//DEFAULT是初始化状态
        DEFAULT(R.string.create_gesture_password, R.color.grey_a5a5a5),
        //CORRECT第一次选的正确状态
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        //LESSERROR连接的点不够4个的错误状态
        LESSERROR(R.string.require4Points, R.color.red_f4333c),
        //CONFIRMERROR第二次联机点不一致的错误状态
        CONFIRMERROR(R.string.inconsistentWithTheLastDrawPleaseRedraw, R.color.red_f4333c),
        //CONFIRMCORRECT 第二次联机点一直的正确状态
        CONFIRMCORRECT(R.string.createSuccessfully, R.color.grey_a5a5a5);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;

    }


    /**
     * Applies the state's text and colour first, then resets or marks the pattern view. Only
     * CONFIRMCORRECT reaches the network; DEFAULT is also reused from the failure callback with a
     * null pattern, which this case never reads.
     */
    private void updateStatus(Status status, List<LockPatternViewjz.Cell> pattern) {
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                updateLockPatternIndicator();
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;

            case LESSERROR:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);

                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.ERROR);
                // The view clears the ERROR pattern after DELAYTIME; onPatternStart cancels this
                // if the user starts drawing sooner.
                lockPatternView.postClearPatternRunnable(DELAYTIME);//延时后调用恢复初始状态的线程
                break;
            case CONFIRMCORRECT:
                saveChosenPattern(pattern);//手势加密
                StringBuilder sb = new StringBuilder();
                // Each cell is written as getIndex() minus one. For example, cells with indices 1,
                // 5 and 9 give the string "048", and this string is both shown and sent as the
                // password.
                for (int i = 0; i < pattern.size(); i++) {
                    //如果是LockPatternView 然后getIndex可以获得图案
                    sb.append(String.valueOf(pattern.get(i).getIndex()-1));
                }
                Toast.makeText(getApplicationContext(), gesturePasswordIs+":" + sb.toString(), Toast.LENGTH_LONG).show();
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                AddShouShiRequestjz addShouShiRequest = new AddShouShiRequestjz();
                AddShouShiRequestjz.CcBean cc = new AddShouShiRequestjz.CcBean();
                cc.setInnerid( SPUtils.getMyGuid(MyApplication.context));

                addShouShiRequest.setCc(cc);
                addShouShiRequest.setMobilepassword(sb.toString());
                MyApplication.mibeeAPI.AddShouShiMiMa(addShouShiRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        // A null body gives a null result, so the screen stays open and the user
                        // is not told anything.
                        String result = response.body() == null ? null : response.body().getErrmsg();
                        // Success means the server sent "ok" or the localized already-exists
                        // message. Both cases close the screen.
                        if (result != null && (result.equals("ok")||result.equals(gesturePasswordAlreadyExists))) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        // Clears the first draw so the flow goes back to asking for a new gesture
                        // rather than a confirm draw.
                        mChosenPattern = null;
                        updateStatus(Status.DEFAULT, null);
                    }
                });
                break;
        }
    }

    //对手势进行加密
    private void saveChosenPattern(List<LockPatternViewjz.Cell> cells) {
        //手势加密
        LockPatternUtil.patternToHash(cells);
    }

    //提示用户手势创建成功
    private void setLockPatternSuccess() {
        Toast.makeText(this, "create gesture success", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the accepted first draw on the small indicator so the user can copy it when
     * confirming.
     */
    private void updateLockPatternIndicator() {
        //如果第一次按的点小于4个mChosenPattern状态就不会改变
        if (mChosenPattern == null)
            return;
        lockPatternIndicator.setIndicator(mChosenPattern);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:

                finish();

                break;
        }
    }


    /**
     * Toasts the localized success or failure text when a result arrives for
     * REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS.
     */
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

    /**
     * EventBus registration is tied to onResume and released in onPause, so events reach this
     * screen only while it is in the foreground.
     */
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

    /**
     * The connection and packet callbacks below are empty overrides of the base activity; this
     * screen takes no action on them.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errPacket) {

    }

}
