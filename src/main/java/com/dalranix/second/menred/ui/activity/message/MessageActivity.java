package com.dalranix.second.menred.ui.activity.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.message.MessageAdapter;
import com.dalranix.second.menred.entity.GetNotReadMessageCountRequest;
import com.dalranix.second.menred.entity.GetNotReadMessageCountResponse;
import com.dalranix.second.menred.entity.doorlock.RemoveOpenLockLog;
import com.dalranix.second.menred.entity.request.DeleteMessageByTypeRequest;
import com.dalranix.second.menred.entity.request.QueryMessageByPageRequest;
import com.dalranix.second.menred.entity.request.SetMessageReadByTypeRequest;
import com.dalranix.second.menred.entity.response.QueryMessageByPageResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.MessageXianShiQuanXuanEvent;
import com.dalranix.second.menred.event.NotReadAnFangMessageEvent;
import com.dalranix.second.menred.event.NotReadQiTaMessageEvent;
import com.dalranix.second.menred.event.NotReadQuanBuMessageEvent;
import com.dalranix.second.menred.event.NotReadSheBeiMessageEvent;
import com.dalranix.second.menred.event.NotReadShiJianMessageEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActiivty implements View.OnClickListener {

    View ic_empty_message_parent,relativeLayout_back,wancheng,guanli,xian_quan_bu,xian_an_fang,xian_she_bei,xian_shi_jian,
            xian_qi_ta,view_quan_bu,view_an_fang,view_she_bei,view_shi_jian,view_qi_ta,bottom;
    SmartRefreshLayout refreshLayout;
    TextView text_guan_li,text_quanbu,text_an_fang,text_she_bei,text_shi_jian,text_qi_ta,quan_bu_message_not_read,an_fang_message_not_read,
            she_bei_message_not_read,shi_jian_message_not_read,qi_ta_message_not_read,text_all_select,text_all_delete;
    FrameLayout frame_layout;
    RecyclerView all_message_recycler_view;
    private String TAG = "MessageActivity";
    /**
     * 0 is the "all" tab. 1, 2, 4 and 8 are the single-type tabs and are sent to the server as the
     * type filter.
     */
    private int mCurrentMessageType = 0;
    /**
     * Pages loaded so far for the current type. Null means the next successful query response
     * replaces it.
     */
    private List<QueryMessageByPageResponse.Message> allMessageList = new ArrayList<>();
    /**
     * Counts page queries, so a response can tell whether a newer query has been sent since.
     */
    private int mQueryGeneration = 0;
    MessageAdapter all_message_adapter;
    /**
     * The handler is created while the activity is being constructed on the main thread, so its
     * messages run there. 0 redraws the unread badges from notReadMessageCountBody; 1 shows the
     * unread-count error text; 2 stops the refresh spinners and rebuilds the list from
     * allMessageList.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                if (notReadMessageCountBody != null){
                    setTotalNotReadCount();
                    setSecurityNotReadCount();
                    setDeviceNotReadCount();
                    setEventNotReadCount();
                    setOtherNotReadCount();
                }
            }

            if (msg.what == 1 && msg.obj != null){
                Toast.makeText(MessageActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
            }

            if (msg.what == 2){
                if (refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

                refreshAdapter();
                setEmptyMessageViewVisibility();
            }
        }
    };
    Dialog loadingDialog = null;
    ItemClickListener all_message_item_click_listener = new ItemClickListener() {
        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {
            readMessageParent(position,all_message_adapter);
        }

        @Override
        public void onRightDeleteClick(int position) {
            if (all_message_adapter != null){
                List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
                if (data != null){
                    // The position indexes the adapter's current data list.
                    QueryMessageByPageResponse.Message message = data.get(position);
                    if (message != null){
                        String innerid = message.getInnerid();
                        if (innerid != null){
                            deleteMessageByInnerID(innerid);
                        }
                    }
                }
            }
        }
    };
    private String noMoreData,deleteMessage,deleteMessageSuccessful,certain,complete_txt,management,select_all,unSelectAll;
    GetNotReadMessageCountRequest getNotReadMessageCountRequest;
    GetNotReadMessageCountRequest.EcBean ecBean;
    GetNotReadMessageCountRequest.CcBean ccBean;
    /**
     * Holds the latest unread counts. It stays null until the first successful count response, and
     * the badge setters do nothing while it is null.
     */
    GetNotReadMessageCountResponse.MsgBodyBean notReadMessageCountBody = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Registration here is paired with unregister in onDestroy. The subscribers below write to
        // views found in initView.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The strings must be loaded before any list is built, because getRecyclerViewData
        // compares label text against them.
        initData();
        allMessageItemSelect();
        allNotReadTextHidden();
        // The dialog must exist before the first query below, because showLoadingDialog does
        // nothing while it is null.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // The adapter must be created before the next call, because setEmptyMessageViewVisibility
        // returns without changes while the adapter is null.
        initAllMessageRecyclerView();
        setEmptyMessageViewVisibility();
        mQueryMessageByPage(1,mCurrentMessageType);
    }



    private void initData() {
        // These strings come from the application context, not from this activity's wrapped
        // context.
        noMoreData = MyApplication.context.getString(R.string.noMoreData);
        deleteMessage = MyApplication.context.getString(R.string.deleteMessage);
        deleteMessageSuccessful = MyApplication.context.getString(R.string.deleteMessageSuccessful);
        certain = MyApplication.context.getString(R.string.confirm);
        complete_txt = MyApplication.context.getString(R.string.complete);
        management = MyApplication.context.getString(R.string.management);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    /**
     * Swaps between the empty placeholder and the list based on the adapter's current rows. It
     * does nothing until the adapter exists.
     */
    private void setEmptyMessageViewVisibility() {
        if (all_message_adapter != null){
           List<QueryMessageByPageResponse.Message> data =  all_message_adapter.getData();
           if (data != null && data.size()>0){
               ic_empty_message_parent.setVisibility(View.GONE);
               all_message_recycler_view.setVisibility(View.VISIBLE);
           }else{
               ic_empty_message_parent.setVisibility(View.VISIBLE);
               all_message_recycler_view.setVisibility(View.GONE);
           }
        }
    }

    private void initAllMessageRecyclerView() {
        List<QueryMessageByPageResponse.Message> data = getRecyclerViewData();
        all_message_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        all_message_adapter = new MessageAdapter(this,data,all_message_item_click_listener);
        all_message_recycler_view.setAdapter(all_message_adapter);
    }

    /**
     * Highlights the "all" tab: only its underline is visible and only its label uses the active
     * colour. The four sibling methods do the same for the other tabs.
     */
    private void allMessageItemSelect() {
        xian_quan_bu.setVisibility(View.VISIBLE);
        xian_an_fang.setVisibility(View.INVISIBLE);
        xian_she_bei.setVisibility(View.INVISIBLE);
        xian_shi_jian.setVisibility(View.INVISIBLE);
        xian_qi_ta.setVisibility(View.INVISIBLE);
        text_quanbu.setTextColor(Color.parseColor("#21455B"));
        text_an_fang.setTextColor(Color.parseColor("#999999"));
        text_she_bei.setTextColor(Color.parseColor("#999999"));
        text_shi_jian.setTextColor(Color.parseColor("#999999"));
        text_qi_ta.setTextColor(Color.parseColor("#999999"));
    }

    private void securityMessageItemSelect(){
        xian_quan_bu.setVisibility(View.INVISIBLE);
        xian_an_fang.setVisibility(View.VISIBLE);
        xian_she_bei.setVisibility(View.INVISIBLE);
        xian_shi_jian.setVisibility(View.INVISIBLE);
        xian_qi_ta.setVisibility(View.INVISIBLE);
        text_quanbu.setTextColor(Color.parseColor("#999999"));
        text_an_fang.setTextColor(Color.parseColor("#21455B"));
        text_she_bei.setTextColor(Color.parseColor("#999999"));
        text_shi_jian.setTextColor(Color.parseColor("#999999"));
        text_qi_ta.setTextColor(Color.parseColor("#999999"));
    }

    private void deviceMessageItemSelect(){
        xian_quan_bu.setVisibility(View.INVISIBLE);
        xian_an_fang.setVisibility(View.INVISIBLE);
        xian_she_bei.setVisibility(View.VISIBLE);
        xian_shi_jian.setVisibility(View.INVISIBLE);
        xian_qi_ta.setVisibility(View.INVISIBLE);
        text_quanbu.setTextColor(Color.parseColor("#999999"));
        text_an_fang.setTextColor(Color.parseColor("#999999"));
        text_she_bei.setTextColor(Color.parseColor("#21455B"));
        text_shi_jian.setTextColor(Color.parseColor("#999999"));
        text_qi_ta.setTextColor(Color.parseColor("#999999"));
    }

    private void eventMessageItemSelect(){
        xian_quan_bu.setVisibility(View.INVISIBLE);
        xian_an_fang.setVisibility(View.INVISIBLE);
        xian_she_bei.setVisibility(View.INVISIBLE);
        xian_shi_jian.setVisibility(View.VISIBLE);
        xian_qi_ta.setVisibility(View.INVISIBLE);
        text_quanbu.setTextColor(Color.parseColor("#999999"));
        text_an_fang.setTextColor(Color.parseColor("#999999"));
        text_she_bei.setTextColor(Color.parseColor("#999999"));
        text_shi_jian.setTextColor(Color.parseColor("#21455B"));
        text_qi_ta.setTextColor(Color.parseColor("#999999"));
    }

    private void otherMessageItemSelect(){
        xian_quan_bu.setVisibility(View.INVISIBLE);
        xian_an_fang.setVisibility(View.INVISIBLE);
        xian_she_bei.setVisibility(View.INVISIBLE);
        xian_shi_jian.setVisibility(View.INVISIBLE);
        xian_qi_ta.setVisibility(View.VISIBLE);
        text_quanbu.setTextColor(Color.parseColor("#999999"));
        text_an_fang.setTextColor(Color.parseColor("#999999"));
        text_she_bei.setTextColor(Color.parseColor("#999999"));
        text_shi_jian.setTextColor(Color.parseColor("#999999"));
        text_qi_ta.setTextColor(Color.parseColor("#21455B"));
    }

    private void allNotReadTextHidden() {

    }

    private void deleteMessage(List<String> list) {

    }

    private void initView() {
        ic_empty_message_parent = findViewById(R.id.ic_empty_message_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        wancheng = findViewById(R.id.wancheng);
        guanli = findViewById(R.id.guanli);
        text_guan_li = (TextView) findViewById(R.id.text_guan_li);
        xian_quan_bu = findViewById(R.id.xian_quan_bu);
        xian_an_fang = findViewById(R.id.xian_an_fang);
        xian_she_bei = findViewById(R.id.xian_she_bei);
        xian_shi_jian = findViewById(R.id.xian_shi_jian);
        xian_qi_ta = findViewById(R.id.xian_qi_ta);
        view_quan_bu = findViewById(R.id.view_quan_bu);
        view_an_fang = findViewById(R.id.view_an_fang);
        view_she_bei = findViewById(R.id.view_she_bei);
        view_shi_jian = findViewById(R.id.view_shi_jian);
        view_qi_ta = findViewById(R.id.view_qi_ta);
        text_quanbu = (TextView) findViewById(R.id.quanbu);
        text_an_fang = (TextView) findViewById(R.id.anfang);
        text_she_bei = (TextView) findViewById(R.id.shebei);
        text_shi_jian = (TextView) findViewById(R.id.shijian);
        text_qi_ta = (TextView) findViewById(R.id.qita);
        quan_bu_message_not_read = (TextView) findViewById(R.id.quan_bu_message_not_read);
        an_fang_message_not_read = (TextView) findViewById(R.id.an_fang_message_not_read);
        she_bei_message_not_read = (TextView) findViewById(R.id.she_bei_message_not_read);
        shi_jian_message_not_read = (TextView) findViewById(R.id.shi_jian_message_not_read);
        qi_ta_message_not_read = (TextView) findViewById(R.id.qi_ta_message_not_read);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        bottom = findViewById(R.id.bottom);
        text_all_select = (TextView) findViewById(R.id.text_all_select);
        text_all_delete = (TextView) findViewById(R.id.text_all_delete);
        all_message_recycler_view = (RecyclerView) findViewById(R.id.all_message);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

    }

    private void deleteMessageByInnerID(String innerId) {
        List<String> idList = new ArrayList<>();
        idList.add(innerId);
        // The kept rows are gathered before the request is sent. Null entries and entries with a
        // null innerid are not copied, so they also vanish when the list is replaced.
        List<QueryMessageByPageResponse.Message> mUnDeleteAllMessageList = new ArrayList<>();
        if (all_message_adapter != null){
            List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                QueryMessageByPageResponse.Message message = data.get(i);
                if (message != null){
                    String innerid = message.getInnerid();
                    if (innerid != null){
                        if (!innerid.equals(innerId)){
                            mUnDeleteAllMessageList.add(data.get(i));
                        }
                    }
                }
            }
        }

        // Delete requests carry a null type and identify the user by getMyGuid. The query requests
        // use getAccountInnerId instead.
        RemoveOpenLockLog removeOpenLockLog = new RemoveOpenLockLog();
        removeOpenLockLog.setType(null);
        removeOpenLockLog.setInnerid(idList);
        RemoveOpenLockLog.CcBean ccBean = new RemoveOpenLockLog.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLockLog.setCc(ccBean);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLockLog, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() == null){
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body().getErrcode() == 0){
                    showMessagesLeftAfterDelete(mUnDeleteAllMessageList);
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        view_quan_bu.setOnClickListener(this);
        view_an_fang.setOnClickListener(this);
        view_she_bei.setOnClickListener(this);
        view_shi_jian.setOnClickListener(this);
        view_qi_ta.setOnClickListener(this);
        guanli.setOnClickListener(this);
        text_all_select.setOnClickListener(this);
        text_all_delete.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (all_message_adapter != null){
                    List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
                    if (data != null){
                        // a full page of 100 means there may be a further page
                        if (data.size()%100 == 0){
                            // Worked example: 200 loaded rows gives pageIndex 2, so page 3 is
                            // requested next. 150 rows is not a multiple of 100, so the
                            // no-more-data toast shows instead. An empty list also passes the test
                            // (0 % 100 == 0) and asks for page 1 again. The divisor must stay
                            // equal to the page size of 100 sent in mQueryMessageByPage.
                            int pageIndex = data.size()/100;
                            mQueryMessageByPage(pageIndex + 1,mCurrentMessageType);
                        }else{
                            Toast.makeText(MessageActivity.this,noMoreData,Toast.LENGTH_LONG).show();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNotReadMessageNumber();
                // Setting the list to null makes the next successful page replace the cached list
                // instead of appending to it. Without this, a pull-to-refresh would add page 1 on
                // top of the rows already loaded.
                allMessageList = null;
                mQueryMessageByPage(1,mCurrentMessageType);
            }
        });
    }

    private void mQueryMessageByPage(int pageIndex,int messageType) {
        showLoadingDialog();
        final int generation = ++mQueryGeneration;
        QueryMessageByPageRequest queryMessageByPageRequest = new QueryMessageByPageRequest();
        QueryMessageByPageRequest.CcBean ccBean = new QueryMessageByPageRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        queryMessageByPageRequest.setCc(ccBean);
        QueryMessageByPageRequest.EcBean ecBean = new QueryMessageByPageRequest.EcBean();
        ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        queryMessageByPageRequest.setEc(ecBean);
        // Type 0 is sent as a null type, so the server filter is left empty and all types are
        // returned. Other values are sent as given.
        if (messageType == 0){
            queryMessageByPageRequest.setType(null);
        }else{
            queryMessageByPageRequest.setType(messageType);
        }
        queryMessageByPageRequest.setPageIndex(pageIndex);
        queryMessageByPageRequest.setPageSize(100);
        MyApplication.mibeeAPI.mQueryMessageByPage(queryMessageByPageRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryMessageByPageResponse>() {
            @Override
            public void onResponse(Call<QueryMessageByPageResponse> call, Response<QueryMessageByPageResponse> response) {
                // A response to an older request, or to another tab, is dropped.
                if (generation != mQueryGeneration){
                    return;
                }
                cancelLoadingDialog();
                if (messageType != mCurrentMessageType){
                    finishRefreshLayout();
                    return;
                }
                if (response.body() != null && response.body().getErrcode() == 0){
                    QueryMessageByPageResponse.MsgBody msgbody = response.body().getMsgbody();
                    if (msgbody != null){
                        Log.e(TAG,gson.toJson(msgbody));
                        List<QueryMessageByPageResponse.Message> list_message = msgbody.getList_message();
                        if (list_message != null){
                            // Appends when the list exists (load-more) and adopts the response
                            // list when it is null (first page, refresh or tab change). Later
                            // pages are then added into that same response list object.
                            if (allMessageList != null){
                                allMessageList.addAll(list_message);
                            }else{
                                allMessageList = list_message;
                            }
                            // The list is rebuilt and the refresh/load-more spinners are stopped
                            // through handler message 2; other replies only stop the spinners.
                            handler.sendEmptyMessage(2);
                        }else{
                            Log.e(TAG,"\u6761\u6570\u6709\u591a\u70e7\u67610");
                            finishRefreshLayout();
                        }
                    }else{
                        finishRefreshLayout();
                    }
                }else{
                    Log.e(TAG,response.body() != null ? response.body().getErrmsg() : response.message());
                    finishRefreshLayout();
                }
            }

            @Override
            public void onFailure(Call<QueryMessageByPageResponse> call, Throwable t) {
                if (generation != mQueryGeneration){
                    return;
                }
                cancelLoadingDialog();
                finishRefreshLayout();
                Log.e(TAG,String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * After the server confirms a delete: the adapter's rows become the kept ones at once, the
     * cached pages are reloaded from page 1, and the success dialog shows.
     */
    private void showMessagesLeftAfterDelete(List<QueryMessageByPageResponse.Message> kept) {
        if (all_message_adapter != null){
            List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
            data.clear();
            data.addAll(kept);
            all_message_adapter.notifyDataSetChanged();
            setEmptyMessageViewVisibility();
        }
        allMessageList = null;
        mQueryMessageByPage(1,mCurrentMessageType);
        AlertDialog.Builder builder = new AlertDialog.Builder(MessageActivity.this);
        builder.setTitle(deleteMessage);
        builder.setTitle(deleteMessageSuccessful);
        builder.setPositiveButton(certain, null);
        builder.create().show();
    }

    private void finishRefreshLayout() {
        if (refreshLayout != null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Requests type 1, page 1 as a raw body and logs it as UTF-8 text. No list or badge is
     * updated.
     */
    private void mQueryMessageByPage2() {
        QueryMessageByPageRequest queryMessageByPageRequest = new QueryMessageByPageRequest();
        QueryMessageByPageRequest.CcBean ccBean = new QueryMessageByPageRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        queryMessageByPageRequest.setCc(ccBean);
        QueryMessageByPageRequest.EcBean ecBean = new QueryMessageByPageRequest.EcBean();
        ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        queryMessageByPageRequest.setEc(ecBean);
        queryMessageByPageRequest.setType(1);
        queryMessageByPageRequest.setPageIndex(1);
        queryMessageByPageRequest.setPageSize(100);
        MyApplication.mibeeAPI.mQueryMessageByPage2(queryMessageByPageRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null){
                    return;
                }
                try {
                    // bytes() reads the whole response body into memory before decoding it.
                    String results = new String(response.body().bytes(), "UTF-8");
                    Log.e(TAG,results);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void refreshAdapter() {
        List<QueryMessageByPageResponse.Message> data = getRecyclerViewData();
        //判断all_message_adapter是否为空
        if (all_message_adapter == null){
            all_message_adapter = new MessageAdapter(MyApplication.context,data, all_message_item_click_listener);
            all_message_adapter.setItemClickListener(all_message_item_click_listener);
            all_message_recycler_view.setAdapter(all_message_adapter);
        }else {
            // The list returned by getData is refilled in place and then notified, so the same
            // adapter keeps being used.
            all_message_adapter.getData().clear();
            all_message_adapter.getData().addAll(data);
            all_message_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list on every call from the cached messages. Type 0 keeps everything, and 1, 2,
     * 4 and 8 keep only rows whose getType() matches. Any other type value gives an empty list.
     * The flags set below change the shared message objects, so they also change the entries held
     * in allMessageList.
     */
    private List<QueryMessageByPageResponse.Message> getRecyclerViewData() {
        List<QueryMessageByPageResponse.Message> data = new ArrayList<>();
        if (mCurrentMessageType == 0){
            if (allMessageList != null){
                data.addAll(allMessageList);
            }
        }
        if (mCurrentMessageType == 1){
            if (allMessageList != null){
                for (int i = 0; i < allMessageList.size(); i++) {
                    if (allMessageList.get(i) != null){
                        if (allMessageList.get(i).getType() == 1){
                            data.add(allMessageList.get(i));
                        }

                    }

                }
            }
        }
        if (mCurrentMessageType == 2){
            if (allMessageList != null){
                for (int i = 0; i < allMessageList.size(); i++) {
                    if (allMessageList.get(i) != null){
                        if (allMessageList.get(i).getType() == 2){
                            data.add(allMessageList.get(i));
                        }

                    }

                }
            }
        }
        if (mCurrentMessageType == 4){
            if (allMessageList != null){
                for (int i = 0; i < allMessageList.size(); i++) {
                    if (allMessageList.get(i) != null){
                        if (allMessageList.get(i).getType() == 4){
                            data.add(allMessageList.get(i));
                        }

                    }

                }
            }
        }
        if (mCurrentMessageType == 8){
            if (allMessageList != null){
                for (int i = 0; i < allMessageList.size(); i++) {
                    if (allMessageList.get(i) != null){
                        if (allMessageList.get(i).getType() == 8){
                            data.add(allMessageList.get(i));
                        }

                    }

                }
            }
        }

        // The manage label's text is the mode flag. complete_txt means selection mode, so rows
        // show their selector; management means normal mode. These comparisons depend on the label
        // holding exactly one of the strings loaded in initData.
        if (text_guan_li.getText().toString().equals(complete_txt)){
            for (QueryMessageByPageResponse.Message message : data) {
                if (message != null){
                    message.setXianShi(true);
                }
            }
        }else if (text_guan_li.getText().toString().equals(management)){
            for (QueryMessageByPageResponse.Message message : data) {
                if (message != null){
                    message.setXianShi(false);
                }
            }
        }
        // In selection mode the all-select label carries the selection state. A label reading
        // select_all means nothing is bulk-selected; a label reading unSelectAll means every row
        // is selected.
        if (text_guan_li.getText().toString().equals(complete_txt)){
            if (text_all_select.getText().toString().equals(select_all)){
                for (QueryMessageByPageResponse.Message message : data) {
                    if (message != null){
                        message.setSelect(false);
                    }
                }
            }else if (text_all_select.getText().toString().equals(unSelectAll)){
                for (QueryMessageByPageResponse.Message message : data) {
                    if (message != null){
                        message.setSelect(true);
                    }
                }
            }
        }
        return data;
    }


    private void readMessageParent(int position,MessageAdapter adapter) {

    }

    /**
     * Badges updated through EventBus show the raw number with no 99+ cap and hide with INVISIBLE.
     * This differs from the setters driven by the count request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadQuanBuMessageEvent(NotReadQuanBuMessageEvent event){
        if (event != null){
            int not_read_number = event.getNot_read_number();
            if (not_read_number > 0){
                quan_bu_message_not_read.setVisibility(View.VISIBLE);
                quan_bu_message_not_read.setText(""+not_read_number);
            }else{
                quan_bu_message_not_read.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadAnFangMessageEvent(NotReadAnFangMessageEvent event){
        if (event != null){
            int not_read_number = event.getNot_read_number();
            if (not_read_number > 0){
                an_fang_message_not_read.setVisibility(View.VISIBLE);
                an_fang_message_not_read.setText(""+not_read_number);
            }else{
                an_fang_message_not_read.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadSheBeiMessageEvent(NotReadSheBeiMessageEvent event){
        if (event != null){
            int not_read_number = event.getNot_read_number();
            if (not_read_number > 0){
                she_bei_message_not_read.setVisibility(View.VISIBLE);
                she_bei_message_not_read.setText(""+not_read_number);
            }else{
                she_bei_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadShiJianMessageEvent(NotReadShiJianMessageEvent event){
        if (event != null){
            int not_read_number = event.getNot_read_number();
            if (not_read_number > 0){
                shi_jian_message_not_read.setVisibility(View.VISIBLE);
                shi_jian_message_not_read.setText(""+not_read_number);
            }else{
                shi_jian_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadQiTaMessageEvent(NotReadQiTaMessageEvent event){
        if (event != null){
            int not_read_number = event.getNot_read_number();
            if (not_read_number > 0){
                qi_ta_message_not_read.setVisibility(View.VISIBLE);
                qi_ta_message_not_read.setText(""+not_read_number);
            }else{
                qi_ta_message_not_read.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            // The "all" tab (type 0) marks nothing as read and queries page 1 straight away.
            case R.id.view_quan_bu:
                mCurrentMessageType = 0;
                allMessageList = null;
                allMessageItemSelect();
                mQueryMessageByPage(1,mCurrentMessageType);
                break;
            // Tabs other than "all" first mark their type as read. The list for that tab is only
            // requested from the success branch of setMessageReadByType.
            case R.id.view_an_fang:
                mCurrentMessageType = 1;
                allMessageList = null;
                securityMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.view_she_bei:
                mCurrentMessageType = 2;
                allMessageList = null;
                deviceMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.view_shi_jian:
                mCurrentMessageType = 4;
                allMessageList = null;
                eventMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.view_qi_ta:
                mCurrentMessageType = 8;
                allMessageList = null;
                otherMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.guanli:
                // A label containing management opens MessageGuanLiActivity under request code 3.
                // Any other label leaves selection mode: flags are reset, the label goes back to
                // management, and the bottom bar is hidden.
                if (text_guan_li.getText().toString().contains(management)){
                    startActivityForResult(new Intent(this, MessageGuanLiActivity.class),3);
                }else {
                    setAllMessageYinCangSelect();
                    text_guan_li.setText(management);
                    bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.text_all_select:
                if (text_all_select.getText().toString().equals(select_all)){
                    text_all_select.setText(unSelectAll);
                    setAllMessageSelected();
                }else if (text_all_select.getText().toString().equals(unSelectAll)){
                    text_all_select.setText(select_all);
                    setAllMessageUnSelected();
                }
                break;
            case R.id.text_all_delete:
                // When the label still reads select_all, only the individually ticked rows are
                // deleted by id. When it reads unSelectAll and every row is ticked, the whole type
                // is deleted on the server in one request.
                if (text_all_select.getText().toString().equals(select_all)){
                    deleteSingleTypeMessage();
                }else if (text_all_select.getText().toString().equals(unSelectAll)){
                    if (all_message_adapter != null){
                        List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
                        List<String> selectMessageInnerIDList = getSelectMessageInnerID(data);
                        // The ticked count is compared against the adapter's current row count.
                        // Only a full match switches to the delete-by-type request.
                        if (selectMessageInnerIDList.size() == data.size()){
                            deleteMessageByType();
                        }else{
                            deleteSingleTypeMessage();
                        }
                    }

                }
                break;
        }
    }

    private List<String> getSelectMessageInnerID(List<QueryMessageByPageResponse.Message> data) {
        List<String> innerIdList = new ArrayList<>();
        if (all_message_adapter != null){
            List<QueryMessageByPageResponse.Message> data1 = all_message_adapter.getData();
            for (int i = 0; i < data1.size(); i++) {
                if (data1.get(i).isSelect()){
                    innerIdList.add(data1.get(i).getInnerid());
                }
            }
        }
        return innerIdList;
    }

    private void deleteMessageByType() {
        DeleteMessageByTypeRequest deleteMessageByTypeRequest = new DeleteMessageByTypeRequest();
        if (mCurrentMessageType == 0){
            deleteMessageByTypeRequest.setType(null);
        }else{
            deleteMessageByTypeRequest.setType(mCurrentMessageType);
        }
        DeleteMessageByTypeRequest.CcBean ccBean = new DeleteMessageByTypeRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        deleteMessageByTypeRequest.setCc(ccBean);
        MyApplication.mibeeAPI.mDeleteMessageByType(deleteMessageByTypeRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0){
                    showMessagesLeftAfterDelete(new ArrayList<QueryMessageByPageResponse.Message>());
                }else{
                    Toast.makeText(MessageActivity.this,response.body() != null ? response.body().getErrmsg() : response.message(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void deleteSingleTypeMessage() {
        showLoadingDialog();
        // Splits the current rows into ids to send and rows to keep. The kept rows become the
        // adapter data once the server confirms the delete.
        List<QueryMessageByPageResponse.Message> mUnDeleteAllMessageList = new ArrayList<>();
        List<String> selectMessageInnerID = new ArrayList<>();
        if (all_message_adapter != null){
            List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelect()){
                    selectMessageInnerID.add(data.get(i).getInnerid());
                }else{
                    mUnDeleteAllMessageList.add(data.get(i));
                }
            }
        }
        RemoveOpenLockLog removeOpenLockLog = new RemoveOpenLockLog();
        removeOpenLockLog.setType(null);
        removeOpenLockLog.setInnerid(selectMessageInnerID);
        RemoveOpenLockLog.CcBean ccBean = new RemoveOpenLockLog.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLockLog.setCc(ccBean);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLockLog, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                cancelLoadingDialog();
                if (response.body() == null){
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body().getErrcode() == 0){
                    showMessagesLeftAfterDelete(mUnDeleteAllMessageList);
                }else{
                    Toast.makeText(MessageActivity.this,response.body().getErrmsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                cancelLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void setAllMessageSelected() {
        if (all_message_adapter != null){
            List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(true);
            }
            all_message_adapter.notifyDataSetChanged();
        }
    }

    private void setAllMessageUnSelected() {
        List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }
        all_message_adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 must match the one used when starting MessageGuanLiActivity. Only a
        // RESULT_OK return enters selection mode with nothing selected and the bottom bar visible.
        if (requestCode == 3 && resultCode == RESULT_OK){
            setAllMessageXianShiSelect();
            text_guan_li.setText(complete_txt);
            text_all_select.setText(select_all);
            bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This event changes only the manage label text. Rows and the bottom bar are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveMessageXianShiQuanXuanEvent(MessageXianShiQuanXuanEvent event){
        if (event !=null){
            boolean aBoolean = event.isaBoolean();
            if (aBoolean){
                text_guan_li.setText(complete_txt);
            }else{
                text_guan_li.setText(management);
            }
        }

    }

    /**
     * Enters selection mode: every row shows its selector and starts unselected.
     */
    private void setAllMessageXianShiSelect() {
        List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setXianShi(true);
            data.get(i).setSelect(false);
        }
        all_message_adapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: selectors are hidden and every selection is cleared.
     */
    private void setAllMessageYinCangSelect() {
        List<QueryMessageByPageResponse.Message> data = all_message_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setXianShi(false);
            data.get(i).setSelect(false);
        }
        all_message_adapter.notifyDataSetChanged();
    }
    private void mRemoveAlert(int position,int index,MessageAdapter mMessageAdapter) {
        // The position is read when the call is made and reused in the response to remove the row.
        // The list must not be reordered or shrunk while the request is in flight, or a different
        // row is removed.
        String messageInnerId = mMessageAdapter.getData().get(position).getInnerid();
        RemoveOpenLockLog removeOpenLockLog = new RemoveOpenLockLog();
        RemoveOpenLockLog.CcBean ccBean = new RemoveOpenLockLog.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLockLog.setCc(ccBean);
        removeOpenLockLog.setType(mMessageAdapter.getData().get(position).getType());
        List<String> innerIdList = new ArrayList<>();
        innerIdList.add(messageInnerId);

        removeOpenLockLog.setInnerid(innerIdList);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLockLog,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() == null){
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body().getErrcode() == 0){
                    mMessageAdapter.getData().remove(position);
                    mMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Unread counts are requested again each time the activity returns to the foreground,
        // including after MessageGuanLiActivity closes.
        getNotReadMessageNumber();
    }

    private void getNotReadMessageNumber() {
        //发送获取各种类型未读消息条数的请求
        ecBean = new GetNotReadMessageCountRequest.EcBean();
        ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        ccBean = new GetNotReadMessageCountRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        getNotReadMessageCountRequest = new GetNotReadMessageCountRequest(ecBean,ccBean);
        MyApplication.mibeeAPI.GetNotReadMessageCount(getNotReadMessageCountRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<GetNotReadMessageCountResponse>() {
            @Override
            public void onResponse(Call<GetNotReadMessageCountResponse> call, Response<GetNotReadMessageCountResponse> response) {
                //成功获取到回复的消息
                if (response.body() != null && response.body().getErrcode() == 0){
                        notReadMessageCountBody = response.body().getMsgbody();
                    handler.sendEmptyMessage(0);
                }

                //获取消息失败
                else{
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = response.body() != null ? response.body().getErrmsg() : response.message();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call<GetNotReadMessageCountResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });

    }

    private void setOtherNotReadCount() {
        if (notReadMessageCountBody != null){
            if (notReadMessageCountBody.getOther() > 0){
                // Counts above 99 show "99+" and 1 to 99 show the number. For example, 150 gives
                // "99+" and 42 gives "42". Zero or a negative count hides the badge with GONE and
                // clears its text.
                if (notReadMessageCountBody.getOther()>99){
                    qi_ta_message_not_read.setVisibility(View.VISIBLE);
                    qi_ta_message_not_read.setText("99+");
                }else{
                    qi_ta_message_not_read.setVisibility(View.VISIBLE);
                    qi_ta_message_not_read.setText(String.valueOf(notReadMessageCountBody.getOther()));
                }
            }else{
                qi_ta_message_not_read.setVisibility(View.GONE);
                qi_ta_message_not_read.setText("");
            }
        }

    }

    private void setEventNotReadCount() {
        if (notReadMessageCountBody != null){
            if (notReadMessageCountBody.getEvent() > 0){
                if (notReadMessageCountBody.getEvent()>99){
                    shi_jian_message_not_read.setVisibility(View.VISIBLE);
                    shi_jian_message_not_read.setText("99+");
                }else{
                    shi_jian_message_not_read.setVisibility(View.VISIBLE);
                    shi_jian_message_not_read.setText(String.valueOf(notReadMessageCountBody.getEvent()));
                }
            }else{
                shi_jian_message_not_read.setVisibility(View.GONE);
                shi_jian_message_not_read.setText("");
            }
        }
    }

    private void setDeviceNotReadCount() {
        if (notReadMessageCountBody != null){
            if (notReadMessageCountBody.getDevice() > 0){
                if (notReadMessageCountBody.getDevice()>99){
                    she_bei_message_not_read.setVisibility(View.VISIBLE);
                    she_bei_message_not_read.setText("99+");
                }else{
                    she_bei_message_not_read.setVisibility(View.VISIBLE);
                    she_bei_message_not_read.setText(String.valueOf(notReadMessageCountBody.getDevice()));
                }
            }else{
                she_bei_message_not_read.setVisibility(View.GONE);
                she_bei_message_not_read.setText("");
            }
        }
    }

    private void setSecurityNotReadCount() {
        if (notReadMessageCountBody != null){
            if (notReadMessageCountBody.getSecurity() > 0){
                if (notReadMessageCountBody.getSecurity()>99){
                    an_fang_message_not_read.setVisibility(View.VISIBLE);
                    an_fang_message_not_read.setText("99+");
                }else{
                    an_fang_message_not_read.setVisibility(View.VISIBLE);
                    an_fang_message_not_read.setText(String.valueOf(notReadMessageCountBody.getSecurity()));
                }
            }else{
                an_fang_message_not_read.setVisibility(View.GONE);
                an_fang_message_not_read.setText("");
            }
        }
    }

    private void setTotalNotReadCount() {
        if (notReadMessageCountBody != null){
            // The "all" badge is the sum of the four per-type counts computed here, not a separate
            // server figure. For example, 60 + 50 + 0 + 0 = 110 is shown as "99+".
            int totalNoReadMessageCount = notReadMessageCountBody.getSecurity() + notReadMessageCountBody.getDevice() + notReadMessageCountBody.getEvent() + notReadMessageCountBody.getOther();
            if (totalNoReadMessageCount > 0){
                if (totalNoReadMessageCount>99){
                    quan_bu_message_not_read.setVisibility(View.VISIBLE);
                    quan_bu_message_not_read.setText("99+");
                }else{
                    quan_bu_message_not_read.setVisibility(View.VISIBLE);
                    quan_bu_message_not_read.setText(String.valueOf(totalNoReadMessageCount));
                }
            }else{
                quan_bu_message_not_read.setVisibility(View.GONE);
                quan_bu_message_not_read.setText("");
            }
        }
    }

    /**
     * Marks every message of the given type as read. On success it reloads the badges and page 1
     * of the current tab; on failure it only logs.
     */
    private void setMessageReadByType(int currentMessageType) {
        SetMessageReadByTypeRequest setMessageReadByTypeRequest = new SetMessageReadByTypeRequest();
        SetMessageReadByTypeRequest.CcBean ccBean = new SetMessageReadByTypeRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        setMessageReadByTypeRequest.setCc(ccBean);
        setMessageReadByTypeRequest.setType(currentMessageType);
        MyApplication.mibeeAPI.mSetMessageReadByType(setMessageReadByTypeRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if(response.body() != null && response.body().getErrcode() == 0){
                    getNotReadMessageNumber();
                    mQueryMessageByPage(1,mCurrentMessageType);
                }else{
                    Log.e(TAG,"设置消息已读出错"+(response.body() != null ? response.body().getErrmsg() : response.message()));
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                Log.e(TAG,"设置消息已读出错"+t.getMessage());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper.wrap before any other lifecycle step
        // runs.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void showLoadingDialog() {

        // Shows the dialog only if it is not already visible. Overlapping requests therefore share
        // one dialog, and the first response to arrive dismisses it.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            // isDestroyed() exists only from API 17. On that level and above, the dialog is not
            // shown for a destroyed activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if (!isDestroyed()){
                    loadingDialog.show();
                }
            }else{
                loadingDialog.show();
            }

        }


    }

    private void cancelLoadingDialog() {
        // Does nothing when the dialog is absent or already hidden, so every response path can
        // call it.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
