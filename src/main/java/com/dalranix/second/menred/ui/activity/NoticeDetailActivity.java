/*
 * Shows the details of a pushed notice whose title, content and message id arrive as intent extras
 * and are copied into a JPush CustomMessage. freshUI chooses the headings, the label and the
 * remark text by searching the content for two localized tag strings: the window tag first, then
 * the lock tag, otherwise a generic notice layout. It then shows the title in the device name
 * field and the content in the body. The base context is wrapped by MyContextWrapper before
 * onCreate runs. The back row finishes the screen and opens the message list.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.CustomMessage;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.QueryMessageByPageResponse;
import com.dalranix.second.menred.ui.activity.message.MessageActivity;

public class NoticeDetailActivity extends AppCompatActivity{

    private TextView device_name_label_tv;
    private TextView title_tv, notice_title_first, notice_title_second,
            device_name_tv, time_tv, content_tv, remark_tv;
    private RelativeLayout back_rl;

    private String window_TAG;
    private String lock_TAG;

    private CustomMessage mCustomMessage = new CustomMessage();
    /**
     * Extra keys that callers must use; onCreate reads all three, and the content extra must be
     * non-null because freshUI calls contains on it.
     */
    public static final String Title_TAG = "TITLE";
    public static final String Content_TAG = "CONTENT";
    public static final String MessageId_TAG = "MSG_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);
        initViews();
        // 设置语言包规则
        window_TAG = getResources().getString(R.string.window_tag);
        lock_TAG = getResources().getString(R.string.lock_tag);
        title_tv.setText(R.string.notice_detail_title);
        String messageId = getIntent().getStringExtra(MessageId_TAG);
        mCustomMessage = new CustomMessage();
        mCustomMessage.messageId = messageId;
        mCustomMessage.message = getIntent().getStringExtra(Content_TAG);
        mCustomMessage.title = getIntent().getStringExtra(Title_TAG);
        freshUI();
        new DataAsynTask(mCustomMessage.messageId).execute();
    }

    private void freshUI(){
        String content = mCustomMessage.message;
                // The window tag is tested first, so content that contains both tags gets the
                // window layout.
                if (content.contains(window_TAG)) {//窗户提醒
                    notice_title_first.setText(R.string.zhiNengJiaJuAnQuan_notice_title);
                    notice_title_second.setText(R.string.anFangSheBeiWarn_notice_title);
                    device_name_label_tv.setText(R.string.door_lock_name_message);
                    remark_tv.setText(R.string.remark_window_message);
                } else {
                    if (content.contains(lock_TAG)) {//门锁提醒
                        notice_title_first.setText(R.string.smart_lock_state_notice_message);
                        notice_title_second.setText(R.string.lock_warn_notice_message);
                        device_name_label_tv.setText(R.string.position_message);
                        remark_tv.setText(R.string.remark_notice_message);
                    } else {//其他消息通知
                        notice_title_first.setText(R.string.zhiNengJiaJu_notice_title);
                        // For generic notices the second heading is cleared rather than left at
                        // its layout text.
                        notice_title_second.setText("");
                        device_name_label_tv.setText(R.string.position_message);
                        remark_tv.setText(R.string.remark_notice_message);
                    }
                }
                // The notice title fills the device name field in all three cases.
                device_name_tv.setText(mCustomMessage.title);
                content_tv.setText(mCustomMessage.message);
    }
    private void initViews(){
        notice_title_first = (TextView)findViewById(R.id.notice_title_first);
        notice_title_second = (TextView)findViewById(R.id.notice_title_second);
        device_name_tv = (TextView)findViewById(R.id.device_name_tv);
        time_tv = (TextView)findViewById(R.id.time_tv);
        content_tv = (TextView)findViewById(R.id.content_tv);
        remark_tv = (TextView)findViewById(R.id.remark_tv);
        device_name_label_tv = (TextView)findViewById(R.id.device_name_label_tv);
        title_tv = (TextView)findViewById(R.id.title_tv);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and then starts MessageActivity, so the back row always
                // leads to the message list, however this screen was reached.
                finish();
                startActivity(new Intent(NoticeDetailActivity.this,MessageActivity.class));
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is attached before onCreate, so the tag strings and labels read
        // there come from it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    class DataAsynTask extends AsyncTask<Void, Void, Void> {

        String messageId;
        QueryMessageByPageResponse.Message message;

        public DataAsynTask(String messageId){
            this.messageId = messageId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

}
