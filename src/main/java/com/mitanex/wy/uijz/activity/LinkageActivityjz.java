/*
 * Shows the current project's linkages in a list, reloads them from the server each time the
 * screen resumes, and lets the user open, toggle or delete one. onResume picks the request
 * arguments from the project's customer level and permission JSON. It then either fills the
 * adapter with the reply or shows the empty view. The row listener sends delete, open and close
 * calls with the stored token. Delete shows the loading dialog and removes the row on success,
 * while a toggle changes the row first and changes it back on failure. The add controls start
 * AddLinkageActivityjz, and back finishes the screen.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.LinkageAdapterjz;
import com.mitanex.wy.entityjz.PermissionBeanjz;
import com.mitanex.wy.entityjz.request.AllLinkageRequestjz;
import com.mitanex.wy.entityjz.request.CloseLinkageRequestjz;
import com.mitanex.wy.entityjz.request.DeleteLinkageRequestjz;
import com.mitanex.wy.entityjz.request.OpenLinkageRequestjz;
import com.mitanex.wy.entityjz.response.AllLinkageResponsejz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the back and add controls that onCreate registers.
 */
public class LinkageActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    View add_linkage;
    ImageView image_add_linkage;
    RecyclerView linkage_recycler_view;
    View view_no_linkage;

    /**
     * Handed to the adapter in onCreate. onResume later points this field at the reply's list, or
     * at a new empty list, and passes it to setData.
     */
    List<AllLinkageResponsejz.MsgbodyBean> datas = new ArrayList<>();
    LinkageAdapterjz linkageAdapter;

    /**
     * Row callbacks set on the adapter in onCreate. Delete, item click and the on/off toggle act
     * here, and each position they receive indexes linkageAdapter.getData().
     */
    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {

        @Override
        public void openAndColseChildPermissions(int postion) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightDeleteClick(int position) {
            // The dialog is shown before the call and dismissed in both callbacks, so it stays up
            // for the whole request.
            showLoadingDialog();
            // Kept in a field so the asynchronous callback knows which row to drop.
            deletelinkageindex = position;
            // The server identifies the linkage by its innerid, not by its position in the list.
            String linkageid = linkageAdapter.getData().get(position).getInnerid();
            DeleteLinkageRequestjz deleteLinkageRequest = new DeleteLinkageRequestjz(linkageid);
            String token = SPUtils.getToken(MyApplication.context);
            // Goes through the shared API on MyApplication with the token saved in preferences. On
            // Android, Retrofit's enqueue runs the call off the main thread and delivers the
            // callbacks on the main thread.
            Call<SendCodejz> deletelinkagecall = MyApplication.mibeeAPI.DeleteLinkage(deleteLinkageRequest, token);
            deletelinkagecall.enqueue(new Callback<SendCodejz>() {
                @Override
                public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                    dismissLoadingDialog();
                    // The list may have changed while the request was in flight, for example after
                    // a reload in onResume. Removal is skipped when the stored index is past the
                    // end. Only a reply whose error code is 0 removes the row.
                    if (response.isSuccessful() && response.body() != null && response.body().getErrcode() == 0
                            && deletelinkageindex < linkageAdapter.getData().size()) {
                        linkageAdapter.getData().remove(deletelinkageindex);
                        linkageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SendCodejz> call, Throwable t) {
                    dismissLoadingDialog();
                    // On a network failure the row stays and the exception message is shown.
                    Toast.makeText(LinkageActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onItemClick(View view, int postion) {

            // The whole row bean is cast to Serializable and sent to the details screen under the
            // key linkage.
            Intent intent = new Intent(LinkageActivityjz.this, ActivityLinkageDetailsjz.class);
            intent.putExtra("linkage", (Serializable) linkageAdapter.getData().get(postion));
            startActivity(intent);
        }

        @Override
        public void onPlayAndPauseclick(View view, int postion) {

        }

        @Override
        public void openAndColseLinkage(int position) {
            // Does nothing while the list is empty.
            if (linkageAdapter != null && linkageAdapter.getData().size() > 0) {
                String linkageid = linkageAdapter.getData().get(position).getInnerid();
                // getOff is read as the current state. 0 sends an open request with off set to 1,
                // and 1 sends a close request with off set to 0. Any other value matches no case,
                // so nothing is sent.
                int stat = linkageAdapter.getData().get(position).getOff();
                // Captured as final so the callbacks can restore this bean without looking it up
                // by position again.
                final AllLinkageResponsejz.MsgbodyBean linkage = linkageAdapter.getData().get(position);
                switch (stat) {
                    case 0:
                        // The local value is flipped before the request is sent. On a network
                        // failure or an error reply it is flipped back and the list is redrawn.
                        linkageAdapter.getData().get(position).setOff(1);
                        OpenLinkageRequestjz openLinkageRequest = new OpenLinkageRequestjz(linkageid);
                        openLinkageRequest.setOff(1);
                        String openlinkagetoken = SPUtils.getToken(MyApplication.context);
                        Call<SendCodejz> openlinkagecall = MyApplication.mibeeAPI.OpenLinkage(openLinkageRequest, openlinkagetoken);
                        openlinkagecall.enqueue(new Callback<SendCodejz>() {
                            @Override
                            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                                Log.e("联动开关", gson.toJson(response.body()));
                                // The value is restored on a non-2xx status, an empty body or a
                                // nonzero errcode. The list is redrawn in every case so the switch
                                // matches the bean.
                                if (!response.isSuccessful() || response.body() == null || response.body().getErrcode() != 0) {
                                    linkage.setOff(0);
                                }
                                linkageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<SendCodejz> call, Throwable t) {
                                Toast.makeText(LinkageActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                linkage.setOff(0);
                                linkageAdapter.notifyDataSetChanged();

                            }
                        });
                        break;
                    case 1:
                        // Same pattern as case 0 with the values swapped: it is set to 0 now and
                        // restored to 1 if the close request fails.
                        linkageAdapter.getData().get(position).setOff(0);
                        CloseLinkageRequestjz closeLinkageRequest = new CloseLinkageRequestjz(linkageid);
                        closeLinkageRequest.setOff(0);
                        String closelinkagetoken = SPUtils.getToken(MyApplication.context);
                        Call<SendCodejz> closelinkagecall = MyApplication.mibeeAPI.CloseLinkage(closeLinkageRequest, closelinkagetoken);
                        closelinkagecall.enqueue(new Callback<SendCodejz>() {
                            @Override
                            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                                Log.e("联动开关", gson.toJson(response.body()));
                                if (!response.isSuccessful() || response.body() == null || response.body().getErrcode() != 0) {
                                    linkage.setOff(1);
                                }
                                linkageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<SendCodejz> call, Throwable t) {
                                Toast.makeText(LinkageActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                linkage.setOff(1);
                                linkageAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }

        }
    };

    private String TAG = "LinkageActivity";
    /**
     * Position of the row whose delete request is in flight, read in that request's onResponse.
     */
    private int deletelinkageindex;
    /**
     * Built once in onCreate through LoadingDialogUtils and reused by the show and dismiss
     * helpers.
     */
    Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        add_linkage = findViewById(R.id.add_linkage);
        image_add_linkage = findViewById(R.id.image_add_linkage);
        linkage_recycler_view = findViewById(R.id.linkage_recycler_view);
        linkage_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        view_no_linkage = findViewById(R.id.view_no_linkage);
        relativeLayout_back.setOnClickListener(this);
        add_linkage.setOnClickListener(this);
        image_add_linkage.setOnClickListener(this);
        linkageAdapter = new LinkageAdapterjz(datas);
        linkage_recycler_view.setAdapter(linkageAdapter);
        linkageAdapter.setItemclick(itemClickListener);
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    public void showLoadingDialog() {
        // The guards keep show and dismiss from acting twice or before the dialog exists.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These defaults apply when no project is set or it has no permission JSON. Level 0 falls
        // to the default branch, which passes null as the second argument.
        int user_stat = 0;
        int shareLinkage = 0;
        ProjectListResponse.Project projectById = MyApplication.getInstances().getProject();
        if (projectById != null) {
            user_stat = projectById.getCustomer_level();
            String customer_permission = projectById.getCustomer_permission();
            if (customer_permission != null) {
                // customer_permission holds a JSON string, parsed with the inherited gson into
                // PermissionBeanjz to read sharelinkage.
                PermissionBeanjz permissionBean = gson.fromJson(customer_permission, PermissionBeanjz.class);
                if (permissionBean != null) {
                    shareLinkage = permissionBean.getSharelinkage();
                }
            }
        }
        AllLinkageRequestjz allLinkageRequest;
        // Only level 3 with sharelinkage not equal to 1 passes the user's guid as the second
        // argument. Levels 1 and 2, level 3 with sharelinkage 1, and any other level pass null.
        switch (user_stat) {
            case 1:
            case 2:
                allLinkageRequest = new AllLinkageRequestjz(SPUtils.getProjectId(MyApplication.context),
                        null);
                break;
            case 3: {
                if (shareLinkage == 1) {
                    allLinkageRequest = new AllLinkageRequestjz(SPUtils.getProjectId(MyApplication.context)
                            , null);
                } else {
                    allLinkageRequest = new AllLinkageRequestjz(SPUtils.getProjectId(MyApplication.context)
                            , SPUtils.getMyGuid(MyApplication.context));
                }
            }
            break;
            default:
                allLinkageRequest = new AllLinkageRequestjz(SPUtils.getProjectId(MyApplication.context)
                        , null);
                break;
        }
        // Runs on every resume, so returning from the add or details screens reloads the list.
        Call<AllLinkageResponsejz> listCall = MyApplication.mibeeAPI.AllLinkage(allLinkageRequest, SPUtils.getToken(MyApplication.context));
        listCall.enqueue(new Callback<AllLinkageResponsejz>() {
            @Override
            public void onResponse(Call<AllLinkageResponsejz> call, Response<AllLinkageResponsejz> response) {
                // A missing body or a nonzero errcode leaves the current rows and the visibility
                // of both views unchanged.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Log.e(TAG, response.body().toString());
                    AllLinkageResponsejz alllinkageResponse = response.body();
                    if (alllinkageResponse != null) {
                        // The field now refers to the reply's list, which is then handed to the
                        // adapter through setData.
                        datas = alllinkageResponse.getMsgbody();
                        // A null or empty result clears the rows and shows view_no_linkage.
                        if (datas != null && datas.size() > 0) {
                            linkage_recycler_view.setVisibility(View.VISIBLE);
                            view_no_linkage.setVisibility(View.GONE);
                            linkageAdapter.setData(datas);
                            linkageAdapter.notifyDataSetChanged();
                        } else {
                            datas = new ArrayList<>();
                            linkage_recycler_view.setVisibility(View.GONE);
                            view_no_linkage.setVisibility(View.VISIBLE);
                            linkageAdapter.setData(datas);
                            linkageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AllLinkageResponsejz> call, Throwable t) {
                Toast.makeText(LinkageActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // add_linkage and image_add_linkage both open AddLinkageActivityjz.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                this.finish();
                break;
            case R.id.add_linkage:
                startActivity(new Intent(LinkageActivityjz.this, AddLinkageActivityjz.class));
                break;
            case R.id.image_add_linkage:
                startActivity(new Intent(LinkageActivityjz.this, AddLinkageActivityjz.class));
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
