/*
 * Shows and edits the emergency contact numbers of one door-lock user. The user record and device
 * id come in as intent extras. The record's comma-separated mobile field is split into stringList,
 * and entries that are not exactly 11 characters long are dropped. Adding a contact opens a
 * separate screen, and the new number comes back through an EventBus event. Deleting removes the
 * number locally first, then sends the whole remaining list to the server, and puts the number
 * back if the server rejects the change or the call fails.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.EmergencyContactAdapterjz;
import com.mitanex.wy.entityjz.airbox.SetLockUserRemarkjz;
import com.mitanex.wy.entityjz.doorlock.LockUserjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.AddEmergencyConstantSuccessfulEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 门锁设置紧急联系人的Activity
 */
public class ActivityEmergencyContactjz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Raw result of splitting the comma-separated mobile field; stays null when that field is null
     * or empty.
     */
    String[] mMobileArray;
    private EmergencyContactAdapterjz emergencyContactAdapter;
    private LockUserjz.MsgbodyBean msgbodyBean;
    private RecyclerView recyclerView;
    /**
     * Position and number of the most recent local removal, kept so restoreDeletedContact can
     * reinsert it. Only one pending delete is remembered at a time.
     */
    private int deleteDataIndex;
    private String deletedMobile;
    private String TAG = "ActivityEmergencyContact";
    private View view_add_emergency_contact;
    private List<String> stringList = new ArrayList<>();
    private String deleteEmergencyContactFailed;
    private String mMobiles;
    int mDeviceID;
    private View view_back;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        view_add_emergency_contact = findViewById(R.id.view_add_emergency_contact);
        view_back = findViewById(R.id.view_back);
    }

    protected void initListener() {
        view_back.setOnClickListener(this);
        view_add_emergency_contact.setOnClickListener(this);
    }

    /**
     * Requires the "lockuser" extra, because its mobile field is read at once. A blank entry
     * between two commas becomes an empty string, which the length filter below removes.
     */
    protected void initData() {
        deleteEmergencyContactFailed = MyApplication.context.getString(R.string.deleteEmergencyContactFailed);
        msgbodyBean = (LockUserjz.MsgbodyBean) getIntent().getSerializableExtra("lockuser");
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        mMobiles = msgbodyBean.getMobile();
        if (mMobiles != null && mMobiles.length() > 0) {
            mMobileArray = mMobiles.split(",");
        }
        if (mMobileArray != null && mMobileArray.length > 0) {
            for (int i = 0; i < mMobileArray.length; i++) {
                String mobile = mMobileArray[i];
                stringList.add(mobile);
            }
        }
        //过滤异常联系人
        Iterator<String> iterator = stringList.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException a list removal
        // inside a for-each loop would raise.
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next == null || next.length() != 11) {
                iterator.remove();
            }
        }
        emergencyContactAdapter = new EmergencyContactAdapterjz(this, stringList);
        emergencyContactAdapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(emergencyContactAdapter);
    }

    /**
     * Registration lasts from creation to destruction, so the add-success event posted while the
     * add screen covers this one still arrives here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_emergency_contact));
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The new number is appended only when errcode is 0 and errmsg is "ok". The contains check
     * keeps a repeated event from adding a duplicate row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(AddEmergencyConstantSuccessfulEventjz addEmergencyConstantSuccessfulEvent) {
        int errcode = addEmergencyConstantSuccessfulEvent.getErrcode();
        String errmsg = addEmergencyConstantSuccessfulEvent.getErrmsg();
        if (errcode == 0 && errmsg.equals("ok")) {
            String addedMobile = addEmergencyConstantSuccessfulEvent.getAddedMobile();
            if (!stringList.contains(addedMobile)) {

                stringList.add(addedMobile);
                emergencyContactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the complete list that remains, not the deleted number. Example: with ["A","B"] left
     * after a removal, the mobile field becomes "A,B," with a trailing comma.
     */
    private void deleteEmergencyContanct(int userid) {
        SetLockUserRemarkjz setLockUserRemarkBean = new SetLockUserRemarkjz();
        setLockUserRemarkBean.setProjectid(SPUtils.getProjectId(MyApplication.context));
        setLockUserRemarkBean.setDeviceid(mDeviceID);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            stringBuilder.append(stringList.get(i)).append(",");
        }
        setLockUserRemarkBean.setMobile(stringBuilder.toString());

        setLockUserRemarkBean.setUserid(userid);
        Log.e("--删除门锁用户紧急联系人--", setLockUserRemarkBean.toString());
        // The request carries the stored token, and Retrofit delivers the callbacks on the main
        // thread, so the UI calls inside are allowed.
        Call<SendCodejz> entityCall = MyApplication.mibeeAPI.UpdateMenSuoJinJiLianXiRen(setLockUserRemarkBean, SPUtils.getToken(MyApplication.context));
        entityCall.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                SendCodejz entity = response.body();
                // Success here depends on errcode alone, unlike the add event, which also checks
                // errmsg.
                if (entity != null && entity.getErrcode() == 0) {
                    emergencyContactAdapter.notifyDataSetChanged();

                } else {
                    // On failure, a toast is shown and the removed entry is put back into
                    // stringList.
                    Toast.makeText(ActivityEmergencyContactjz.this, deleteEmergencyContactFailed, Toast.LENGTH_SHORT).show();
                    restoreDeletedContact();
                }

            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // A transport failure shows the exception message and restores the number, just as
                // a rejected response does.
                Toast.makeText(ActivityEmergencyContactjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                restoreDeletedContact();
            }
        });

    }

    /**
     * Math.min clamps the position in case the list shrank meanwhile. Example: position 3 with a
     * list now 2 long inserts at index 2, the end.
     */
    private void restoreDeletedContact() {
        stringList.add(Math.min(deleteDataIndex, stringList.size()), deletedMobile);
        emergencyContactAdapter.notifyDataSetChanged();
    }

    /**
     * The add screen gets the same device id and user record, so it can build its own update
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add_emergency_contact:
                Intent intent = new Intent(this, TianJiaJinJiLianXiRenActivityjz.class);
                intent.putExtra("DeviceID", mDeviceID);
                intent.putExtra("lockuser", msgbodyBean);
                startActivity(intent);
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    /**
     * Of these callbacks, only the delete action does anything for this list.
     */
    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onPlayAndPauseclick(View v, int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        // The number is removed before the request is sent; deleteEmergencyContanct builds its
        // payload from the already-shortened list.
        @Override
        public void onRightDeleteClick(int position) {
            deleteDataIndex = position;
            deletedMobile = stringList.remove(position);
            int userid = msgbodyBean.getUserid();
            deleteEmergencyContanct(userid);
        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }
    };

    /**
     * Called by nothing in this class; the body does nothing.
     */
    protected void initDialog() {

    }
}
