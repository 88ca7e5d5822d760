/*
 * Bottom-anchored picker that lists the hosts of the current project and returns the chosen one.
 * onCreate fills the request with the project id and host guid kept in SPUtils, then
 * mQueryCurrentHostList posts it with the stored token. A reply with errcode 0 stores the host
 * list and shows each room name in the LoopView. Confirm returns the host at the wheel's index
 * under "MsgbodyBean", and cancel closes without a result.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.CurrentHostListRequest;
import com.dalranix.second.menred.entity.CurrentProjectHostListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectHostDialog extends BaseActiivty implements View.OnClickListener {
    LoopView loopView;
    TextView cancel, make_sure;
    /**
     * Hosts from the successful reply; null until then, and in the same order as mRoomNameList and
     * the wheel items.
     */
    List<CurrentProjectHostListResponse.MsgbodyBean> list;
    List<String> mRoomNameList = new ArrayList<>();
    CurrentHostListRequest currentHostListRequest = new CurrentHostListRequest();
    CurrentHostListRequest.PcBean pcBean = new CurrentHostListRequest.PcBean();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_host_dialog);
        // Setting gravity and width on the window attributes places the dialog at the screen
        // bottom across its full width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        loopView = (LoopView) findViewById(R.id.loop_view);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        make_sure = (TextView) findViewById(R.id.make_sure);
        make_sure.setOnClickListener(this);
        pcBean.setInnerid(SPUtils.getProjectId(MyApplication.context));
        pcBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        currentHostListRequest.setPc(pcBean);
        mQueryCurrentHostList();
    }

    //获取主机列表
    private void mQueryCurrentHostList() {
        // The call is asynchronous and the request was completed in onCreate before it runs.
        MyApplication.mibeeAPI.QueryCurrentProjectHostList(currentHostListRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<CurrentProjectHostListResponse>() {
            @Override
            public void onResponse(Call<CurrentProjectHostListResponse> call, Response<CurrentProjectHostListResponse> response) {
                // A null body or a non-zero errcode leaves list null and the wheel empty, with no
                // message; only a transport failure reaches onFailure's toast.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    list = response.body().getMsgbody();
                    if (list != null) {
                        // The wheel is refreshed on each pass with the names gathered so far, so
                        // after the loop it shows all room names with position 0 selected.
                        for (int i = 0; i < list.size(); i++) {
                            mRoomNameList.add(list.get(i).getRoomname());
                            loopView.setItems(mRoomNameList);
                            loopView.setNotLoop();
                            loopView.setTextSize(15);
                            loopView.setCurrentPosition(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CurrentProjectHostListResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.make_sure:
                //点击确定的时候，就是筛选出来的主机
                if (loopView != null && list != null && !list.isEmpty()) {
                    Intent intent = new Intent();
                    //获取你选中的主机信息，
                    int selectedItem = loopView.getSelectedItem();
                    //把主机实体类传回去
                    intent.putExtra("MsgbodyBean", list.get(selectedItem));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
