/*
 * Shows the accounts bound to the current host and lets the user switch one room's grant for each
 * of them. onCreate collects the room's devices from the Room intent extra, takes the room and
 * floor ids from those devices, and reads the project's main mobile number. It then fetches the
 * bound accounts for the host guid. The main account goes into the header views and the others
 * fill a RecyclerView, whose switch events reach onListener. Each switch builds a new permission
 * rule with getRightRule or getRightRule2 and sends it as JSON. On success the rule is kept in the
 * list, the adapter is refreshed and kickOff runs.
 */
package com.dalranix.second.menred.ui.activity.roomdetalis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.RoomPermissionsAdapter;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.GengXinRoomZhangHaoQuanxian;
import com.dalranix.second.menred.entity.PermissionBean;
import com.dalranix.second.menred.entity.request.KickOffRequest;
import com.dalranix.second.menred.entity.request.QueryHostBindListRequest;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChaKanFangJianQuanXianActivity extends BaseActiivty implements View.OnClickListener {
    RecyclerView recycler_view ;
    View relativeLayout_back ;
    ImageView main_account_head ;
    TextView main_account_name ;
    private String accountListGettingError;

    /**
     * Replaced by the server list in getAllChild with the main account removed. Adapter positions
     * index this same list object.
     */
    private List<QueryHostBindListResponse.Body> list = new ArrayList<>();
    RoomPermissionsAdapter fangJianQuanXianAdapter ;
    /**
     * Stays null when no bound account has the project's main mobile number, and the header views
     * are then left unfilled.
     */
    QueryHostBindListResponse.Body main_account = null ;
    String maineaccount = ""  ;
    ProjectListResponse.Room mRoom = null ;
    /**
     * mRoomID, mFloorID and mFlooName are set by getRoomID. They stay 0, 0 and null when the room
     * has no non-null devices.
     */
    int mRoomID ;
    int mFloorID ;
    String mFlooName ;
    /**
     * Every device of every function of the room, in function order. Filled once in onCreate.
     */
    List<ProjectListResponse.Device> deviceList = new ArrayList<>() ;
    String TAG = "ChaKanFangJianQuanXianActivity" ;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha_kan_fang_jian_quan_xian);
        initView();
        recycler_view = findViewById(R.id.recycler_view) ;
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout_back = findViewById(R.id.relativeLayout_back) ;
        relativeLayout_back.setOnClickListener(this);
        main_account_head = findViewById(R.id.main_account_head) ;
        main_account_name = findViewById(R.id.main_account_name) ;
        mRoom = (ProjectListResponse.Room) getIntent().getSerializableExtra("Room");
        // The order matters. getRoomID reads the devices gathered here, and maineaccount must be
        // set before the account request is sent, because its response is filtered by it.
        getDeviceList() ;
        getRoomID() ;
        getMainAccount() ;
        getAllChild() ;
    }

    private void initView() {
        accountListGettingError = MyApplication.context.getString(R.string.accountListGettingError);
    }
    // Room, floor id and floor name are taken from the last non-null device of the room
    private void getRoomID(){
        if (deviceList != null && deviceList.size()>0){
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i) != null){
                    mRoomID = deviceList.get(i).getRoomid() ;
                    mFloorID = deviceList.get(i).getFloorid() ;
                    mFlooName = deviceList.get(i).getFloorname() ;
                }
            }
        }
    }
    /**
     * A missing Room extra or a null function list leaves deviceList empty, and null functions are
     * skipped.
     */
    private void getDeviceList(){
        if (mRoom != null){
            List<ProjectListResponse.Function> functions = mRoom.getFunctions() ;
            if (functions != null ){
                for (int i = 0; i < functions.size(); i++) {
                    if (functions.get(i) != null){
                        deviceList.addAll(functions.get(i).getDevices()) ;
                    }
                }
            }

        }
    }
    private void getMainAccount(){
        maineaccount = MyApplication.getInstances().getProject().getMain_mobile() ;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back){
            finish();
        }
    }
    /**
     * The switch state decides the rule. "Open" removes this room from the account's rule through
     * getRightRule. "Close" adds this room with all its devices through getRightRule2. Any other
     * value sends nothing.
     */
    RoomPermissionsAdapter.OnListener onListener = new RoomPermissionsAdapter.OnListener() {
        @Override
        public void OnSwitchOnClick(String isOpen , int position) {
            if (isOpen.equals("Open")){
                PermissionBean permissionBean = getRightRule(list.get(position)) ;
                GengXinRoomZhangHaoQuanxian gengXinRoomZhangHaoQuanxianjz = new GengXinRoomZhangHaoQuanxian() ;
                GengXinRoomZhangHaoQuanxian.CcBean ccBean = new GengXinRoomZhangHaoQuanxian.CcBean() ;
                ccBean.setInnerid(list.get(position).getInnerid());
                GengXinRoomZhangHaoQuanxian.EcBean ecBean = new GengXinRoomZhangHaoQuanxian.EcBean() ;
                ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
                gengXinRoomZhangHaoQuanxianjz.setCc(ccBean);
                gengXinRoomZhangHaoQuanxianjz.setEc(ecBean);
                // The rule goes to the server as a JSON string in the permission field. The
                // command carries the account inner id and, as source address, the host guid.
                gengXinRoomZhangHaoQuanxianjz.setPermission(gson.toJson(permissionBean));
                Log.e(TAG,"ChaKanFangJianQuanXianActivity--更新发送的信息"+gson.toJson(gengXinRoomZhangHaoQuanxianjz));
                MyApplication.mibeeAPI.GengXinRoomZhangHaoQuanxian(gengXinRoomZhangHaoQuanxianjz,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        Log.e(TAG,"ChaKanFangJianQuanXianActivity"+gson.toJson(response.body()));
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            // Only the JSON is stored in this branch. The in-memory rule object is
                            // the one getRightRule returned.
                            list.get(position).setPermission(gson.toJson(permissionBean));
                            fangJianQuanXianAdapter.notifyDataSetChanged();
                            // Runs only when the server accepts the update.
                            kickOff();
                        } else {
                            // On a rejection the rule is parsed again from the stored permission
                            // JSON, which holds the last accepted value. The in-memory rule then
                            // matches that JSON again.
                            list.get(position).setPermissionRule(gson.fromJson(list.get(position).getPermission(), PermissionBean.class));
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        Toast.makeText(ChaKanFangJianQuanXianActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }else if (isOpen.equals("Close")){
                // Builds the rule with this room added to its floor. If the account had no rule,
                // the new rule holds only this floor and room.
                PermissionBean permissionBean = getRightRule2(list.get(position)) ;
                GengXinRoomZhangHaoQuanxian gengXinRoomZhangHaoQuanxianjz = new GengXinRoomZhangHaoQuanxian() ;
                GengXinRoomZhangHaoQuanxian.CcBean ccBean = new GengXinRoomZhangHaoQuanxian.CcBean() ;
                ccBean.setInnerid(list.get(position).getInnerid());
                GengXinRoomZhangHaoQuanxian.EcBean ecBean = new GengXinRoomZhangHaoQuanxian.EcBean() ;
                ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
                gengXinRoomZhangHaoQuanxianjz.setCc(ccBean);
                gengXinRoomZhangHaoQuanxianjz.setEc(ecBean);
                gengXinRoomZhangHaoQuanxianjz.setPermission(gson.toJson(permissionBean));
                Log.e(TAG,"更新发送的信息"+gson.toJson(gengXinRoomZhangHaoQuanxianjz));
                MyApplication.mibeeAPI.GengXinRoomZhangHaoQuanxian(gengXinRoomZhangHaoQuanxianjz,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        Log.e(TAG,gson.toJson(response.body()));
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            list.get(position).setPermission(gson.toJson(permissionBean));
                            // Here both the JSON and the rule object are replaced by the rule that
                            // was just sent.
                            list.get(position).setPermissionRule(permissionBean);
                            fangJianQuanXianAdapter.notifyDataSetChanged();
                            kickOff();
                        } else {
                            list.get(position).setPermissionRule(gson.fromJson(list.get(position).getPermission(), PermissionBean.class));
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        Toast.makeText(ChaKanFangJianQuanXianActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    public void getAllChild() {
        String mGuid = SPUtils.getHostGuid(MyApplication.context) ;
        QueryHostBindListRequest.EcBean ecBean = new QueryHostBindListRequest.EcBean(mGuid) ;
        QueryHostBindListRequest queryHostBindListRequest = new QueryHostBindListRequest(ecBean) ;
        MyApplication.mibeeAPI.GetAllCustomer(queryHostBindListRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryHostBindListResponse>() {
            @Override
            public void onResponse(Call<QueryHostBindListResponse> call, Response<QueryHostBindListResponse> response) {
                if (response.body() != null && response.body().getErrcode() == 0){
                    Log.e("ChaKanFangJianQuanXian",response.body().toString());
                    // The response list becomes the activity's list. The iterator's remove below
                    // therefore also removes the main account from the list the adapter gets.
                    list = response.body().getMsgbody() ;
                    Iterator<QueryHostBindListResponse.Body> it = list.iterator() ;
                    while (it.hasNext()) {
                        QueryHostBindListResponse.Body user = it.next();
                        // The main account is shown separately and is not part of the list
                        if(user.getMobile().equals(maineaccount)){
                            main_account = user ;
                            it.remove() ;
                            continue ;
                        }
                        String permission = user.getPermission() ;
                        // An account without a permission string keeps no rule. getRightRule then
                        // returns null for it, and getRightRule2 starts a new rule.
                        if (permission != null){
                            PermissionBean tasksBeanPlan = gson.fromJson(permission, PermissionBean.class);
                            user.setPermissionRule(tasksBeanPlan);
                        }
                    }
                    if (main_account != null){
                        setMainAccountData();
                    }
                    // The adapter is created only when at least one other account remains, so with
                    // none the RecyclerView has no adapter. It gets mRoomID so each row can show
                    // this room's state.
                    if (list != null && list.size()>0) {
                        fangJianQuanXianAdapter = new RoomPermissionsAdapter(list,onListener,mRoomID,ChaKanFangJianQuanXianActivity.this) ;
                        recycler_view.setAdapter(fangJianQuanXianAdapter);
                    }
                }else {
                    Toast.makeText(ChaKanFangJianQuanXianActivity.this, accountListGettingError, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<QueryHostBindListResponse> call, Throwable t) {
                Toast.makeText(ChaKanFangJianQuanXianActivity.this, accountListGettingError, Toast.LENGTH_LONG).show();
            }
        });
    }
    private void setMainAccountData(){
        RequestOptions options = RequestOptions.circleCropTransform();
        String url ;
        // Both country branches load the head image from the cloud's resource path (the cloud
        // setting). The head image path is appended directly to it.
        if (!SPUtils.getCountryName(MyApplication.context).equals("中国")) {
            url = Constants.BASE_URL + "resource/";
        }else {
            url = Constants.BASE_URL + "resource/";
        }
        // The stored head image path is joined to the resource base. For example "a.png" loads
        // BASE_URL + "resource/a.png", cropped to a circle.
        Glide.with(this).load(url+main_account.getHeadimgurl()).apply(options).into(main_account_head);
        main_account_name.setText(main_account.getNickname());
    }
    /**
     * Removes every room entry with mRoomID from every floor of the rule and keeps the floors,
     * even empty ones. Example: floors [1 with rooms 5 and 7] with mRoomID 5 becomes [1 with room
     * 7]. A null rule is returned as null.
     */
    private PermissionBean getRightRule(QueryHostBindListResponse.Body body){
        PermissionBean permissionBean = body.getPermissionRule() ;
        if (permissionBean != null) {
            List<PermissionBean.Floor> floorList = permissionBean.getArea();
            if (floorList != null) {
                for (PermissionBean.Floor floor : floorList) {
                    if (floor != null) {
                        List<PermissionBean.Room> rooms = floor.getRooms();
                        // The iterator's remove is used because removing inside a for-each loop
                        // over rooms would throw a ConcurrentModificationException.
                        Iterator<PermissionBean.Room> iterator = rooms.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getRoomID() == mRoomID) {
                                iterator.remove();
                            }
                        }
                        floor.setRooms(rooms);
                    }
                }
            }
            permissionBean.setArea(floorList) ;
        }
        return permissionBean ;
    }
    /**
     * Replaces the floor entry with a new one holding the floor's other rooms of the rule and this
     * room with all its devices. Example: area floors [1, 2 with rooms a, b] with mFloorID 2 becomes
     * [1, new 2 with rooms a, b and mRoomID] (an earlier entry of mRoomID itself is dropped).
     */
    private PermissionBean getRightRule2(QueryHostBindListResponse.Body body){
        PermissionBean permissionBean = body.getPermissionRule() ;
        List<PermissionBean.Room> list = new ArrayList<>() ;
        if (permissionBean != null) {
            List<PermissionBean.Floor> floorList = permissionBean.getArea();
            // A missing area becomes an empty list, so the new floor can still be appended at the
            // end.
            if (floorList == null) {
                floorList = new ArrayList<>();
            }
            Iterator<PermissionBean.Floor>  it = floorList.iterator() ;
            while (it.hasNext()){
                PermissionBean.Floor floor = it.next() ;
                // Every entry with this floor id is dropped. Their rooms, except this room, are
                // merged into the single new entry.
                if (floor.getFloorID() == mFloorID){
                    // The floor's other granted rooms go into the new entry.
                    for (PermissionBean.Room r : floor.getRooms()) {
                        if (r.getRoomID() != mRoomID){
                            list.add(r) ;
                        }
                    }
                    it.remove();
                }
            }
            permissionBean.setArea(floorList);
        }else {
            permissionBean = new PermissionBean() ;
            permissionBean.setArea(new ArrayList<PermissionBean.Floor>());
        }
        PermissionBean.Floor floor = new PermissionBean.Floor() ;
        floor.setFloorID(mFloorID);
        floor.setFloorname(mFlooName);
        PermissionBean.Room room = new PermissionBean.Room() ;
        room.setRoomname(mRoom.getRoomname());
        room.setRoomID(mRoomID);
        // The room is granted every device of the room, not the devices of its earlier entry.
        room.setDevices(getDeviceListOFRightRule());
        list.add(room) ;
        floor.setRooms(list);
        // The rebuilt floor is always appended last, after the floors that were kept.
        permissionBean.getArea().add(floor) ;
        return permissionBean ;
    }
    /**
     * One entry per device with its name and device id, in deviceList order. An empty device list
     * gives a room with no devices.
     */
    private List<PermissionBean.Device> getDeviceListOFRightRule(){
        List<PermissionBean.Device> list=new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            list.add(new PermissionBean.Device(deviceList.get(i).getName(),deviceList.get(i).getDeviceid())) ;
        }
        return list ;
    }
    /**
     * Sends the kick-off request with the current account's inner id and the push registration id
     * stored under "device_registration_id". The id is an empty string when none is stored.
     */
    private void kickOff(){
        KickOffRequest.CcBean ccBean = new KickOffRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        SharedPreferences sharedPreferences = getSharedPreferences("cn.jpush.android.user.profile", Context.MODE_PRIVATE);
        String guid = sharedPreferences.getString("device_registration_id", "");
        KickOffRequest kickOffRequest = new KickOffRequest();
        kickOffRequest.setCc(ccBean);
        kickOffRequest.setGuid(guid);
      MyApplication.mibeeAPI.KickOff(kickOffRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
          @Override
          public void onResponse(Call<SendCode> call, Response<SendCode> response) {
              // The result is only logged. A missing body or a network failure is ignored and does
              // not affect the permission update that has already succeeded.
              if (response.body() == null) {
                  return;
              }
              if (response.body().getErrcode() == 0){
                  Log.e(TAG,"踢线成功");
              }
          }

          @Override
          public void onFailure(Call<SendCode> call, Throwable t) {
          }
      });
    }

}
