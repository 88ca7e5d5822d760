package com.mitanex.wy.uijz.activity.message;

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

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.messagejz.MessageAdapterjz;
import com.mitanex.wy.entityjz.GetNotReadMessageCountRequestjz;
import com.mitanex.wy.entityjz.GetNotReadMessageCountResponsejz;
import com.mitanex.wy.entityjz.doorlock.RemoveOpenLockLogjz;
import com.mitanex.wy.entityjz.request.DeleteMessageByTypeRequestjz;
import com.mitanex.wy.entityjz.request.QueryMessageByPageRequestjz;
import com.mitanex.wy.entityjz.request.SetMessageReadByTypeRequestjz;
import com.mitanex.wy.entityjz.response.QueryMessageByPageResponsejz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.MessageXianShiQuanXuanEventjz;
import com.mitanex.wy.eventjz.NotReadAnFangMessageEventjz;
import com.mitanex.wy.eventjz.NotReadQiTaMessageEventjz;
import com.mitanex.wy.eventjz.NotReadQuanBuMessageEventjz;
import com.mitanex.wy.eventjz.NotReadSheBeiMessageEventjz;
import com.mitanex.wy.eventjz.NotReadShiJianMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private String TAG = "MessageActivity";

    /**
     * 0 is the all tab. 1, 2, 4 and 8 are the an_fang, she_bei, shi_jian and qi_ta tabs. The same
     * value goes into request types and into the local filter in getRecyclerViewData.
     */
    private int mCurrentMessageType = 0;
    /**
     * Holds every page fetched for the current tab. The adapter shows a filtered copy of it, never
     * this list itself.
     */
    private List<QueryMessageByPageResponsejz.Message> allMessageList = new ArrayList<>();
    /**
     * Counts page queries, so a response can tell whether a newer query has been sent since.
     */
    private int mQueryGeneration = 0;

    /**
     * Only what 0 (redraw unread badges from notReadMessageCountBody) and what 2 (redraw the list)
     * are acted on here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                if (notReadMessageCountBody != null) {
                    //设置所有消息
                    setTotalNotReadCount();
                    //设置安防消息
                    setSecurityNotReadCount();
                    //设置设备消息
                    setDeviceNotReadCount();
                    //设置事件消息
                    setEventNotReadCount();
                    //设置其它消息
                    setOtherNotReadCount();
                }
            }
            // Both spinners are stopped whichever gesture started the request. Calling finish on
            // one that is not running is harmless to SmartRefreshLayout.
            if (msg.what == 2) {
                if (refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                //更新recyclerview
                refreshAdapter();
                // The list is redrawn first so the empty-view check sees the new adapter data.
                setEmptyMessageViewVisibility();
            }
        }
    };
    /**
     * Only the item tap and the right-side delete do anything. The other callbacks are required by
     * ItemClickListenerjz and left empty.
     */
    ItemClickListenerjz all_message_item_click_listener = new ItemClickListenerjz() {
        @Override
        public void onItemClick(View view, int position) {
            readMessageParent(position,all_message_adapter);
        }

        @Override
        public void onRightDeleteClick(int position) {
            // The innerid is read from the adapter's list at the tapped position. Items with a
            // null message or innerid are ignored.
            if (all_message_adapter != null){
                List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
                if (data != null){
                    QueryMessageByPageResponsejz.Message message = data.get(position);
                    if (message != null){
                        String innerid = message.getInnerid();
                        if (innerid != null){
                            deleteMessageByInnerID(innerid);
                        }
                    }
                }
            }
        }
        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }
        @Override
        public void onRightSetRemarkClick(int position) {
        }
        @Override
        public void openAndColseChildPermissions(int position) {
        }
        @Override
        public void openAndColseLinkage(int position) {
        }
        @Override
        public void onPlayAndPauseclick(View view, int position) {
        }
    };
    View relativeLayout_back;
    private String noMoreData;
    private String select_all;
    private String unSelectAll;
    private String deleteMessage;
    private String deleteMessageSuccessful;
    private String certain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Paired with unregister in onDestroy. The @Subscribe methods below keep receiving events
        // until then.
        EventBus.getDefault().register(this);

        // initView must run first, since initListener and every later step use the view fields it
        // fills.
        initView();

        initListener();

        // getRecyclerViewData compares label text with complete_txt, management, select_all and
        // unSelectAll, so these strings are loaded before the adapter is built.
        initData();

        allMessageItemSelect();

        allNotReadTextHidden();

        // showLoadingDialog does nothing while loadingDialog is null, so the dialog is created
        // before the first query.
        loadingDialog = LoadingDialogUtils.getDialog(this);

        initAllMessageRecyclerView();

        // The adapter starts empty here, so the empty view shows until page 1 arrives.
        setEmptyMessageViewVisibility();

        mQueryMessageByPage(1,mCurrentMessageType);

    }



    private String management;
    private String complete_txt;

    private void initData() {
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
     * Visibility follows the adapter's list, not allMessageList. Nothing changes while the adapter
     * is null.
     */
    private void setEmptyMessageViewVisibility() {
        if (all_message_adapter != null){
            List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
            if (data != null && data.size() > 0){
                ic_empty_message_parent.setVisibility(View.GONE);
                all_message_recycler_view.setVisibility(View.VISIBLE);
            }else{
                ic_empty_message_parent.setVisibility(View.VISIBLE);
                all_message_recycler_view.setVisibility(View.GONE);
            }
        }
    }

    View ic_empty_message_parent;
    MessageAdapterjz all_message_adapter;
    RecyclerView all_message_recycler_view;

    private void initAllMessageRecyclerView() {
        List<QueryMessageByPageResponsejz.Message> recyclerViewData = getRecyclerViewData();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        all_message_recycler_view.setLayoutManager(manager);
        all_message_adapter = new MessageAdapterjz(this,recyclerViewData,all_message_item_click_listener);
        all_message_recycler_view.setAdapter(all_message_adapter);
    }

    /**
     * The selected tab gets a visible underline and text color #21455B. Every other tab gets an
     * INVISIBLE underline, which keeps its space, and text color #999999.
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

    private void securityMessageItemSelect() {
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

    private void deviceMessageItemSelect() {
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

    private void eventMessageItemSelect() {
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

    private void otherMessageItemSelect() {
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
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (all_message_adapter != null){
                    List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
                    if (data != null){
                        // Paging relies on full pages of 100. A list length that is an exact
                        // multiple of 100 is taken to mean more may follow, and the next page is
                        // index length/100 + 1. For example, 200 items requests page 3, while 150
                        // items shows the no-more-data toast. An empty list (0 % 100 == 0)
                        // requests page 1 again.
                        if (data.size() % 100 == 0){
                            int pageIndex = data.size() / 100;
                            mQueryMessageByPage(pageIndex+1,mCurrentMessageType);
                        }else{
                            Toast.makeText(MessageActivityjz.this,noMoreData,Toast.LENGTH_LONG).show();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshes the badges and drops the accumulated pages, so page 1 replaces the
                // list instead of being appended.
                getNotReadMessageNumber();
                //清空之前的数据
                allMessageList = null;
                mQueryMessageByPage(1,mCurrentMessageType);
            }
        });
    }

    View wancheng,guanli,xian_quan_bu,xian_an_fang,xian_she_bei,xian_shi_jian,xian_qi_ta,
            view_quan_bu,view_an_fang,view_she_bei,view_shi_jian,view_qi_ta;

    TextView
            //全部
            text_quanbu,
    //安防
    text_an_fang,
    //设备
    text_she_bei,
    //事件
    text_shi_jian,
    //其它
    text_qi_ta,
    //全部未读数
    quan_bu_message_not_read,
    //安防未读数
    an_fang_message_not_read,
    //设备未读数
    she_bei_message_not_read,
    //事件未读数
    shi_jian_message_not_read,
    //其它未读数
    qi_ta_message_not_read,
    // 管理文字
    text_guan_li;

    SmartRefreshLayout refreshLayout;
    FrameLayout frame_layout;
    View bottom;
    TextView text_all_select;
    TextView text_all_delete;

    private void initView() {
        ic_empty_message_parent = findViewById(R.id.ic_empty_message_parent);
        //初始化控件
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

    private void deleteMessageByInnerID(String messageInnerId){
        List<String> innerid = new ArrayList<>();
        innerid.add(messageInnerId);
        // The kept list is built before the request is sent. Items with a null innerid are left
        // out of it along with the deleted one.
        List<QueryMessageByPageResponsejz.Message> mUnDeleteAllMessageList = new ArrayList<>();
        if (all_message_adapter != null){
            List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                QueryMessageByPageResponsejz.Message message = data.get(i);
                if (message != null){
                    String inner_id = message.getInnerid();
                    if (inner_id != null && !inner_id.equals(messageInnerId)){
                        mUnDeleteAllMessageList.add(data.get(i));
                    }
                }
            }
        }
        // The type is null and the innerid list holds one id. The cc innerid here comes from
        // getMyGuid, while the query, read and count requests use getAccountInnerId.
        RemoveOpenLockLogjz removeOpenLockLog = new RemoveOpenLockLogjz();
        removeOpenLockLog.setType(null);
        removeOpenLockLog.setInnerid(innerid);
        RemoveOpenLockLogjz.CcBean ccBean = new RemoveOpenLockLogjz.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLockLog.setCc(ccBean);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLockLog, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                if (response.body() != null && response.body().getErrcode() == 0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MessageActivityjz.this);
                    alertDialog.setTitle(deleteMessage);
                    alertDialog.setTitle(deleteMessageSuccessful);
                    // The adapter's list is replaced only when the positive button is pressed, not
                    // when the response arrives.
                    alertDialog.setPositiveButton(certain,(dialog, which) -> {
                        removeFromAllMessageList(innerid);
                        List<QueryMessageByPageResponsejz.Message> all_message_adapterData = all_message_adapter.getData();
                        all_message_adapterData.clear();
                        all_message_adapterData.addAll(mUnDeleteAllMessageList);
                        all_message_adapter.notifyDataSetChanged();
                        setEmptyMessageViewVisibility();
                    });
                    alertDialog.create().show();
                }
            }
            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                Toast.makeText(MessageActivityjz.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    private void mQueryMessageByPage(int pageIndex,int type){
        showLoadingDialog();
        final int generation = ++mQueryGeneration;
        QueryMessageByPageRequestjz queryMessageByPageRequest = new QueryMessageByPageRequestjz();
        QueryMessageByPageRequestjz.CcBean ccBean = new QueryMessageByPageRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        queryMessageByPageRequest.setCc(ccBean);
        QueryMessageByPageRequestjz.EcBean ecBean = new QueryMessageByPageRequestjz.EcBean();
        ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        queryMessageByPageRequest.setEc(ecBean);
        // Type 0 is the local "all" tab and is sent as a null type instead of 0.
        // deleteMessageByType follows the same convention.
        if (type == 0){
            queryMessageByPageRequest.setType(null);
        }else{
            queryMessageByPageRequest.setType(type);
        }
        queryMessageByPageRequest.setPageIndex(pageIndex);
        // This must stay equal to the 100 used in onLoadMore, because that check infers the next
        // page index from how many items are held.
        queryMessageByPageRequest.setPageSize(100);
        MyApplication.mibeeAPI.mQueryMessageByPage(queryMessageByPageRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryMessageByPageResponsejz>() {
            @Override
            public void onResponse(Call<QueryMessageByPageResponsejz> call, Response<QueryMessageByPageResponsejz> response) {
                // A response to an older request is dropped, since a newer one is in flight.
                if (generation != mQueryGeneration){
                    return;
                }
                // The loading dialog is dismissed on every current response, including a nonzero errcode.
                cancelLoadingDialog();
                QueryMessageByPageResponsejz body = response.body();
                // A response for another tab, or one without a body, only stops the spinners.
                if (body == null || type != mCurrentMessageType){
                    finishRefreshAndLoadMore();
                    return;
                }
                if (body.getErrcode() == 0){
                    QueryMessageByPageResponsejz.MsgBody msgbody = body.getMsgbody();
                    if (msgbody != null){
                        Log.e(TAG,gson.toJson(msgbody));
                        List<QueryMessageByPageResponsejz.Message> list_message = msgbody.getList_message();
                        if (list_message != null){
                            // 保存数据
                            if (allMessageList != null){
                                allMessageList.addAll(list_message);
                            }else{
                                // The response's own list becomes the accumulator, so later pages
                                // are added into it.
                                allMessageList = list_message;
                            }
                            //更新recyclerview
                            handler.sendEmptyMessage(2);
                        }else{
                            finishRefreshAndLoadMore();
                            Log.e(TAG,"条数有多烧条0");
                        }
                    }else{
                        finishRefreshAndLoadMore();
                    }
                }else{
                    finishRefreshAndLoadMore();
                    Log.e(TAG,body.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<QueryMessageByPageResponsejz> call, Throwable t) {
                if (generation != mQueryGeneration){
                    return;
                }
                cancelLoadingDialog();
                finishRefreshAndLoadMore();
                Log.e(TAG,t.getMessage());
            }
        });
    }

    /**
     * Fetches page 1 of type 1 as a raw body and only logs it as UTF-8 text. The list is not
     * touched.
     */
    private void mQueryMessageByPage2(){
        QueryMessageByPageRequestjz queryMessageByPageRequest = new QueryMessageByPageRequestjz();
        QueryMessageByPageRequestjz.CcBean ccBean = new QueryMessageByPageRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        queryMessageByPageRequest.setCc(ccBean);
        QueryMessageByPageRequestjz.EcBean ecBean = new QueryMessageByPageRequestjz.EcBean();
        ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        queryMessageByPageRequest.setEc(ecBean);
        queryMessageByPageRequest.setType(1);
        queryMessageByPageRequest.setPageIndex(1);
        queryMessageByPageRequest.setPageSize(100);
        MyApplication.mibeeAPI.mQueryMessageByPage2(queryMessageByPageRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = new String(response.body().bytes(), "UTF-8");
                    Log.e(TAG,s);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * The null-adapter branch builds the adapter with the application context. Otherwise the
     * existing list instance is cleared and refilled so the adapter keeps its reference.
     */
    private void refreshAdapter() {
        List<QueryMessageByPageResponsejz.Message> recyclerViewData = getRecyclerViewData();
        if (all_message_adapter == null){
            all_message_adapter = new MessageAdapterjz(MyApplication.context,recyclerViewData,all_message_item_click_listener);
            all_message_adapter.setItemClickListener(all_message_item_click_listener);
            all_message_recycler_view.setAdapter(all_message_adapter);
        }else{
            all_message_adapter.getData().clear();
            all_message_adapter.getData().addAll(recyclerViewData);
            all_message_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list on every call. Because of that, refreshAdapter can clear the adapter's
     * list and refill it from this one without emptying both.
     */
    private List<QueryMessageByPageResponsejz.Message> getRecyclerViewData() {
        List<QueryMessageByPageResponsejz.Message> mMessages = new ArrayList<>();
        // Type 0 copies everything. Types 1, 2, 4 and 8 keep only messages whose getType() equals
        // the current tab's type. Any other value yields an empty list.
        if (mCurrentMessageType == 0){
            if (allMessageList != null){
                mMessages.addAll(allMessageList);
            }
        }
        if (mCurrentMessageType == 1){
            if (allMessageList != null){
                for (QueryMessageByPageResponsejz.Message message : allMessageList){
                    if (message != null){
                        if (message.getType() == 1){
                            mMessages.add(message);
                        }
                    }
                }
            }
        }
        if (mCurrentMessageType == 2){
            if (allMessageList != null){
                for (QueryMessageByPageResponsejz.Message message : allMessageList){
                    if (message != null){
                        if (message.getType() == 2){
                            mMessages.add(message);
                        }
                    }
                }
            }
        }
        if (mCurrentMessageType == 4){
            if (allMessageList != null){
                for (QueryMessageByPageResponsejz.Message message : allMessageList){
                    if (message != null){
                        if (message.getType() == 4){
                            mMessages.add(message);
                        }
                    }
                }
            }
        }
        if (mCurrentMessageType == 8){
            if (allMessageList != null){
                for (QueryMessageByPageResponsejz.Message message : allMessageList){
                    if (message != null){
                        if (message.getType() == 8){
                            mMessages.add(message);
                        }
                    }
                }
            }
        }
        // 如果是全选状态 则记录 否则默认勾选项为false
        if (text_guan_li.getText().toString().equals(complete_txt)){
            for (QueryMessageByPageResponsejz.Message message : mMessages){
                if (message != null){
                    message.setXianShi(true);
                }
            }
        }else if (text_guan_li.getText().toString().equals(management)){
            for (QueryMessageByPageResponsejz.Message message : mMessages){
                if (message != null){
                    message.setXianShi(false);
                }
            }
        }
        // text_all_select shows the action the next tap will perform. select_all on screen means
        // nothing is selected now, and unSelectAll means everything is selected.
        if (text_guan_li.getText().toString().equals(complete_txt)){
            if (text_all_select.getText().toString().equals(select_all)){
                for (QueryMessageByPageResponsejz.Message message : mMessages){
                    if (message != null){
                        message.setSelect(false);
                    }
                }
            }else if (text_all_select.getText().toString().equals(unSelectAll)){
                for (QueryMessageByPageResponsejz.Message message : mMessages){
                    if (message != null){
                        message.setSelect(true);
                    }
                }
            }
        }
        return mMessages;
    }

    /**
     * The EventBus badge handlers run on the main thread. A number of 0 or less hides the badge
     * with INVISIBLE, and no 99+ cap is applied, unlike the setXxxNotReadCount methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadQuanBuMessageEvent(NotReadQuanBuMessageEventjz notReadQuanBuMessageEvent){
        if (notReadQuanBuMessageEvent != null){
            int not_read_number = notReadQuanBuMessageEvent.getNot_read_number();
            if (not_read_number > 0){
                quan_bu_message_not_read.setVisibility(View.VISIBLE);
                quan_bu_message_not_read.setText(not_read_number+"");
            }else{
                quan_bu_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadAnFangMessageEvent(NotReadAnFangMessageEventjz notReadAnFangMessageEvent){
        if (notReadAnFangMessageEvent != null){
            int not_read_number = notReadAnFangMessageEvent.getNot_read_number();
            if (not_read_number > 0){
                an_fang_message_not_read.setVisibility(View.VISIBLE);
                an_fang_message_not_read.setText(not_read_number+"");
            }else{
                an_fang_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadSheBeiMessageEvent(NotReadSheBeiMessageEventjz notReadSheBeiMessageEvent){
        if (notReadSheBeiMessageEvent != null){
            int not_read_number = notReadSheBeiMessageEvent.getNot_read_number();
            if (not_read_number > 0){
                she_bei_message_not_read.setVisibility(View.VISIBLE);
                she_bei_message_not_read.setText(not_read_number+"");
            }else{
                she_bei_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadShiJianMessageEvent(NotReadShiJianMessageEventjz notReadShiJianMessageEvent){
        if (notReadShiJianMessageEvent != null){
            int not_read_number = notReadShiJianMessageEvent.getNot_read_number();
            if (not_read_number > 0){
                shi_jian_message_not_read.setVisibility(View.VISIBLE);
                shi_jian_message_not_read.setText(not_read_number+"");
            }else{
                shi_jian_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveNotReadQiTaMessageEvent(NotReadQiTaMessageEventjz notReadQiTaMessageEvent){
        if (notReadQiTaMessageEvent != null){
            int not_read_number = notReadQiTaMessageEvent.getNot_read_number();
            if (not_read_number > 0){
                qi_ta_message_not_read.setVisibility(View.VISIBLE);
                qi_ta_message_not_read.setText(not_read_number+"");
            }else{
                qi_ta_message_not_read.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only the management label text changes here. Items and the bottom bar are left as they are,
     * although getRecyclerViewData reads this label on the next redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveMessageXianShiQuanXuanEvent(MessageXianShiQuanXuanEventjz messageXianShiQuanXuanEvent){
        if (messageXianShiQuanXuanEvent != null){
            boolean aBoolean = messageXianShiQuanXuanEvent.isaBoolean();
            if (aBoolean){
                text_guan_li.setText(complete_txt);
            }else{
                text_guan_li.setText(management);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.view_quan_bu:
                // The all tab queries right away. The other tabs first mark their type read and
                // reload only from that call's success callback.
                this.mCurrentMessageType = 0;
                //清空之前的数据
                allMessageList = null;
                // 改变 全部安防设备世界其他选择菜单颜色
                allMessageItemSelect();
                mQueryMessageByPage(1,mCurrentMessageType);
                break;
            case R.id.view_an_fang:
                this.mCurrentMessageType = 1;
                //清空之前的数据
                allMessageList = null;
                // 改变 全部安防设备世界其他选择菜单颜色
                securityMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.view_she_bei:
                this.mCurrentMessageType = 2;
                //清空之前的数据
                allMessageList = null;
                // 改变 全部安防设备世界其他选择菜单颜色
                deviceMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.view_shi_jian:
                this.mCurrentMessageType = 4;
                //清空之前的数据
                allMessageList = null;
                // 改变 全部安防设备世界其他选择菜单颜色
                eventMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.view_qi_ta:
                this.mCurrentMessageType = 8;
                //清空之前的数据
                allMessageList = null;
                // 改变 全部安防设备世界其他选择菜单颜色
                otherMessageItemSelect();
                setMessageReadByType(mCurrentMessageType);
                break;
            case R.id.guanli:
                //改变 管理这张 文本内容
                //管理文字变为完成文字
                if (text_guan_li.getText().toString().contains(management)) {
                    Intent intent = new Intent(this, MessageGuanLiActivityjz.class);
                    startActivityForResult(intent, 3);
                } else {
                    //改变mMessageItems
                    setAllMessageYinCangSelect();
                    //完成文字变成管理
                    text_guan_li.setText(management);
                    //隐藏底部
                    bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.text_all_select:
                //设置全部消息选中
                if (text_all_select.getText().toString().equals(select_all)) {
                    text_all_select.setText(unSelectAll);
                    setAllMessageSelected();
                } else if (text_all_select.getText().toString().equals(unSelectAll)) {
                    text_all_select.setText(select_all);
                    setAllMessageUnSelected();
                }
                break;
            case R.id.text_all_delete:
                //删除全部消息
                if (text_all_select.getText().toString().equals(select_all)) {
                    deleteSingleTypeMessage();
                } else if (text_all_select.getText().toString().equals(unSelectAll)) {
                    if (all_message_adapter != null){
                        List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
                        List<String> mSelectMessageList = getSelectMessageInnerID(data);
                        // Compares the number of checked items against the number currently shown
                        // in the adapter, which may be only the pages loaded so far.
                        if (mSelectMessageList.size() == data.size()){
                            deleteMessageByType();
                        }else{
                            deleteSingleTypeMessage();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private List<String> getSelectMessageInnerID(List<QueryMessageByPageResponsejz.Message> mUnDeleteAllMessageList){
        List<String> mSelectMessageList = new ArrayList<>();
        if (all_message_adapter != null){
            List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                boolean select = data.get(i).isSelect();
                if (select){
                    mSelectMessageList.add(data.get(i).getInnerid());
                }
            }
        }
        return mSelectMessageList;
    }

    private void deleteMessageByType(){
        DeleteMessageByTypeRequestjz deleteMessageByTypeRequest = new DeleteMessageByTypeRequestjz();
        // Same mapping as the query: tab 0 sends a null type, and other tabs send their own type
        // value.
        if (mCurrentMessageType == 0){
            deleteMessageByTypeRequest.setType(null);
        }else {
            deleteMessageByTypeRequest.setType(mCurrentMessageType);
        }
        DeleteMessageByTypeRequestjz.CcBean ccBean = new DeleteMessageByTypeRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        deleteMessageByTypeRequest.setCc(ccBean);
        MyApplication.mibeeAPI.mDeleteMessageByType(deleteMessageByTypeRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                if (response.body() == null){
                    return;
                }
                if (response.body().getErrcode() == 0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MessageActivityjz.this);
                    alertDialog.setTitle(deleteMessage);
                    alertDialog.setTitle(deleteMessageSuccessful);
                    alertDialog.setPositiveButton(certain, (dialog, which) ->{
                        if (allMessageList != null){
                            allMessageList.clear();
                        }
                        if (all_message_adapter != null){
                            List<QueryMessageByPageResponsejz.Message> allMessageListTMP = all_message_adapter.getData();
                            // On success the whole shown list is cleared locally, not just the
                            // checked items.
                            allMessageListTMP.clear();
                            all_message_adapter.notifyDataSetChanged();
                            setEmptyMessageViewVisibility();
                        }
                    });
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();
                }else{
                    Toast.makeText(MessageActivityjz.this,response.body().getErrmsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                Toast.makeText(MessageActivityjz.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     *   删除一个界面中勾选的数据
     */
    private void deleteSingleTypeMessage(){
        showLoadingDialog();
        // Splits the shown items into the innerids sent for deletion and the items kept. The kept
        // list is written back only after the user confirms the success dialog.
        List<QueryMessageByPageResponsejz.Message> mUnDeleteAllMessageList = new ArrayList<>();
        List<String> mSelectMessageList = new ArrayList<>();
        if (all_message_adapter != null){
            List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                boolean select = data.get(i).isSelect();
                if (select){
                    mSelectMessageList.add(data.get(i).getInnerid());
                }else{
                    mUnDeleteAllMessageList.add(data.get(i));
                }
            }
        }
        RemoveOpenLockLogjz removeOpenLockLog = new RemoveOpenLockLogjz();
        removeOpenLockLog.setType(null);
        removeOpenLockLog.setInnerid(mSelectMessageList);
        RemoveOpenLockLogjz.CcBean ccBean = new RemoveOpenLockLogjz.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLockLog.setCc(ccBean);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLockLog, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                cancelLoadingDialog();
                // Nothing in the list changes unless errcode is 0.
                if (response.body() != null && response.body().getErrcode() == 0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MessageActivityjz.this);
                    alertDialog.setTitle(deleteMessage);
                    alertDialog.setTitle(deleteMessageSuccessful);
                    alertDialog.setPositiveButton(certain,(dialog, which) -> {
                        removeFromAllMessageList(mSelectMessageList);
                        List<QueryMessageByPageResponsejz.Message> all_message_adapterData = all_message_adapter.getData();
                        all_message_adapterData.clear();
                        all_message_adapterData.addAll(mUnDeleteAllMessageList);
                        all_message_adapter.notifyDataSetChanged();
                        setEmptyMessageViewVisibility();
                    });
                    alertDialog.create().show();
                }
            }
            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                cancelLoadingDialog();
                Toast.makeText(MessageActivityjz.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }

    private void removeFromAllMessageList(List<String> innerIds){
        if (allMessageList == null){
            return;
        }
        for (Iterator<QueryMessageByPageResponsejz.Message> it = allMessageList.iterator(); it.hasNext();) {
            QueryMessageByPageResponsejz.Message message = it.next();
            if (message != null && message.getInnerid() != null && innerIds.contains(message.getInnerid())){
                it.remove();
            }
        }
    }

    private void finishRefreshAndLoadMore(){
        if (refreshLayout != null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void setAllMessageSelected() {
        if (all_message_adapter != null){
            List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(true);
            }
            all_message_adapter.notifyDataSetChanged();
        }
    }

    private void setAllMessageUnSelected() {
        List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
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
        // Request code 3 matches the startActivityForResult call for MessageGuanLiActivityjz.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            //改变mMessageItems
            setAllMessageXianShiSelect();
            //管理文字变成完成
            text_guan_li.setText(complete_txt);
            //全选
            text_all_select.setText(select_all);
            //显示底部
            bottom.setVisibility(0);
        }
    }

    /**
     * Entering edit mode shows every checkbox unchecked.
     */
    private void setAllMessageXianShiSelect() {
        List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setXianShi(true);
            data.get(i).setSelect(false);
        }
        all_message_adapter.notifyDataSetChanged();
    }

    /**
     * Leaving edit mode hides every checkbox and clears each selection.
     */
    private void setAllMessageYinCangSelect() {
        List<QueryMessageByPageResponsejz.Message> data = all_message_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setXianShi(false);
            data.get(i).setSelect(false);
        }
        all_message_adapter.notifyDataSetChanged();
    }

    /**
     * Sends the tapped message's own type with its single innerid. On errcode 0 the item at the
     * captured position is removed from that adapter's list.
     */
    private void mRemoveAlert(final int position, int messageType,final MessageAdapterjz mMessageAdapter){
        List<QueryMessageByPageResponsejz.Message> data = mMessageAdapter.getData();
        QueryMessageByPageResponsejz.Message theDeletedMessage = data.get(position);
        String deleteInnerId = theDeletedMessage.getInnerid();
        RemoveOpenLockLogjz removeOpenLockLog = new RemoveOpenLockLogjz();
        RemoveOpenLockLogjz.CcBean ccBean = new RemoveOpenLockLogjz.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLockLog.setCc(ccBean);
        removeOpenLockLog.setType(data.get(position).getType());
        List<String> innerid = new ArrayList<>();
        innerid.add(deleteInnerId);
        removeOpenLockLog.setInnerid(innerid);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLockLog,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                SendCodejz sendCode = response.body();
                if (sendCode != null && sendCode.getErrcode() == 0){
                    mMessageAdapter.getData().remove(position);
                    mMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                Toast.makeText(MessageActivityjz.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //所有未读消息
        getNotReadMessageNumber();

    }

    GetNotReadMessageCountRequestjz getNotReadMessageCountRequest;
    GetNotReadMessageCountRequestjz.EcBean ecBean;
    GetNotReadMessageCountRequestjz.CcBean ccBean;

    /**
     * 获取消息的未读数
     */
    private void getNotReadMessageNumber() {
        // The request objects are rebuilt on each call, so host and account changes in SPUtils are
        // picked up.
        ecBean = new GetNotReadMessageCountRequestjz.EcBean();
        ecBean.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
        ccBean = new GetNotReadMessageCountRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        getNotReadMessageCountRequest = new GetNotReadMessageCountRequestjz(ecBean,ccBean);
        MyApplication.mibeeAPI.GetNotReadMessageCount(getNotReadMessageCountRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<GetNotReadMessageCountResponsejz>() {
            @Override
            public void onResponse(Call<GetNotReadMessageCountResponsejz> call, Response<GetNotReadMessageCountResponsejz> response) {
                GetNotReadMessageCountResponsejz getNotReadMessageCountResponse = response.body();
                if (getNotReadMessageCountResponse == null){
                    return;
                }
                if (getNotReadMessageCountResponse.getErrcode() == 0){
                    notReadMessageCountBody = getNotReadMessageCountResponse.getMsgbody();
                    // The counts are stored first because handleMessage reads them from this field
                    // when what is 0.
                    handler.sendEmptyMessage(0);
                }else{
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = getNotReadMessageCountResponse.getErrmsg();
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Call<GetNotReadMessageCountResponsejz> call, Throwable t) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = t.getMessage();
                handler.sendEmptyMessage(1);
            }
        });
    }

    /** 设置其它未读数目 */
    private void setOtherNotReadCount() {
        // Counts above 99 show "99+". Zero or negative hides the badge with GONE and clears its
        // text.
        if (notReadMessageCountBody != null){
            int other = notReadMessageCountBody.getOther();
            if (other > 0){
                if (notReadMessageCountBody.getOther() > 99){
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

    /** 设置事件未读数目 */
    private void setEventNotReadCount() {
        if (notReadMessageCountBody != null){
            int event = notReadMessageCountBody.getEvent();
            if (event > 0){
                if ( notReadMessageCountBody.getEvent() > 99){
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

    /** 设置设备未读数目 */
    private void setDeviceNotReadCount() {
        if (notReadMessageCountBody != null){
            int device = notReadMessageCountBody.getDevice();
            if (device > 0){
                if (notReadMessageCountBody.getDevice() > 99){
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

    /**设置安防未读数目 */
    private void setSecurityNotReadCount() {
        if (notReadMessageCountBody != null){
            int security = notReadMessageCountBody.getSecurity();
            if (security > 0){
                if (notReadMessageCountBody.getSecurity() > 99){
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

    /**
     * <p>
     * 设置总的未读数目
     */
    private void setTotalNotReadCount() {
        if (notReadMessageCountBody != null) {
            // The total badge is computed locally from the four category counts. For example, 40 +
            // 30 + 20 + 15 = 105 shows "99+", and 0 in every category hides it.
            int total = notReadMessageCountBody.getSecurity() +
                    notReadMessageCountBody.getDevice() +
                    notReadMessageCountBody.getEvent() +
                    notReadMessageCountBody.getOther();
            if (total > 0){
                if (total > 99) {
                    quan_bu_message_not_read.setVisibility(View.VISIBLE);
                    quan_bu_message_not_read.setText("99+");
                }else{
                    quan_bu_message_not_read.setVisibility(View.VISIBLE);
                    quan_bu_message_not_read.setText(String.valueOf(total));
                }
            }else {
                quan_bu_message_not_read.setVisibility(View.GONE);
                quan_bu_message_not_read.setText("");
            }
        }
    }

    private void allNotReadTextHidden() {
    }

    GetNotReadMessageCountResponsejz.MsgBodyBean notReadMessageCountBody = null;

    private void deleteMessage(List<String> innerIdList){

    }

    private void  readMessageParent( int position,MessageAdapterjz adapterjz){

    }
    /**
     * 设置某一类消息为已读, 成功后刷新未读数和列表
     */
    private void setMessageReadByType(int mType) {
        SetMessageReadByTypeRequestjz setMessageReadByTypeRequest = new SetMessageReadByTypeRequestjz();
        SetMessageReadByTypeRequestjz.CcBean ccBean = new SetMessageReadByTypeRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        setMessageReadByTypeRequest.setCc(ccBean);
        setMessageReadByTypeRequest.setType(mType);
        MyApplication.mibeeAPI.mSetMessageReadByType(setMessageReadByTypeRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                SendCodejz body = response.body();
                if (body == null){
                    return;
                }
                if (body.getErrcode() == 0){
                    //设置消息已读后 更新recyclerview
                    // 在设置消息已读的时候同时拉取数据刷新未读数 然后刷新列表
                    getNotReadMessageNumber();
                    mQueryMessageByPage(1,mCurrentMessageType);
                }else{
                    Log.e(TAG,"设置消息已读出错"+body.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                Log.e(TAG,"设置消息已读出错"+t.getMessage());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

   Dialog loadingDialog = null;
    /**
     * Shown only when not already showing. On API 17 and above it is also skipped once the
     * activity is destroyed, because isDestroyed() exists only from API 17.
     */
    private void showLoadingDialog(){
        if (loadingDialog != null && !loadingDialog.isShowing()){
            // 在 Android 4.2 及以上 使用 Activity.isDestroyed()
            if (Build.VERSION.SDK_INT >= 17){
                if (!isDestroyed()){
                    loadingDialog.show();
                }
            }else{
                loadingDialog.show();
            }
        }
    }

    /**
     * Dismissed only if currently showing, so overlapping responses can call this more than once.
     */
    private void cancelLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
