/*
 * Adds distribution centres through the message client: a search request is sent, and each reply
 * arrives as an event on the main thread that rebuilds the shared list behind the adapter. Tapping
 * entries marks the new ones as selected, and the confirm button sends their serial numbers in an
 * "addqlg" message. A successful add reply triggers an HTTP fetch of the current project, which is
 * stored and followed by a fresh search. Event delivery lasts from the registration in onCreate to
 * the unregistration in onDestroy.
 */
package com.dalranix.second.menred.add.device;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.MrdqlgCenterAdapter;
import com.dalranix.second.menred.entity.SearchMrdqlgCenter;
import com.dalranix.second.menred.entity.SearchMrdqlgCenterSuccessful;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.MrdqlgCenterAdapterListener;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds Mrdqlg distribution centres: searchqlg lists the centres on the gateway's bus, the new ones
 * can be picked, and addqlg (the serial numbers picked) adds them; the project is then fetched
 * again so that the centres show in it.
 */
public class AddDeviceForMrdqlgCenter extends BaseActiivty implements View.OnClickListener, MrdqlgCenterAdapterListener {

    View relativeLayout_back, search_mrdqlg_center_parent, nothing_parent, make_sure;
    RecyclerView mrdqlg_center_list;
    MrdqlgCenterAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is only changed in place with clear and
     * addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    List<SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean> list = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources and getString calls are resolved through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_for_mrdqlg_center_activity);
        // Paired with the unregister in onDestroy so that no event reaches a destroyed activity.
        EventBus.getDefault().register(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        search_mrdqlg_center_parent = findViewById(R.id.search_mrdqlg_center_parent);
        nothing_parent = findViewById(R.id.nothing_parent);
        make_sure = findViewById(R.id.make_sure);
        mrdqlg_center_list = findViewById(R.id.mrdqlg_center_list);
        mrdqlg_center_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MrdqlgCenterAdapter(this, list, this);
        mrdqlg_center_list.setAdapter(adapter);
        relativeLayout_back.setOnClickListener(this);
        search_mrdqlg_center_parent.setOnClickListener(this);
        make_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        } else if (id == R.id.search_mrdqlg_center_parent) {
            // Sending returns nothing useful here; the result comes back later as a searchqlg
            // event.
            MQClient.getInstance().sendMessage(SearchMrdqlgCenter.message);
        } else if (id == R.id.make_sure) {
            // Builds a JSON array of the selected serials, e.g. two selected entries with serials
            // A and B give {"addqlg":["A","B"]}.
            JsonArray sns = new JsonArray();
            for (SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean bean : list) {
                if (bean.isSelected()) {
                    sns.add(bean.getSn());
                }
            }
            // With nothing selected, a toast is shown and no message is sent.
            if (sns.size() == 0) {
                Toast.makeText(MyApplication.context, R.string.pleaseSelectDevice, Toast.LENGTH_LONG).show();
                return;
            }
            JsonObject add = new JsonObject();
            add.add("addqlg", sns);
            MQClient.getInstance().sendMessage(add.toString());
        }
    }

    /** Only a new centre can be picked; the others are already on a host. */
    @Override
    public void onMrdqlgCenterItemClick(SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean listBean) {
        // The constant comes first, so an entry whose attr is null is simply not selectable
        // instead of throwing.
        if ("new".equals(listBean.getAttr())) {
            listBean.setSelected(!listBean.isSelected());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent msg) {
        // The base class handles the event first, and then this screen checks whether the message
        // is meant for it.
        super.receiveRabbitMQMessageEvent(msg);
        String message = msg.getMessage();
        if (message == null) {
            return;
        }
        try {
            // Replies are told apart by substring. A message that contains both keys is handled as
            // a search reply, because this branch is checked first.
            if (message.contains("searchqlg")) {
                // JSON that does not fit the search reply throws a runtime exception, which the
                // catch below swallows.
                SearchMrdqlgCenterSuccessful.SearchqlgBean searchqlg = gson.fromJson(message, SearchMrdqlgCenterSuccessful.class).getSearchqlg();
                // Each search reply replaces the whole list, so any earlier selections are lost.
                list.clear();
                if (searchqlg != null && searchqlg.getList() != null) {
                    list.addAll(searchqlg.getList());
                }
                adapter.notifyDataSetChanged();
                // An empty result hides the list, shows the empty view, and opens a not-found
                // dialog.
                nothing_parent.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                mrdqlg_center_list.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                if (list.isEmpty()) {
                    showDialog(getString(R.string.deviceNotFound));
                }
            } else if (message.contains("addqlg")) {
                // {"addqlg":{"status":"ok"|"fail","msg":...}}
                JsonObject addqlg = JsonParser.parseString(message).getAsJsonObject().getAsJsonObject("addqlg");
                // A missing addqlg object or status field throws and is swallowed by the catch, so
                // no dialog appears.
                if ("ok".equals(addqlg.get("status").getAsString())) {
                    getSingleProject();
                } else {
                    // The failure text is the add-failed label, followed by ":" and the reply's
                    // msg when that field is present.
                    showDialog(getString(R.string.addFailed) + (addqlg.has("msg") ? ":" + addqlg.get("msg").getAsString() : ""));
                }
            }
        } catch (RuntimeException e) {
            // a message of another shape is not for this screen
        }
    }

    private void getSingleProject() {
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        // Project id, client id and token all come from SPUtils preferences.
        request.setPc(new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context)));
        request.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                ProjectListResponse body = response.body();
                // Success needs errcode 0 and a non-empty msgbody, and only the first project in
                // it is stored.
                if (body != null && body.getErrcode() == 0 && body.getMsgbody() != null && body.getMsgbody().size() > 0) {
                    ProjectUtils.mSetProject(body.getMsgbody().get(0));
                    // Searching again rebuilds the list from a fresh reply once the project has
                    // been updated.
                    MQClient.getInstance().sendMessage(SearchMrdqlgCenter.message);
                    showDialog(getString(R.string.addSuccessful));
                } else {
                    Toast.makeText(MyApplication.context, R.string.failedToRetrieveProject, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                Toast.makeText(MyApplication.context, R.string.failedToRetrieveProject, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showDialog(String message) {
        // The HTTP callback can arrive after finish(), and showing a dialog on a finishing
        // activity is skipped.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(message)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
