/*
 * Bottom-anchored picker that loads the current project's hosts from the server and returns the
 * chosen one to the caller. onCreate fills the shared request with the project id and host guid
 * from SPUtils. It then starts an asynchronous Retrofit call that also carries the stored token.
 * The response callback keeps the host list and shows each host's room name in the LoopView, so
 * picker positions and list indices stay in step. Confirming returns the selected host under the
 * MsgbodyBean extra with RESULT_OK, and cancelling finishes with no result set.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.CurrentHostListRequestjz;
import com.mitanex.wy.entityjz.CurrentProjectHostListResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectHostDialogjz extends BaseActiivtyjz implements View.OnClickListener {

    LoopView loopView;
    TextView make_sure;
    TextView cancel;


    /**
     * Parallel to list: entry i is the room name of host i, which onClick relies on to map the
     * picker position back to a host.
     */
    List<String> mRoomNameList = new ArrayList<>();

    /**
     * Null until a successful response arrives; onClick ignores confirm while it is null or empty.
     */
    List<CurrentProjectHostListResponsejz.MsgbodyBean> list;


    CurrentHostListRequestjz currentHostListRequest = new CurrentHostListRequestjz();
    CurrentHostListRequestjz.PcBean pcBean = new CurrentHostListRequestjz.PcBean();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_host_dialog);
        // Changing the window attributes pins the dialog to the bottom edge at full screen width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        loopView = findViewById(R.id.loop_view);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        make_sure = findViewById(R.id.make_sure);
        make_sure.setOnClickListener(this);

        pcBean.setInnerid(SPUtils.getProjectId(MyApplication.context));
        pcBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));

        currentHostListRequest.setPc(pcBean);

        mQueryCurrentHostList();

    }

    private void mQueryCurrentHostList() {
        // The call runs off the main thread and Retrofit delivers its callbacks back on the
        // Android main thread, so the callbacks touch the views directly.
        Call<CurrentProjectHostListResponsejz> call = MyApplication.mibeeAPI.QueryCurrentProjectHostList(currentHostListRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<CurrentProjectHostListResponsejz>() {
            @Override
            public void onResponse(Call<CurrentProjectHostListResponsejz> call, Response<CurrentProjectHostListResponsejz> response) {

                // A missing body or any non-zero errcode is ignored without notice, and the picker
                // then stays empty.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    list = response.body().getMsgbody();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            mRoomNameList.add(list.get(i).getRoomname());
                            // The picker is reset after each added name. Once the loop ends it
                            // shows all names with the first one selected.
                            loopView.setItems(mRoomNameList);
                            loopView.setNotLoop();
                            loopView.setTextSize(15.0f);
                            loopView.setCurrentPosition(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CurrentProjectHostListResponsejz> call, Throwable t) {
                // Network or conversion failures only show the exception message; the dialog stays
                // open with an empty picker.
                Toast.makeText(SelectHostDialogjz.this, t.getMessage(), Toast.LENGTH_LONG).show();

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
                // Confirm does nothing until hosts have loaded, so the dialog never returns
                // without a selected host.
                if (loopView != null && list != null && !list.isEmpty()) {
                    Intent intent = new Intent();
                    int position = loopView.getSelectedItem();
                    intent.putExtra("MsgbodyBean", list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
