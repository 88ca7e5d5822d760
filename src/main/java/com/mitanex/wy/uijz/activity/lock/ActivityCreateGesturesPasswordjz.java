/*
 * Lets the user set a gesture unlock pattern by drawing it twice, then registers it with the
 * server and stores it locally under the current user name. The pattern listener sends each
 * finished drawing to updateStatus, which takes the message, colour and view mode from the Status
 * enum. mChosenPattern holds the first accepted drawing between the two steps. A matching second
 * drawing becomes a digit string and is sent through MyApplication.mibeeAPI.AddShouShiMiMa; an
 * accepted reply is written to the greenDAO table by saveLockPassword before the activity
 * finishes.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.LockPasswordDatabase;
import com.mitanex.wy.entityjz.AddShouShiRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LockPatternUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.viewjz.LockPatternIndicatorjz;
import com.mitanex.wy.viewjz.LockPatternViewjz;
import com.jalbedor.myapplication.greendao.LockPasswordDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *手势密码
 */

public class ActivityCreateGesturesPasswordjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener{
    /**
     * Milliseconds the red error drawing stays visible after a mismatched confirmation before the
     * view clears it.
     */
    private static final long DELAYTIME = 600L;

    /**
     * Request code checked in onActivityResult; a result with this code shows the recognized or
     * failed toast.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;
    //存放第一次输入的手势密码
    private List<LockPatternViewjz.Cell> mChosenPattern = null;
    LockPatternViewjz lockPatternView;
    private TextView messageTv;
    LockPatternIndicatorjz lockPatternIndicator;
    private TextView goback;
    /**
     * Localized texts resolved in initData. gesturePasswordAlreadyExists is also an accepted
     * server errmsg, so the reply must equal this exact localized string for that path to count as
     * success.
     */
    private String gesturePasswordIs;
    private String gesturePasswordAlreadyExists;
    private String recognizedSuccessfully;
    private String recognizedFailed;
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        lockPatternView = (LockPatternViewjz) findViewById(R.id.lockPatternView);
        messageTv = (TextView) findViewById(R.id.text_message);
        lockPatternIndicator = (LockPatternIndicatorjz) findViewById(R.id.lockPatternIndicator);
        goback = (TextView)findViewById(R.id.goback);
    }

    /**
     * The base context is wrapped by MyContextWrapper.wrap before the activity builds its
     * resources from it.
     */
    @Override
    protected void attachBaseContext(Context newBase) { super.attachBaseContext(MyContextWrapper.wrap(newBase)); }

    protected void initListener() {
        lockPatternView.setOnPatternListener(patternListener);//密码监听
        goback.setOnClickListener(this);
    }

    protected void initData() {
        gesturePasswordIs = MyApplication.context.getString(R.string.gesturePasswordIs);
        gesturePasswordAlreadyExists = MyApplication.context.getString(R.string.gesturePasswordAlreadyExists);
        recognizedSuccessfully = MyApplication.context.getString(R.string.recognizedSuccessfully);
        recognizedFailed = MyApplication.context.getString(R.string.recognizedFailed);
    }

    //初始化密码监听
    private LockPatternViewjz.OnPatternListener patternListener = new LockPatternViewjz.OnPatternListener() {

        // Each new drawing cancels any clear still pending from a mismatch, so the delayed clear
        // cannot wipe the stroke being drawn. It also drops the red error mode.
        @Override
        public void onPatternStart() {
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);//设置为默认状态
        }

        // With no stored pattern, a drawing of at least 4 cells becomes the first pattern and a
        // shorter one is rejected. With a stored pattern, the drawing is compared through
        // List.equals. A mismatch keeps the first pattern, so the user only redraws the
        // confirmation.
        @Override
        public void onPatternComplete(List<LockPatternViewjz.Cell> pattern) {
            //第一次输入至少需要4个点
            if(mChosenPattern == null && pattern.size() >= 4){
                // Copies the cells so the stored first pattern does not change if the list passed
                // in is altered later.
                mChosenPattern = new ArrayList<>(pattern);
                updateStatus(Status.CORRECT,pattern);
            }else if(mChosenPattern == null && pattern.size() < 4){
                updateStatus(Status.LESSERROR,pattern);
            }else if(mChosenPattern != null){
                //两次输入的密码一致
                if(mChosenPattern.equals(pattern)){
                    updateStatus(Status.CONFIRMCORRECT,pattern);
                }else{
                    updateStatus(Status.CONFIRMERROR,pattern);
                }
            }
        }
    };

    /**
     * 更新状态
     * @param status 手势密码状态
     * @param pattern 点列表
     */
    private void updateStatus(Status status,List<LockPatternViewjz.Cell> pattern){
        // Every case takes its message text and colour from the Status constant before the
        // per-state view handling below.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status){
            case DEFAULT:
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
            case CORRECT://确认密码
                // Shows the first pattern on the small indicator so the user can see what to
                // repeat.
                updateLockPatternIndicator();
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
            case LESSERROR://少于4个点
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR://确认密码错误
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.ERROR);
                // After DELAYTIME (600 ms) the view clears the red pattern; onPatternStart cancels
                // this if the user starts drawing sooner.
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CONFIRMCORRECT://确认密码正确
                saveChosenPattern(pattern);
                //公布最终确认密码
                StringBuilder passwordBuilder = new StringBuilder();
                // Each cell contributes getIndex() minus one as a digit. For example, cells with
                // indices 1, 5, 9, 6 give the string 0485, which is both shown and sent as the
                // password.
                for (int i = 0; i < pattern.size(); i++) {
                    passwordBuilder.append(String.valueOf(pattern.get(i).getIndex()-1));
                }
                Toast.makeText(getApplicationContext(), gesturePasswordIs+":"+passwordBuilder.toString(), Toast.LENGTH_LONG).show();
                //重置为默认状态
                lockPatternView.setPattern(LockPatternViewjz.DisplayMode.DEFAULT);
                // The request carries the user's GUID from SPUtils as innerid and the digit string
                // as mobilepassword; the saved token is passed alongside it.
                AddShouShiRequestjz addShouShiRequestjz = new AddShouShiRequestjz();
                AddShouShiRequestjz.CcBean ccBean = new AddShouShiRequestjz.CcBean();
                ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
                addShouShiRequestjz.setCc(ccBean);
                addShouShiRequestjz.setMobilepassword(passwordBuilder.toString());
                MyApplication.mibeeAPI.AddShouShiMiMa(addShouShiRequestjz,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        SendCodejz body = response.body();
                        //服务器返回错误时没有响应体
                        if (body == null) {
                            finish();
                            return;
                        }
                        String errmsg = body.getErrmsg();
                        // A plain ok and the already-exists message both count as success and save
                        // the pattern locally. Any other errmsg leaves the activity open with
                        // nothing saved.
                        if ("ok".equals(errmsg) || gesturePasswordAlreadyExists.equals(errmsg)) {
                            String name = SPUtils.getUserName(MyApplication.context);
                            saveLockPassword(name,passwordBuilder.toString());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        //设置失败
                        Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
                        // The throwable's message passes through String.valueOf, so a null message
                        // shows as the text null. The screen then closes without saving.
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Each state pairs a prompt string resource with a text colour resource; the two error states
     * use red and the others grey.
     */
    private enum Status {

        DEFAULT(R.string.create_gesture_password, R.color.grey_a5a5a5),
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        LESSERROR(R.string.require4Points, R.color.red_f4333c),
        CONFIRMERROR(R.string.inconsistentWithTheLastDrawPleaseRedraw, R.color.red_f4333c),
        CONFIRMCORRECT(R.string.createSuccessfully, R.color.grey_a5a5a5);
        //strID提示文字，colorID字体颜色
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

    private void saveChosenPattern(List<LockPatternViewjz.Cell> cells) {
        //把密码进行加密
        LockPatternUtil.patternToHash(cells);
    }

    private void updateLockPatternIndicator() {
        // Guard for the case where no first pattern has been stored yet.
        if (mChosenPattern == null) { return; }

        lockPatternIndicator.setIndicator(mChosenPattern);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; it closes the screen, and any first pattern already drawn
        // is lost with it.
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

    protected void initDialog() {

    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this,recognizedSuccessfully,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,recognizedFailed,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so EventBus delivers events
        // only while this screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Upserts the password by user name. If records exist for the name, only the first is updated;
     * otherwise a new record is inserted. Each write runs in its own transaction.
     */
    private void saveLockPassword(String name, String sercelNam) {
        List<LockPasswordDatabase> lockPasswordList = MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder()
                .where(LockPasswordDatabaseDao.Properties.UserName.eq(name))
                .list();
        //已有该用户的密码记录
        if (lockPasswordList != null && lockPasswordList.size() > 0) {
            LockPasswordDatabase lockPasswordDatabase = lockPasswordList.get(0);
            lockPasswordDatabase.setPassword(sercelNam);

            MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().saveInTx(lockPasswordDatabase);
        } else {//新增密码记录
            LockPasswordDatabase lockPasswordDatabase = new LockPasswordDatabase();
            lockPasswordDatabase.setUserName(name);
            lockPasswordDatabase.setPassword(sercelNam);
            MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().insertInTx(lockPasswordDatabase);
        }
    }

    /**
     * Returns the stored records whose user name and password both match; an empty list means no
     * match.
     */
    public List<LockPasswordDatabase> getLockPasswordDatabaseList(String name, String sercelNam) {
        return MyApplication.getInstances().getDaoSession().getLockPasswordDatabaseDao().queryBuilder()
                .where(LockPasswordDatabaseDao.Properties.UserName.eq(name),
                        LockPasswordDatabaseDao.Properties.Password.eq(sercelNam))
                .list();
    }
    /**
     * EventBus delivers this on the main thread, and it is handed straight to the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz message) {
        super.receiveRabbitMQMessageEvent(message);
    }
    /**
     * The IMibeeClient callbacks below are left empty in this screen.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket errorPacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packets) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }
}
