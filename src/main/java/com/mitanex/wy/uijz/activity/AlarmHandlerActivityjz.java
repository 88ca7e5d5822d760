/*
 * Shows alarm message strings from the "message" intent extra in a list, with the window set to
 * appear over the lock screen and turn the display on. The first intent's message is appended in
 * onCreate. Each later intent delivered to the running instance through onNewIntent inserts its
 * message at the top and briefly wakes the screen with a timed wake lock. Tapping any row opens
 * SecurityMessageActivityjz in a new task and closes this screen; the close button just finishes
 * it.
 */
package com.mitanex.wy.uijz.activity;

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

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.SecurityAlarmMsgAdapterjz;
import com.mitanex.wy.listener.ItemClickListenerjz;

import java.util.ArrayList;
import java.util.List;

public class AlarmHandlerActivityjz extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "AlarmHandlerActivity";
    private TextView message;
    private TextView close;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SecurityAlarmMsgAdapterjz adapter;
    private List<String> list;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags let the screen appear over the lock screen, dismiss the keyguard and switch
        // the display on when the activity starts.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_alarm_handler);

        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake lock is only created here and is acquired in onNewIntent. ACQUIRE_CAUSES_WAKEUP
        // makes acquiring it turn the screen on.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");

        // Order matters: initData creates the list, initRecyclerView hands that list to the
        // adapter, and initListener then sets the listener on that adapter.
        initView();

        initData();

        initRecyclerView();

        initListener();

        Log.e(TAG, "onCreate onCreate");
        String stringExtra = getIntent().getStringExtra("message");
        list.add(stringExtra);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        close.setOnClickListener(this);

        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * Only row taps act. Any row opens the security message screen in a new task, and this alarm
     * screen closes.
     */
    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(AlarmHandlerActivityjz.this, SecurityMessageActivityjz.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void openAndColseLinkage(int status) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void onRightDeleteClick(int position) {

        }
    };

    private void initData() {
        list = new ArrayList<>();
    }

    private void initView() {
        message = (TextView) findViewById(R.id.message);
        close = (TextView) findViewById(R.id.close);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        adapter = new SecurityAlarmMsgAdapterjz(list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The timed acquire releases the lock on its own after 2000 ms, keeping the screen dimly
        // on that long for the new alarm.
        mWakeLock.acquire(2000);

        Log.e(TAG, "onNewIntent onNewIntent");
        String stringExtra = intent.getStringExtra("message");
        // The newest message goes to index 0, and scrolling to the top while notifying a single
        // insertion keeps it in view.
        list.add(0, stringExtra);
        recyclerView.scrollToPosition(0);
        adapter.notifyItemInserted(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            default:
                break;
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
