/*
 * Shows the current project's linkages in a list and lets the user switch each one on or off,
 * delete it with a row's right-side action, or open it in ActivityLinkageAddAndEdit. The list is
 * fetched again in every onResume, so changes made in the editor show up on return. Toggles change
 * the row first and restore the old off value if the request fails. Deletes show a loading dialog
 * and remove the row only after the server confirms. The adapter and the itemClickListener share
 * the datas list and the deletelinkageindex field.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LinkageAdapter;
import com.dalranix.second.menred.entity.PermissionBean;
import com.dalranix.second.menred.entity.request.AllLinkageRequest;
import com.dalranix.second.menred.entity.request.CloseLinkageRequest;
import com.dalranix.second.menred.entity.request.DeleteLinkageRequest;
import com.dalranix.second.menred.entity.request.OpenLinkageRequest;
import com.dalranix.second.menred.entity.response.AllLinkageResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 联动列表
* */
public class LinkageActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * View references are bound by findViewById in onCreate and must not be used before it runs.
     */
    View relativeLayout_back;
    //添加联动
    View add_linkage;
    View view_no_linkage;
    ImageView image_add_linkage;
    RecyclerView linkage_recycler_view;
    LinkageAdapter linkageAdapter;
    /**
     * Starts empty so the adapter built in onCreate has a list before the first fetch; onResume
     * later replaces it with the server's list.
     */
    List<AllLinkageResponse.MsgbodyBean> datas=new ArrayList<>();
    /**
     * Receives the adapter's row events; only toggle, row click and right-side delete do anything
     * here.
     */
    ItemClickListener itemClickListener=new ItemClickListener() {
        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {
            // Only guards against an empty list; position itself is taken as a valid index into
            // the adapter's data.
            if (linkageAdapter != null && linkageAdapter.getData().size() > 0) {
                String Innerid = linkageAdapter.getData().get(position).getInnerid();
                int open = linkageAdapter.getData().get(position).getOff();
                // Holding the row object lets the callbacks restore this same object, whichever
                // row sits at position when the response arrives.
                final AllLinkageResponse.MsgbodyBean item = linkageAdapter.getData().get(position);
                // off is the row's current state: 0 sends an open request, 1 sends a close
                // request, and any other value sends nothing.
                switch (open) {
                    case 0:
                        //先更新适配器中的状态
                        linkageAdapter.getData().get(position).setOff(1);
                        OpenLinkageRequest openLinkageRequest = new OpenLinkageRequest(Innerid);
                        openLinkageRequest.setOff(1);
                        MyApplication.mibeeAPI.OpenLinkage(openLinkageRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                            @Override
                            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                                Log.e("联动开关", gson.toJson(response.body()));
                                // Any HTTP error, missing body or nonzero errcode undoes the
                                // change. Example: off was 0, the tap set it to 1, the server
                                // answers errcode 5, so the row goes back to 0.
                                if (!response.isSuccessful() || response.body() == null || response.body().getErrcode() != 0) {
                                    item.setOff(0);
                                }
                                // Runs on both success and rollback, so the list is redrawn only
                                // after the server has answered.
                                linkageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<SendCode> call, Throwable t) {
                                // A network failure also restores the closed state and shows the
                                // shared error toast.
                                item.setOff(0);
                                linkageAdapter.notifyDataSetChanged();
                                NetUtils.netReqEerrotToast(t);
                            }
                        });
                        break;
                    case 1:
                        // Mirrors the open case: mark the row closed now and restore 1 if the
                        // close request is rejected or fails.
                        linkageAdapter.getData().get(position).setOff(0);
                        CloseLinkageRequest closeLinkageRequest = new CloseLinkageRequest(Innerid);
                        closeLinkageRequest.setOff(0);
                        MyApplication.mibeeAPI.CloseLinkage(closeLinkageRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                            @Override
                            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                                Log.e("联动开关", gson.toJson(response.body()));
                                if (!response.isSuccessful() || response.body() == null || response.body().getErrcode() != 0) {
                                    item.setOff(1);
                                }
                                linkageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<SendCode> call, Throwable t) {
                                item.setOff(1);
                                linkageAdapter.notifyDataSetChanged();
                                NetUtils.netReqEerrotToast(t);
                            }
                        });
                        break;
                }
            }

        }

        @Override
        public void openAndColseChildPermissions(int cell) {

        }

        @Override
        public void onItemClick(View childView, int position) {
            // Opens the editor with the row as the "linkage" extra. The cast needs the row class
            // to be Serializable at runtime, or it throws ClassCastException.
            Intent intent=new Intent(LinkageActivity.this,ActivityLinkageAddAndEdit.class);
            intent.putExtra("linkage",(Serializable)(linkageAdapter.getData().get(position)));
            startActivity(intent);
        }

        @Override
        public void onRightDeleteClick(int position) {
            showLoadingDialog();
            // The index is kept in a field so the async callback knows which row to remove.
            deletelinkageindex=position;
            String Innerid = linkageAdapter.getData().get(position).getInnerid();
            DeleteLinkageRequest deleteLinkageRequest=new DeleteLinkageRequest(Innerid);
            MyApplication.mibeeAPI.DeleteLinkage(deleteLinkageRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    dismissLoadingDialog();
                    // Removes the row only when the server confirms and the index is still inside
                    // the list. Example: the list now has 2 rows and the index is 2, so 2 < 2 is
                    // false and nothing is removed.
                    if(response.isSuccessful() && response.body()!=null && response.body().getErrcode()==0
                            && deletelinkageindex<linkageAdapter.getData().size()){
                        linkageAdapter.getData().remove(deletelinkageindex);
                        linkageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    // On failure the list is left unchanged; only the dialog is closed and the
                    // error toast shown.
                    dismissLoadingDialog();
                    NetUtils.netReqEerrotToast(t);
                }
            });
        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }
    };
    private String TAG="LinkageActivity";
    /**
     * Written by onRightDeleteClick and read by its response callback.
     */
    private int deletelinkageindex;
    /**
     * Created once in onCreate; stays null until then, which the show and dismiss guards allow
     * for.
     */
    Dialog loadingDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        add_linkage=findViewById(R.id.add_linkage);
        image_add_linkage=(ImageView) findViewById(R.id.image_add_linkage);
        linkage_recycler_view=(RecyclerView) findViewById(R.id.linkage_recycler_view);
        linkage_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        view_no_linkage=findViewById(R.id.view_no_linkage);
        relativeLayout_back.setOnClickListener(this);
        add_linkage.setOnClickListener(this);
        image_add_linkage.setOnClickListener(this);
        // The adapter gets the empty datas list now; rows arrive when onResume's request
        // completes.
        linkageAdapter=new LinkageAdapter(datas);
        linkage_recycler_view.setAdapter(linkageAdapter);
        linkageAdapter.setItemclick(itemClickListener);
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog= LoadingDialogUtils.getDialog(this);
    }

    /**
     * Showing an already visible dialog is skipped, so overlapping calls show only one dialog.
     */
    public void showLoadingDialog(){
        if (loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }

    }

    /**
     * Safe to call when nothing is showing; in that case it does nothing.
     */
    public void dismissLoadingDialog(){
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is refetched after adding or
        // editing.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        // level and sharelinkage stay 0 when there is no project or no permission string, which
        // leads to the project-wide query below.
        int level = 0;
        int sharelinkage=0;
        AllLinkageRequest allLinkageRequest;
        if (project != null) {
            level = project.getCustomer_level();

            String customer_permission = project.getCustomer_permission();
            if (customer_permission != null) {
                // The permission field is a JSON string that is parsed into PermissionBean to read
                // sharelinkage.
                PermissionBean bean = gson.fromJson(customer_permission, PermissionBean.class);
                if (bean != null) {
                    sharelinkage = bean.getSharelinkage();//0不共享 1共享
                }
            }
        }
        // Only level 3 users who don't share linkages are limited to their own guid. Example:
        // level 3 with sharelinkage 0 sends the guid; level 2 sends null.
        if (level == 3) {
            if (sharelinkage == 1) {
                allLinkageRequest = new AllLinkageRequest(SPUtils.getProjectId(MyApplication.context), null);
            } else {
                //不共享时只查询自己的联动
                allLinkageRequest = new AllLinkageRequest(SPUtils.getProjectId(MyApplication.context),
                        SPUtils.getMyGuid(MyApplication.context));
            }
        } else {
            allLinkageRequest = new AllLinkageRequest(SPUtils.getProjectId(MyApplication.context), null);

        }
        MyApplication.mibeeAPI.AllLinkage(allLinkageRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<AllLinkageResponse>() {
            @Override
            public void onResponse(Call<AllLinkageResponse> call, Response<AllLinkageResponse> response) {
                // Only errcode 0 updates the list; HTTP errors and other codes keep the current
                // rows and show nothing.
                if(response.body()!=null && response.body().getErrcode()==0){
                    Log.e(TAG,response.body().toString());
                    AllLinkageResponse allLinkageResponse = response.body();
                    if (allLinkageResponse != null){
                        // The adapter gets the same list object, so deletes made later through
                        // getData() change datas too.
                        datas=allLinkageResponse.getMsgbody();
                        // An empty or null result clears the adapter and shows the
                        // empty-state view.
                        if (datas != null && datas.size() > 0) {
                            linkage_recycler_view.setVisibility(View.VISIBLE);
                            view_no_linkage.setVisibility(View.GONE);
                            linkageAdapter.setData(datas);
                            linkageAdapter.notifyDataSetChanged();
                        } else {
                            // A fresh empty list replaces a null result, so the adapter never
                            // holds null.
                            datas = new ArrayList<>();
                            linkageAdapter.setData(datas);
                            linkageAdapter.notifyDataSetChanged();
                            linkage_recycler_view.setVisibility(View.GONE);
                            view_no_linkage.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<AllLinkageResponse> call, Throwable t) {
                // A failed fetch keeps whatever rows were shown before and only shows the error
                // toast.
                NetUtils.netReqEerrotToast(t);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both add controls open the editor without a "linkage" extra, unlike onItemClick, which
        // passes the row being edited.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.add_linkage:
                startActivity(new Intent(this, ActivityLinkageAddAndEdit.class));
                break;
            case R.id.image_add_linkage:
                startActivity(new Intent(this, ActivityLinkageAddAndEdit.class));
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through MyContextWrapper.wrap before the activity attaches to it,
        // so resources are resolved through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
