/*
 * Shows a door-lock user's emergency contact numbers and lets the user delete or add them.
 * initData takes the user record and device id from the intent. It splits the record's
 * comma-separated mobile string and keeps only 11-character entries in stringList, which feeds the
 * adapter. A swipe delete removes the number from stringList at once, then sends the whole
 * remaining list to the server and puts the number back if the request fails. Adding happens in
 * TianJiaJinJiLianXiRenActivity, and its success arrives as an EventBus event, so the subscription
 * spans onCreate to onDestroy rather than only the visible period.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.EmergencyContactAdapter;
import com.dalranix.second.menred.entity.airbox.SetLockUserRemark;
import com.dalranix.second.menred.entity.doorlock.LockUser;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.AddEmergencyConstantSuccessfulEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityEmergencyContact extends BaseActiivty implements View.OnClickListener {
    private String TAG = "ActivityEmergencyContact";
    private RecyclerView recyclerView;
    private EmergencyContactAdapter emergencyContactAdapter;
    /**
     * Numbers handed to the adapter; the same list is joined into each delete request, so it must
     * hold exactly the numbers meant to remain.
     */
    private List<String> stringList = new ArrayList<>();
    private View view_add_emergency_contact;
    private View view_back;
    private LockUser.MsgbodyBean msgbodyBean;
    int mDeviceID;
    String[] mMobileArray;
    private String mMobiles;
    private String deleteEmergencyContactFailed;
    /**
     * Last swiped number and its index, held until deleteEmergencyContanct copies them into its
     * callback.
     */
    private String mRemovedMobile;
    private int mRemovedPosition;

    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onRightDeleteClick(int position) {
            // The number leaves the list before the server answers. The adapter is only notified
            // once a response arrives, and a failure puts the number back through
            // restoreRemovedMobile.
            mRemovedMobile = stringList.remove(position);
            mRemovedPosition = position;

            int userid = msgbodyBean.getUserid();
            //请求删除
            deleteEmergencyContanct(userid);

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {


        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }
    };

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

    protected void initData() {

        deleteEmergencyContactFailed = MyApplication.context.getString(R.string.deleteEmergencyContactFailed);

        msgbodyBean = (LockUser.MsgbodyBean) getIntent().getSerializableExtra("lockuser");
        // -1 when the extra is absent. The value is sent unchanged as the device id of later
        // delete requests and forwarded to the add screen.
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);

        mMobiles = msgbodyBean.getMobile();

        // A null or empty string leaves mMobileArray null, so the list stays empty and the loop
        // below is skipped.
        if (mMobiles != null && mMobiles.length() > 0) {
            mMobileArray = mMobiles.split(",");
        }


        if (mMobileArray != null && mMobileArray.length > 0) {

            for (int i = 0; i < mMobileArray.length; i++) {
                stringList.add(mMobileArray[i]);
            }
        }

        //校验手机号
        Iterator<String> it = stringList.iterator();
        // Example: "12345678901,123," splits into two entries because split drops the trailing
        // empty string. "123" is not 11 characters long, so it is removed here.
        while (it.hasNext()) {
            String mobile = it.next();
            if (mobile == null || mobile.length() != 11) {
                it.remove();
            }
        }

        emergencyContactAdapter = new EmergencyContactAdapter(this, stringList);
        emergencyContactAdapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(emergencyContactAdapter);

    }


    protected void initDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emergency_contact);

        // Registered here rather than in onResume so the add-success event still arrives while the
        // add screen covers this one; onDestroy undoes it.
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
     * 接收添加紧急联系人成功的事件
     *
     * @param addEmergencyConstantSuccessfulEvent 广播信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(AddEmergencyConstantSuccessfulEvent addEmergencyConstantSuccessfulEvent) {

        int errcode = addEmergencyConstantSuccessfulEvent.getErrcode();
        String errmsg = addEmergencyConstantSuccessfulEvent.getErrmsg();

        // Only errcode 0 together with errmsg exactly "ok" counts as success, and a number already
        // listed is not added a second time.
        if (errcode == 0 && errmsg.equals("ok")) {
            //成功
            String addedMobile = addEmergencyConstantSuccessfulEvent.getAddedMobile();


            //添加
            if (!stringList.contains(addedMobile)) {
                stringList.add(addedMobile);
                emergencyContactAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除门锁紧急联系人
     *
     * @param userid
     */
    private void deleteEmergencyContanct(int userid) {

        SetLockUserRemark setLockUserRemark = new SetLockUserRemark();
        setLockUserRemark.setProjectid(SPUtils.getProjectId(MyApplication.context));
        setLockUserRemark.setDeviceid(mDeviceID);
        //紧急联系人手机号码，以逗号分隔
        StringBuilder mobiles = new StringBuilder();
        // Every number is followed by a comma, trailing one included: a remaining list [A, C] is
        // sent as "A,C,".
        for (int i = 0; i < stringList.size(); i++){
            mobiles.append(stringList.get(i));
            mobiles.append(",");
        }
        setLockUserRemark.setMobile(mobiles.toString());
        setLockUserRemark.setUserid(userid);

        Log.e("--删除门锁用户紧急联系人--", setLockUserRemark.toString());

        // Copied into finals so that a second swipe before this response arrives, which overwrites
        // the fields, cannot change what this callback restores.
        final String removedMobile = mRemovedMobile;
        final int removedPosition = mRemovedPosition;
        Call<SendCode> call = MyApplication.mibeeAPI.UpdateMenSuoJinJiLianXiRen(setLockUserRemark, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                SendCode sendCode = response.body();

                // A null body or a non-zero errcode is treated as a failure, handled the same way
                // as a network error in onFailure.
                if (sendCode != null && sendCode.getErrcode() == 0) {
                    //请求成功
                    emergencyContactAdapter.notifyDataSetChanged();
                }else {
                    restoreRemovedMobile(removedMobile, removedPosition);
                    Toast.makeText(ActivityEmergencyContact.this, deleteEmergencyContactFailed, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                restoreRemovedMobile(removedMobile, removedPosition);
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void restoreRemovedMobile(String mobile, int position) {
        // Skips a null number, and one already back in the list, for example re-added by the
        // add-success event in the meantime.
        if (mobile == null || stringList.contains(mobile)) {
            return;
        }
        // The index is clamped because the list may have shrunk since the swipe: if B was removed
        // at index 2 and only [A] is left, min(2, 1) = 1 appends it, giving [A, B].
        stringList.add(Math.min(position, stringList.size()), mobile);
        emergencyContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add_emergency_contact:
                // Passes the same device id and user record to the add screen. Its result comes
                // back through the EventBus event, since the screen is started without a result
                // request.
                Intent intent = new Intent(this, TianJiaJinJiLianXiRenActivity.class);
                //传递添加的参数
                intent.putExtra("DeviceID", mDeviceID);
                intent.putExtra("lockuser", msgbodyBean);
                startActivity(intent);
                break;
            case R.id.view_back:
                finish();
                break;
        }

    }
}
