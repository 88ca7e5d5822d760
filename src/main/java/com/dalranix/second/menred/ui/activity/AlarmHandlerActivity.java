/*
 * Shows alarm message text over the lock screen and wakes the device for each new alarm. The first
 * message comes from the "message" extra in onCreate. Each later intent delivered through
 * onNewIntent is inserted at the top of the same list that backs the adapter, after a wake lock is
 * taken for two seconds. Tapping any item opens SecurityMessageActivity in a new task and closes
 * this screen, and the close button just finishes it.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SecurityAlarmMsgAdapter;
import com.dalranix.second.menred.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlarmHandlerActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView message;
    private TextView close;
    public static final String TAG = "AlarmHandlerActivity";

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    private RecyclerView.LayoutManager layoutManager;
    private SecurityAlarmMsgAdapter adapter;
    private List<String> list;

    /**
     * Only onItemClick acts, and it ignores the position: every item leads to the same screen.
     */
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(AlarmHandlerActivity.this, SecurityMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void onRightDeleteClick(int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the content view is set; besides showing over the lock screen, the flags
        // dismiss the keyguard and turn the screen on.
        Window win = getWindow();
        //当锁屏界面前台显示
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        //添加layout代码
        setContentView(R.layout.activity_alarm_handler);
        //获取服务对象
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Created here but only acquired in onNewIntent; ACQUIRE_CAUSES_WAKEUP makes acquiring it
        // turn the screen on.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Tag");
        initView();
        // The list must exist before initRecyclerView builds the adapter on it, and the adapter
        // must exist before initListener sets its listener.
        initData();
        initRecyclerView();
        initListener();

        Log.e(TAG, "onCreate onCreate");

        String messageStr = getIntent().getStringExtra("message");
        // Appended to the list the adapter holds, so notifying the adapter is enough to show it.
        list.add(messageStr);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        close.setOnClickListener(this);
        adapter.setItemClickListener(itemClickListener);
    }

    private void initData() {
        list = new ArrayList<>();
    }

    private void initView() {
        message = findViewById(R.id.message);
        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        adapter = new SecurityAlarmMsgAdapter(list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The timeout releases the lock automatically after 2 * 1000 = 2000 ms.
        mWakeLock.acquire(2 * 1000);
        Log.e(TAG, "onNewIntent onNewIntent");
        String messageStr = intent.getStringExtra("message");
        // Inserting at index 0 matches notifyItemInserted(0), so the newest alarm appears first.
        list.add(0, messageStr);
        recyclerView.scrollToPosition(0);
        adapter.notifyItemInserted(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWakeLock != null) {
            Log.e(TAG, "----> 终止服务,释放唤醒锁");
        }
    }

}
