/*
 * Shows the main account and the child accounts bound to the current gateway, and lets the user
 * change or delete a child. Each onResume calls getChildCount, which asks the cloud for the
 * gateway's bind list using the stored host GUID and token. It takes a level-1 entry out as
 * main_account for the header and hands the rest to RightAdapter. Row callbacks send a permission
 * toggle or a delete, and on success they change the adapter's list in place. The image_more
 * button opens the create-child dialog with main_account, which stays null until a list with a
 * level-1 entry has loaded.
 */
package com.dalranix.second.menred.account_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.RightAdapter;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.DeleteChildAccountRequest;
import com.dalranix.second.menred.entity.request.QueryHostBindListRequest;
import com.dalranix.second.menred.entity.request.UpdateChildAccountPermissonRequest;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit delivers every callback below on the main thread, because MyApplication.setBaseUrl
 * gives it a main-looper executor, so the callbacks touch the adapter and views directly.
 */
public class AccountManagementActivity extends BaseActiivty  implements View.OnClickListener {

    View more;
    View relativeLayout_back;
    ImageView image_more;
    RecyclerView child_content_RecyclerView;
    private RightAdapter rightAdapter;
    /**
     * Holds the latest fetched bind list, with the main account removed. The adapter is built from
     * it on the first load only; later loads copy its contents into the adapter's own list.
     */
    private List<QueryHostBindListResponse.Body> list=new ArrayList<>();
    private String TAG="AccountManagementActivity";
    /**
     * Created once in onCreate and reused for every tap, which is why onClick checks its state
     * before showing it.
     */
    private CreateChildAccountDialogFragment createChildAccountDialogFragment=null;
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent=new Intent(AccountManagementActivity.this, ActivityChildAccountDetails.class);
            // The row is passed as a Serializable extra. The key must match what
            // ActivityChildAccountDetails reads.
            intent.putExtra("QueryHostBindResponse", (Serializable)list.get(position));
            startActivity(intent);
        }
        @Override
        public void openAndColseLinkage(int position) {

        }

        // Flips one child's enabled flag on the cloud; the adapter row changes only after the
        // cloud accepts.
        @Override
        public void openAndColseChildPermissions(int position) {
            UpdateChildAccountPermissonRequest.CcBean cc_body=new UpdateChildAccountPermissonRequest.CcBean();
            UpdateChildAccountPermissonRequest.EcBean ec_body=new UpdateChildAccountPermissonRequest.EcBean();
            // Uses the same stored gateway GUID that getChildCount queries with.
            ec_body.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
            cc_body.setInnerid(  rightAdapter.getList().get(position).getInnerid());
            UpdateChildAccountPermissonRequest updateChildAccountPermissonRequest=new UpdateChildAccountPermissonRequest();
            updateChildAccountPermissonRequest.setCc(cc_body);
            updateChildAccountPermissonRequest.setEc(ec_body);
            // Read before the request and captured by the callback, so the update below flips this
            // value and not whatever the row holds when the answer arrives.
            int  enable= rightAdapter.getList().get(position).getIsenabled();
            // For example, a row with isenabled 0 sends isenabled 1, and on errcode 0 that row is
            // set to 1 and redrawn. Other values leave the request's flag unset and change no row.
            switch (enable) {
                case 0://1：开启，0:关闭
                    updateChildAccountPermissonRequest.setIsenabled(1);
                    break;
                case 1:
                    updateChildAccountPermissonRequest.setIsenabled(0);
                    break;
            }

            MyApplication.mibeeAPI.UpdateChildAccountPermission(updateChildAccountPermissonRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                    // A null body means an HTTP error or an unparsable reply; both are reported
                    // with the same message as a network failure.
                    if(response.body()==null){
                        ToastUtils.showShort(getResources().getString(R.string.modifyChildPermissionError));
                    }else if(response.body().getErrcode()==0) {
                        ToastUtils.showShort(getResources().getString(R.string.modifyChildPermissionSuccessful));
                        switch (enable) {
                            case 0:
                                if(rightAdapter!=null){
                                    rightAdapter.getList().get(position).setIsenabled(1);
                                    rightAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 1:
                                if(rightAdapter!=null){
                                    rightAdapter.getList().get(position).setIsenabled(0);
                                    rightAdapter.notifyDataSetChanged();
                                }
                                break;
                        }

                    }else {
                        ToastUtils.showShort(response.body().getErrmsg());
                    }
                }
                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    ToastUtils.showShort(getResources().getString(R.string.modifyChildPermissionError));
                }
            });
        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        // Deletes a child account through the cloud, sending its innerid, the gateway GUID and
        // type 2.
        @Override
        public void onRightDeleteClick(final int position) {

            DeleteChildAccountRequest deleteChildAccountRequest=new DeleteChildAccountRequest();
            DeleteChildAccountRequest.CcBean cc_body=new DeleteChildAccountRequest.CcBean();
            cc_body.setInnerid(rightAdapter.getList().get(position).getInnerid());
            deleteChildAccountRequest.setCc(cc_body);
            DeleteChildAccountRequest.EcBean ec_body=new DeleteChildAccountRequest.EcBean();
            ec_body.setSrcaddress( SPUtils.getHostGuid(MyApplication.context));
            deleteChildAccountRequest.setEc(ec_body);
            deleteChildAccountRequest.setType(2);

            MyApplication.mibeeAPI.DeleteChildAccount(deleteChildAccountRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                    // The row at the tapped position is removed only when the cloud answers
                    // errcode 0; a null body or a non-zero errcode shows nothing.
                    if(response.body()!=null&&response.body().getErrcode()==0) {
                     rightAdapter.getList().remove(position);
                       rightAdapter.notifyDataSetChanged();
                      String deleteSuccessful=getResources().getString(R.string.childAccountDeletedSuccessfully);
                        Toast.makeText(AccountManagementActivity.this,deleteSuccessful,Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    // Shows the throwable's own message rather than a string resource.
                    Toast.makeText(AccountManagementActivity.this,t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });



        }

        @Override
        public void onPlayAndPauseclick(View itemView,int position) {

        }
    };
    ImageView image_head;
    TextView user_name;
    TextView phone_number;
    /**
     * Set only when a load finds a level-1 entry, and never reset to null, so it keeps the
     * previous main account if a later list has none.
     */
    QueryHostBindListResponse.Body main_account=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        more=findViewById(R.id.more);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        image_more=(ImageView)findViewById(R.id.image_more);
        image_more.setOnClickListener(this);
        child_content_RecyclerView=findViewById(R.id.child_content_RecyclerView);
        child_content_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        child_content_RecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        image_head=findViewById(R.id.image_head);
        user_name=findViewById(R.id.user_name);
        phone_number=findViewById(R.id.phone_number);
        // Built here and not at show time, so the same instance is reused for every tap.
        createChildAccountDialogFragment=new CreateChildAccountDialogFragment();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refreshed after returning from the details screen
        // or the create-child dialog.
        getChildCount();
    }
    private void getChildCount(){
        String hostguid= SPUtils.getHostGuid(MyApplication.context);//读取主机guid
        QueryHostBindListRequest.EcBean ec_body=new QueryHostBindListRequest.EcBean(hostguid);
        QueryHostBindListRequest query=new QueryHostBindListRequest(ec_body);
        MyApplication.mibeeAPI.GetAllCustomer(query,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryHostBindListResponse>() {
            @Override
            public void onResponse(Call<QueryHostBindListResponse> call, Response<QueryHostBindListResponse> response) {
                if(response.body()==null){
                    ToastUtils.showShort(getResources().getString(R.string.accountListGettingError));
                    return;
                }
                if(response.body().getErrcode()==0){
                    Log.e("账户列表获取成功",response.body().toString());
                    // The activity's list now refers to the response's list object, and that
                    // object is the one trimmed below.
                    list=response.body().getMsgbody();
                    // A level-1 entry is the main account: it is kept for the header and removed
                    // so it is not shown as a child.
                    for(int i=0;i<list.size();i++){//去除子帐号列表里面的主帐号
                        if(list.get(i).getLevel()==1){
                            main_account=list.get(i);
                            list.remove(i);
                        }
                    }
                    // The first load builds the adapter on this list. Later loads keep the
                    // existing adapter and copy into its list, so the adapter is never replaced.
                    if(rightAdapter==null){
                        rightAdapter=new RightAdapter(list,itemClickListener);
                        child_content_RecyclerView.setAdapter(rightAdapter);
                    }else {
                        rightAdapter.getList().clear();
                        rightAdapter.getList().addAll(list);
                        rightAdapter.notifyDataSetChanged();
                    }
                    if(main_account!=null){
                        String headimgurl=main_account.getHeadimgurl();
                        String mobile=main_account.getMobile();
                        String nickname=main_account.getNickname();
                        String username=main_account.getUsername();
                        if(headimgurl!=null){
                            // Crops the head image to a circle.
                            RequestOptions options = RequestOptions.circleCropTransform();
                            // headimgurl is treated as a path and prefixed with the cloud's
                            // resource path (the cloud setting) in both country branches.
                            if(!SPUtils.getCountryName(MyApplication.context).equals("中国")){
                               headimgurl=Constants.BASE_URL+"resource/"+headimgurl;
                            }else {
                                headimgurl=Constants.BASE_URL+"resource/"+headimgurl;
                            }
                            // Loads with the application context, so Glide ties the request to the
                            // app and not to this activity.
                            RequestBuilder<Drawable> builder = Glide.with(MyApplication.context).load(headimgurl).apply(options);
                            builder.into(image_head);
                        }
                        if(mobile!=null){
                            phone_number.setText(mobile);
                        }
                        // Uses the first of nickname, username and mobile that is not blank after
                        // trimming. For example, nickname "  " and username "abc" show "abc"; when
                        // all three are blank the name is cleared.
                        if (nickname != null && nickname.trim().length() > 0) {//先取nickname
                            user_name.setText(nickname);
                        }else if(username!=null&&username.trim().length() > 0){//在取username
                            user_name.setText(username);

                        }else if(mobile!=null&&mobile.trim().length() > 0){//在取mobile
                            user_name.setText(mobile);
                        }else {
                            user_name.setText("");
                        }

                    }


                }else {
                    ToastUtils.showShort(response.body().getErrmsg());

                }
            }

            @Override
            public void onFailure(Call<QueryHostBindListResponse> call, Throwable t) {
                ToastUtils.showShort(getResources().getString(R.string.accountListGettingError));

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.more:
            case R.id.image_more:
                // Showing a DialogFragment that is already added throws. This check makes a second
                // tap while the dialog is open do nothing.
                if(!createChildAccountDialogFragment.isAdded()&&!createChildAccountDialogFragment.isVisible()&&!createChildAccountDialogFragment.isRemoving()){
                    // Passes the main account from the last load, which is null if the list has
                    // not arrived yet.
                    createChildAccountDialogFragment.setMainAccount(main_account);
                    createChildAccountDialogFragment.show(getFragmentManager(),"createChildAccountDialogFragment");
                }
                break;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Puts the shared MyContextWrapper layer over the base context, as each screen does in
        // attachBaseContext.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
