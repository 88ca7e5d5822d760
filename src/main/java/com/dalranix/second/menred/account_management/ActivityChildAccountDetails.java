/*
 * Shows one child account's details passed in by the previous screen, lets the user switch its
 * level between debug and normal and toggle three sharing switches, and saves the result to the
 * server. initData reads the Serializable body from the intent and parses its permission JSON into
 * permissionBean, and the set* methods then draw the header fields and switches from that state.
 * Each switch keeps its on/off state in its view tag ("open" or "close"), and
 * setSharesFromSwitches copies those tags back into the bean just before it goes to the permission
 * area screen or is saved. The static changed flag records any edit so that back can ask before
 * discarding it.
 */
package com.dalranix.second.menred.account_management;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.PermissionBean;
import com.dalranix.second.menred.entity.request.UpdateChildAccountPermissonRequest;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChildAccountDetails extends BaseActiivty implements View.OnClickListener{
    TextView level_description, phone, nickName, save;;

    View go_to_permission_area, relativeLayout_back;
    /**
     * The click handlers and setSharesFromSwitches read the tag of each of these three switches,
     * not its image, so every place that changes an image also sets the matching tag.
     */
    ImageView rightSwitch, //场景权限开关
               share_timing_switch,//定时任务分享开关
               share_link_switch;//联动分享开关
    /**
     * Copied from the intent's body in initData; permission holds the JSON text that
     * getPermissionBean parses.
     */
    private String childaccountinnerid, headurl, username, nickname, mobile, permission;
    /**
     * Account level from the body: 0 is shown as the main account, 2 as debug and 3 as normal, and
     * any other value falls back to the main account text.
     */
    int level;
    private ImageView image_head;
    /**
     * Starts as an empty bean so the switch setters and save have an object even when the body
     * carries no permission JSON; getPermissionBean replaces it when there is some, and
     * onActivityResult replaces it with the bean the permission area screen returns.
     */
    private PermissionBean permissionBean = new PermissionBean();
    private String TAG = ActivityChildAccountDetails.class.getSimpleName();
    public String mainAccountText, debugAccount, normalAccount, hint, makeSureAbandonModification, certain, cancel,
            modifyChildPermissionError, modifyChildPermissionSuccessful;
    /**
     * Kept after initData so the level buttons can write the new level into it and save can read
     * it back.
     */
    private QueryHostBindListResponse.Body body;
    private View tiao_shi_parent, pu_tong_parent;
    /**
     * Static, so one flag is shared by every instance of this screen; onCreate resets it to false,
     * and each edit sets it to true.
     */
    public static boolean changed;
    private ImageView image_pu_tong, image_tiao_shi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_account_details);
        // initView must run first because every later step writes into the views it looks up, and
        // initData must run before the set* calls, which read the fields and bean it fills.
        initView();
        initListener();
        // Reset here because the flag is static and may still be true from an earlier visit to
        // this screen.
        setChanged(false);
        initData();
        setHeadImage();
        setNickName();
        setPhoneNumber();
        setLevelText();
        setDebugAndNormalAccountImage();
        setShareSceneStateImage();
        setShareScheduleStateImage();

        // setAllUnselected changes only the images, not the tags; the calls after it redraw all
        // three switches from the bean, so for bean values 0 and 1 the images end up matching the
        // tags again.
        setAllUnselected();

        setShareLinkStateImage();

        setShareSceneStateImage();
        setShareScheduleStateImage();
        setShareLinkStateImage();
    }

    private void setAllUnselected() {
        rightSwitch.setImageResource(R.mipmap.ic_blue_close);
        share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
        share_link_switch.setImageResource(R.mipmap.ic_blue_close);
    }

    /**
     * 设置 分享场景 开关 状态
     */
    private void setShareSceneStateImage() {
        // Only values 0 and 1 change the switch; any other value leaves both its image and its tag
        // as they were, and the click handlers later read that tag.
        if(permissionBean!=null){
            int sharescene = permissionBean.getSharescene();
            switch (sharescene){
                case 0:
                    rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                    rightSwitch.setTag("close");
                    break;
                case 1:
                    rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                    rightSwitch.setTag("open");
                    break;
            }

        }
    }

    /**
     * 设置 分享定时任务 开关 状态
     */
    private void setShareScheduleStateImage() {
        if(permissionBean!=null){
            // Same 0/1 mapping as the scene switch, applied to the scheduled task sharing switch.
            int shareschedule = permissionBean.getShareschedule();
            switch (shareschedule){
                case 0:
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
                    share_timing_switch.setTag("close");
                    break;
                case 1:
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_open);
                    share_timing_switch.setTag("open");
                    break;
            }

        }
    }

    /**
     * 设置 分享联动 开关 状态
     */
    private void setShareLinkStateImage() {
        if(permissionBean!=null){
            int sharelinkage = permissionBean.getSharelinkage();

            switch (sharelinkage){
                case 0:
                    share_link_switch.setImageResource(R.mipmap.ic_blue_close);
                    share_link_switch.setTag("close");
                    break;
                case 1:
                    share_link_switch.setImageResource(R.mipmap.ic_blue_open);
                    share_link_switch.setTag("open");
                    break;
            }

        }
    }

    /**
     * 根据基本信息 设置 调试 普通 账户 图片 状态
     */
    private void setDebugAndNormalAccountImage() {

        // Level 0, and any level other than 2 or 3, leaves both radio images as the layout defines
        // them; only 2 and 3 mark one option selected and the other unselected.
        switch (level)
        {
            case 0://主账户不展示
                break;
            case 2://调试
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                break;
            case 3:
                //普通
                image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                break;
        }

    }

    /**
     * 根据基本信息 设置 账户 名称 状态
     */
    private void setLevelText() {
        switch (level)
        {
            case 0:level_description.setText(mainAccountText);break;
            case 2:level_description.setText(debugAccount);break;//调试
            case 3:level_description.setText(normalAccount);break;//普通
            default:level_description.setText(mainAccountText);break;//其他
        }
    }

    /**
     * 设置手机号码
     */
    private void setPhoneNumber() {
        // A null mobile shows an empty field rather than the text null.
        if(mobile!=null)
        {
            phone.setText(mobile);
        }else
        {
            phone.setText("");//默认电话号码
        }
    }

    /**
     * 设置nickName
     */
    private void setNickName() {
        // Falls back from nickname to username to empty text, so an account without a nickname is
        // labelled by its username.
        if(nickname!=null)
        {
            nickName.setText(nickname);
        }else if(username!=null)
        {
            nickName.setText(username);
        }else {
            nickName.setText("");
        }
    }

    /**
     * 设置头像
     */
    private void setHeadImage() {
        // With no head URL nothing is loaded and the image keeps whatever the layout gives it.
        if(headurl!=null)
        {

            String headImageUrl;

            // Crops the picture to a circle and shows the app logo if loading fails.
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            requestOptions.error(R.mipmap.ic_logo);

            // Both country branches take the cloud's resource path (the cloud setting).
            String countryName = SPUtils.getCountryName(MyApplication.context);
            if (countryName.equals("中国"))
                headImageUrl = Constants.BASE_URL + "resource/" + headurl;
            else
                headImageUrl = Constants.BASE_URL + "resource/" + headurl;

            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this)
                    .load(headImageUrl)
                        .apply(requestOptions)
                        .into(image_head);
        }
    }

    /**
     * 从上一个界面获取所有的数据
     */
    private void initData() {
        // The previous screen must put a QueryHostBindListResponse.Body under this key; body must
        // not be null here, since the getters below are called on it directly.
        body = (QueryHostBindListResponse.Body) getIntent().getSerializableExtra("QueryHostBindResponse");
        headurl = body.getHeadimgurl();
        username = body.getUsername();
        nickname = body.getNickname();
        mobile = body.getMobile();
        childaccountinnerid = body.getInnerid();
        permission = body.getPermission();
        level = body.getLevel();
        // The strings are fetched once here so the back dialog and the network callback can use
        // them later.
        mainAccountText = this.getResources().getString(R.string.mainAccount);
        debugAccount = this.getResources().getString(R.string.debugAccount2);
        normalAccount = this.getString(R.string.normalAccount);
        hint = this.getString(R.string.hint);
        makeSureAbandonModification = this.getString(R.string.areYouSureYouWantToAbandonThisModification);
        certain = this.getString(R.string.confirm);
        cancel = this.getString(R.string.cancel);
        modifyChildPermissionError = this.getString(R.string.modifyChildPermissionError);
        modifyChildPermissionSuccessful = this.getString(R.string.modifyChildPermissionSuccessful);
        // Runs last so the bean is parsed from the permission field set just above.
        getPermissionBean();

    }

    /**
     * 获取设备权限范围
     */
    private void getPermissionBean() {
        // Null or empty permission text keeps the empty default bean; otherwise the JSON is parsed
        // with Gson into a new PermissionBean that replaces it whole.
        if(permission!=null&&permission.length()>0){
            permissionBean = gson.fromJson(permission,PermissionBean.class);
        }

    }

    /**
     * 设置监听
     */
    private void initListener() {
        // All eight views share this activity as listener, and onClick tells them apart by view
        // id.
        go_to_permission_area.setOnClickListener(this);
        rightSwitch.setOnClickListener(this);
        share_timing_switch.setOnClickListener(this);
        share_link_switch.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        save.setOnClickListener(this);
        tiao_shi_parent.setOnClickListener(this);
        pu_tong_parent.setOnClickListener(this);

    }

    /**
     * 找到所有控件
     */
    private void initView() {
        level_description = (TextView) findViewById(R.id.level_description);
        phone = (TextView) findViewById(R.id.phone);
        nickName = (TextView) findViewById(R.id.nickName);
        go_to_permission_area = findViewById(R.id.go_to_permission_area);
        rightSwitch = (ImageView) findViewById(R.id.rightSwitch);

        share_timing_switch = (ImageView) findViewById(R.id.share_timing_switch);

        share_link_switch = (ImageView) findViewById(R.id.share_link_switch);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_head = (ImageView) findViewById(R.id.image_head);
        save = (TextView) findViewById(R.id.save);

        image_pu_tong = (ImageView) findViewById(R.id.image_pu_tong);
        image_tiao_shi = (ImageView) findViewById(R.id.image_tiao_shi);
        tiao_shi_parent = findViewById(R.id.tiao_shi_parent);
        pu_tong_parent = findViewById(R.id.pu_tong_parent);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Choosing normal or debug updates both radio images and writes level 3 or 2 into
            // body, which save later reads for the request.
            case R.id.pu_tong_parent:
                setChanged(true);
                image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                if(body!=null)
                {
                    body.setLevel(3);//普通账户
                }

                break;
            case R.id.tiao_shi_parent:
                setChanged(true);
                image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                if(body!=null)
                {
                    body.setLevel(2);//调试账户
                }
                break;
            case R.id.go_to_permission_area:
                // The three share switch states are copied into the bean before it is passed on, so
                // the permission area screen receives the current flags and hands them back in its
                // result. Request code 1 must match the case in onActivityResult.
                Intent intent = new Intent(this,ActivityDevicePermissionArea.class);
                setSharesFromSwitches();
                intent.putExtra("PermissionBean",permissionBean);
                startActivityForResult(intent, 1);
                break;
            case R.id.rightSwitch://权限设置 开关
                setChanged(true);
                // Toggles by the tag: "open" becomes "close" and anything else becomes "open",
                // with the image kept in step.
                if(rightSwitch.getTag().toString().equals("open"))
                {
                    rightSwitch.setTag("close");
                    rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                }else {
                    rightSwitch.setTag("open");
                    rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                }
                break;

            case R.id.share_timing_switch://分享定时任务 开关
                setChanged(true);
                if(share_timing_switch.getTag().toString().equals("open"))
                {
                    share_timing_switch.setTag("close");
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
                }else {
                    share_timing_switch.setTag("open");
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_open);
                }
                break;

            case R.id.share_link_switch://分享联动 开关
                setChanged(true);
                if(share_link_switch.getTag().toString().equals("open"))
                {
                    share_link_switch.setTag("close");
                    share_link_switch.setImageResource(R.mipmap.ic_blue_close);
                }else {
                    share_link_switch.setTag("open");
                    share_link_switch.setImageResource(R.mipmap.ic_blue_open);
                }
                break;

            case R.id.relativeLayout_back:
                // Without edits back closes at once; with edits a dialog asks first, and only its
                // positive button finishes, while cancel just closes the dialog.
                if(isChanged()){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityChildAccountDetails.this);
                    dialog.setTitle(hint);
                    dialog.setMessage(makeSureAbandonModification);
                    dialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
                else
                    finish();
                break;
            case R.id.save:
                // The request names the child account by its inner id and the host by the guid
                // stored in preferences.
                String currentHostGuid = SPUtils.getHostGuid(MyApplication.context);
                UpdateChildAccountPermissonRequest.CcBean ccBean = new UpdateChildAccountPermissonRequest.CcBean(childaccountinnerid);
                UpdateChildAccountPermissonRequest.EcBean ecBean = new UpdateChildAccountPermissonRequest.EcBean(currentHostGuid);
                // Must run before the request is built, so the bean sent carries the switches as
                // they now look, even if the permission area screen was never opened.
                setSharesFromSwitches();

                // The permission is sent as the text returned by the bean's toString.
                UpdateChildAccountPermissonRequest updateChildAccountPermissonRequest = new UpdateChildAccountPermissonRequest(ccBean,ecBean,1,permissionBean.toString());
                // Sends the level chosen by the radio buttons, which write it into body.
                if(body!=null)
                {
                    updateChildAccountPermissonRequest.setLevel(body.getLevel());
                }

                // The call is enqueued, so the callback runs later on completion; the user token
                // from preferences is sent with it.
                MyApplication.mibeeAPI.UpdateChildAccountPermission(updateChildAccountPermissonRequest, SPUtils.getToken(MyApplication.context))
                        .enqueue(new Callback<SendCode>() {
                            @Override
                            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                                // A missing response body shows the generic error, errcode 0 shows
                                // success and closes the screen, and any other code shows the
                                // server's errmsg and leaves the screen open.
                                if(response.body()==null){
                                    ToastUtils.showShort(modifyChildPermissionError);
                                }else if(response.body().getErrcode()==0){
                                    ToastUtils.showShort(modifyChildPermissionSuccessful);
                                    finish();
                                }else {
                                    ToastUtils.showShort(response.body().getErrmsg());
                                }
                            }
                            @Override
                            public void onFailure(Call<SendCode> call, Throwable t) {
                                // Network or parsing failures show the generic error and leave the
                                // screen open.
                                ToastUtils.showShort(modifyChildPermissionError);
                            }
                        });

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the permission area screen, is handled.
        switch (requestCode) {

            case 1://设备权限 界面返回
                // A back press there returns no OK result, so the current bean and switches stay
                // unchanged.
                if(resultCode== Activity.RESULT_OK)
                {
                    setChanged(true);
                    // The returned bean replaces the local one whole, including the area list set
                    // by that screen, and the switches below are redrawn from its three share
                    // flags.
                    permissionBean = (PermissionBean) data.getSerializableExtra("PermissionBean");

                    int sharescene = permissionBean.getSharescene();
                    switch (sharescene){
                        case 0:
                            rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                            rightSwitch.setTag("close");
                            break;
                        case 1:
                            rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                            rightSwitch.setTag("open");
                            break;

                    }

                    int shareschedule = permissionBean.getShareschedule();
                    switch (shareschedule){
                        case 0:
                            share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
                            share_timing_switch.setTag("close");
                            break;
                        case 1:
                            share_timing_switch.setImageResource(R.mipmap.ic_blue_open);
                            share_timing_switch.setTag("open");
                            break;

                    }


                    int sharelinkage = permissionBean.getSharelinkage();
                    switch (sharelinkage){
                        case 0:
                            share_link_switch.setImageResource(R.mipmap.ic_blue_close);
                            share_link_switch.setTag("close");
                            break;
                        case 1:
                            share_link_switch.setImageResource(R.mipmap.ic_blue_open);
                            share_link_switch.setTag("open");
                            break;

                    }

                    // Logs the new bean's text at error level.
                    Log.e("设备权限范围",permissionBean.toString());
                }


            default:
        }
    }

    /** Turns each share switch's tag into its 0/1 flag on permissionBean. */
    private void setSharesFromSwitches() {
        // Any tag other than "open" is stored as 0: tags open, close and open give sharescene 1,
        // shareschedule 0 and sharelinkage 1.
        if(rightSwitch.getTag().toString().equals("open"))
        {
            permissionBean.setSharescene(1);
        }else {
            permissionBean.setSharescene(0);
        }
        if(share_timing_switch.getTag().toString().equals("open"))
        {
            permissionBean.setShareschedule(1);
        }else {
            permissionBean.setShareschedule(0);
        }
        if(share_link_switch.getTag().toString().equals("open"))
        {
            permissionBean.setSharelinkage(1);
        }else {
            permissionBean.setSharelinkage(0);
        }
    }

    /**
     * Static accessors for the changed flag shared by all instances.
     */
    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        ActivityChildAccountDetails.changed = changed;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
