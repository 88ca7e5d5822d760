/*
 * Lets the user pick linkage conditions from the list the server returns for the current project,
 * then sends the picks back through EventBus. onCreate requests that list, and convert turns each
 * entry into an IfListBean filled with default values. getAdapterData wraps each bean as an
 * unselected row, and rows whose key already appears in the incoming event are marked selected.
 * Confirming collects the selected beans into a new AddLinkageConditionEventjz, posts it and
 * finishes, while cancel just finishes.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.LinkageAddConditionsAdapter2jz;
import com.mitanex.wy.adapterjz.LinkageConditionAdapterDatajz;
import com.mitanex.wy.entityjz.request.AllLinkageConditionRequestjz;
import com.mitanex.wy.entityjz.response.AllLinkageConditionResponsejz;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
import com.mitanex.wy.eventjz.AddLinkageConditionEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkageConditionActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    RecyclerView recyclerView_conditions;
    /**
     * Read from the intent extra AddLinkageConditionEvent and used only to preselect rows. It
     * holds the conditions already chosen and may be null.
     */
    AddLinkageConditionEventjz addLinkageConditionEvent;
    /**
     * Created only when the condition request succeeds, and null until then.
     */
    LinkageAddConditionsAdapter2jz linkageAddConditionsAdapter2;
    View cancel;
    View make_sure;
    private String TAG = "LinkageConditionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_condition);
        Intent intent = getIntent();
        addLinkageConditionEvent = (AddLinkageConditionEventjz) intent.getSerializableExtra("AddLinkageConditionEvent");
        recyclerView_conditions = findViewById(R.id.recyclerView_conditions);
        recyclerView_conditions.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_conditions.setHasFixedSize(true);
        AllLinkageConditionRequestjz allLinkageConditionRequest = new
                AllLinkageConditionRequestjz(SPUtils.getProjectId(MyApplication.context));
        Call<AllLinkageConditionResponsejz> allConditions = MyApplication.mibeeAPI.AllLinkageCondition(allLinkageConditionRequest, SPUtils.getToken(MyApplication.context));
        allConditions.enqueue(new Callback<AllLinkageConditionResponsejz>() {
            @Override
            public void onResponse(Call<AllLinkageConditionResponsejz> call, Response<AllLinkageConditionResponsejz> response) {
                // Nothing is shown unless errcode is 0.
                if (response.body().getErrcode() == 0) {
                    List<AllLinkageConditionResponsejz.MsgbodyBean> msgbody = response.body().getMsgbody();
                    List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> datas = convert(msgbody);
                    List<LinkageConditionAdapterDatajz> adapterData = getAdapterData(datas);
                    List<String> selectDPID = getSelectDPID();
                    if (adapterData != null) {
                        for (int i = 0; i < adapterData.size(); i++) {
                            LinkageConditionAdapterDatajz linkageConditionAdapterData = adapterData.get(i);
                            if (linkageConditionAdapterData != null) {
                                LinkageDetailsResponsejz.MsgbodyBean.IfListBean if_bean = linkageConditionAdapterData.getIf_bean();
                                if (if_bean != null) {
                                    // Rows match by the string of deviceid followed by dpid, the
                                    // same key getSelectDPID builds. For example, deviceid 7 and
                                    // dpid 2 give 72.
                                    String dpkey = if_bean.getDeviceid() + "" + if_bean.getDpid();
                                    if (selectDPID.contains(dpkey)) {
                                        linkageConditionAdapterData.setSelect_stat(true);
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is built only after the reply arrives, so the list stays empty
                    // until then.
                    linkageAddConditionsAdapter2 = new LinkageAddConditionsAdapter2jz(adapterData, LinkageConditionActivityjz.this);
                    recyclerView_conditions.setAdapter(linkageAddConditionsAdapter2);
                }
            }

            @Override
            public void onFailure(Call<AllLinkageConditionResponsejz> call, Throwable t) {
                Toast.makeText(LinkageConditionActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(TAG, "获取联动条件错误" + t.getMessage());
            }
        });
        // The buttons are wired right after the request is enqueued, before any reply arrives.
        cancel = findViewById(R.id.cancel);
        make_sure = findViewById(R.id.make_sure);
        cancel.setOnClickListener(this);
        make_sure.setOnClickListener(this);
    }

    /**
     * Builds the keys of the conditions already chosen. The set drops duplicates, and a null event
     * or null list gives an empty result.
     */
    private List<String> getSelectDPID() {
        Set<String> idset = new HashSet<>();
        if (addLinkageConditionEvent != null) {
            List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> msgbodyBeanList = addLinkageConditionEvent.getMsgbodyBeanList();
            if (msgbodyBeanList != null) {
                for (LinkageDetailsResponsejz.MsgbodyBean.IfListBean linkageDetailData : msgbodyBeanList) {
                    if (linkageDetailData != null) {
                        String id = linkageDetailData.getDeviceid() + "" + linkageDetailData.getDpid();
                        idset.add(id);
                    }
                }
            }
        }

        List<String> list = new ArrayList<>();
        list.addAll(idset);
        return list;
    }

    /**
     * Wraps each non-null bean with select_stat false. Null input gives an empty list.
     */
    private List<LinkageConditionAdapterDatajz> getAdapterData(List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> data) {
        List<LinkageConditionAdapterDatajz> datas = new ArrayList<>();
        if (data != null) {
            for (LinkageDetailsResponsejz.MsgbodyBean.IfListBean if_bean : data) {
                if (if_bean != null) {
                    datas.add(new LinkageConditionAdapterDatajz(if_bean, false));
                }
            }
        }
        return datas;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            // The posted event carries only rows whose select_stat is true, in list order. If none
            // are selected, an empty list is posted.
            case R.id.make_sure:
                List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> choose_conditions = new ArrayList<>();
                List<LinkageConditionAdapterDatajz> linkageAddConditionsData = linkageAddConditionsAdapter2.getData();
                for (int i = 0; i < linkageAddConditionsData.size(); i++) {
                    if (linkageAddConditionsData.get(i).isSelect_stat()) {
                        choose_conditions.add(linkageAddConditionsData.get(i).getIf_bean());
                    }
                }
                EventBus.getDefault().post(new AddLinkageConditionEventjz(choose_conditions));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps each non-null server entry to an IfListBean with typeid 2, operator =, time 00:00:00,
     * the device's names and the data point's fields copied into the dp_ setters. Null entries are
     * skipped.
     */
    public List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> convert(List<AllLinkageConditionResponsejz.MsgbodyBean> msgbodyBeanList) {
        List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> ifListBeans = new ArrayList<>();
        if (msgbodyBeanList != null) {
            for (int i = 0; i < msgbodyBeanList.size(); i++) {
                Log.e(TAG, gson.toJson(msgbodyBeanList.get(i)));
                AllLinkageConditionResponsejz.MsgbodyBean msgbodyBean = msgbodyBeanList.get(i);
                if (msgbodyBean != null) {
                    LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean = new LinkageDetailsResponsejz.MsgbodyBean.IfListBean();
                    ifListBean.setDeviceid(msgbodyBean.getDevice().getDeviceid());
                    ifListBean.setTypeid(2);
                    ifListBean.setOperator("=");
                    ifListBean.setDpid(msgbodyBean.getDpid());
                    // Type 1 takes the first element of the values JSON array as the default data;
                    // for example, [5,10] gives 5.0. Type 2 starts at 0.0, and other types leave
                    // data unset. Any parse error also leaves data unset.
                    if (msgbodyBean.getType() == 1) {
                        try {
                            String values = msgbodyBean.getValues();
                            JSONArray array = new JSONArray(values);
                            if (array.length() > 0) {
                                Object defaultfirst = array.get(0);
                                if (defaultfirst != null && defaultfirst.toString() != null) {
                                    ifListBean.setData(Double.parseDouble(defaultfirst.toString()));
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else if (msgbodyBean.getType() == 2) {
                        ifListBean.setData(0.0d);
                    }
                    ifListBean.setTime("00:00:00");
                    ifListBean.setName(msgbodyBean.getDevice().getName());
                    ifListBean.setRoomname(msgbodyBean.getDevice().getRoomname());
                    ifListBean.setFloorname(msgbodyBean.getDevice().getFloorname());
                    ifListBean.setDp_name(msgbodyBean.getName());
                    ifListBean.setDp_text(msgbodyBean.getText());
                    ifListBean.setDp_values(msgbodyBean.getValues());
                    ifListBean.setDp_type(msgbodyBean.getType());
                    ifListBean.setDp_desc(msgbodyBean.getDesc());
                    // max, min and step are parsed from their toString. Any failure, including a
                    // null value, skips the remaining parses, so a bad max leaves min and step
                    // unset too.
                    try {
                        ifListBean.setDp_max(Double.parseDouble(msgbodyBean.getMax().toString()));
                        ifListBean.setDp_min(Double.parseDouble(msgbodyBean.getMin().toString()));
                        ifListBean.setDp_step(Double.parseDouble(msgbodyBean.getStep().toString()));
                    } catch (Exception e) {
                    }
                    // The unit is copied only when present.
                    if (msgbodyBean.getUnit() != null) {
                        ifListBean.setDp_unit(msgbodyBean.getUnit().toString());
                    }
                    ifListBeans.add(ifListBean);
                }
            }
        }
        return ifListBeans;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MyContextWrapper, the same way LinkageActivityjz does.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
