/*
 * Shows one child account's avatar, name, phone and level, lets the user change its level and
 * three share switches, and sends the result to the server. onCreate reads the account record from
 * the launching Intent, parses its permission JSON into a PermissionBeanjz and draws the switches
 * from that bean. After that, each switch's state lives in its view tag ("open" or "close"), and
 * the bean is rebuilt from those tags before it goes to the permission-area screen or into the
 * save request. A static changed flag is raised by every edit and decides whether going back asks
 * for confirmation.
 */
package com.mitanex.wy.account_managementjz;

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
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.PermissionBeanjz;
import com.mitanex.wy.entityjz.request.UpdateChildAccountPermissonRequestjz;
import com.mitanex.wy.entityjz.response.QueryHostBindListResponsejz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChildAccountDetailsjz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Static, so one flag is shared by every instance of this screen and outlives any one of them;
     * onCreate resets it to false for that reason.
     */
    public static boolean changed = false;
    /**
     * Account record passed in by the caller; the save request takes its level from here, so the
     * level rows write their choice into it.
     */
    private QueryHostBindListResponsejz.Body body;
    private String mobile;
    View go_to_permission_area;
    ImageView rightSwitch;
    ImageView share_timing_switch;
    ImageView share_link_switch;
    View relativeLayout_back;
    private ImageView image_head;
    TextView save;
    private ImageView image_pu_tong, image_tiao_shi;
    private View pu_tong_parent, tiao_shi_parent;
    private String username, nickname, headurl, childaccountinnerid, permission;
    TextView nickName, phone;//手机号，昵称
    /**
     * Starts as an empty bean and is replaced only when the record carries a non-empty permission
     * string, or when the permission-area screen returns one.
     */
    private PermissionBeanjz permissionBean = new PermissionBeanjz();
    private String TAG = "ActivityChildAccountDetails";
    TextView level_description;
    /**
     * Level copied once from the record in initData and used only to draw the initial labels and
     * radio images; later level clicks change body, not this field.
     */
    int level;
    public String mainAccountText, hint, makeSureAbandonModification, certain, cancel, modifyChildPermissionError, modifyChildPermissionSuccessful, debugAccount,normalAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener and every set* call, because those dereference the
        // view fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_account_details);
        initView();
        initListener();
        // Clears any true value left in the static flag by an earlier instance, so a fresh screen
        // does not prompt on back.
        setChanged(false);

        // Fills the account fields, the cached strings and permissionBean; all the drawing calls
        // below read them, so this must come first.
        initData();
        //设置头像
        setHeadImage();

        setNickName();

        setPhoneNumber();

        setLevelText();

        setDebugAndNormalAccountImage();
        setShareSceneStateImage();
        setShareScheduleStateImage();
        // Resets the three switch images to closed without touching their tags; the three calls
        // after it redraw the images from the bean, so the images and tags agree again.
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
     * Maps the bean's value to the switch image and tag: 1 means open and 0 means closed, and any
     * other value leaves both unchanged.
     */
    private void setShareSceneStateImage() {
        if (permissionBean != null) {
            switch (permissionBean.getSharescene()) {
                case 1:
                    rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                    rightSwitch.setTag("open");
                    break;
                case 0:
                    rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                    rightSwitch.setTag("close");
                    break;
            }
        }
    }

    private void setShareScheduleStateImage() {
        if (permissionBean != null) {
            switch (permissionBean.getShareschedule()) {
                case 1:
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_open);
                    share_timing_switch.setTag("open");
                    break;
                case 0:
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
                    share_timing_switch.setTag("close");
                    break;
            }
        }
    }

    private void setShareLinkStateImage() {
        if (permissionBean != null) {
            switch (permissionBean.getSharelinkage()) {
                case 1:
                    share_link_switch.setImageResource(R.mipmap.ic_blue_open);
                    share_link_switch.setTag("open");
                    break;
                case 0:
                    share_link_switch.setImageResource(R.mipmap.ic_blue_close);
                    share_link_switch.setTag("close");
                    break;
            }
        }
    }

    /**
     * Marks one of the two level rows as selected: 2 selects the debug row and 3 the normal row;
     * any other level leaves both images as the layout set them.
     */
    private void setDebugAndNormalAccountImage() {
        switch (level) {
            case 2:
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                break;
            case 3:
                image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                break;
        }
    }

    /**
     * Level 0 and any unlisted value both show the main-account text; for example, level 5 falls
     * to default and shows mainAccountText.
     */
    private void setLevelText() {
        switch (level) {
            case 0:
                level_description.setText(mainAccountText);
                break;
            case 2:
                level_description.setText(debugAccount);
                break;
            case 3:
                level_description.setText(normalAccount);
                break;
            default:
                level_description.setText(mainAccountText);
                break;
        }
    }

    private void setPhoneNumber() {
        if (mobile != null) {
            phone.setText(mobile);
        } else {
            phone.setText("");
        }
    }

    /**
     * Prefers the nickname, falls back to the username, and shows an empty string when both are
     * null.
     */
    private void setNickName() {
        if (nickname != null) {
            nickName.setText(nickname);
        } else {
            if (username != null) {
                nickName.setText(username);
            } else {
                nickName.setText("");
            }
        }
    }

    /**
     * 设置头像
     */
    private void setHeadImage() {
        // With no head URL nothing is loaded and the layout's own image stays.
        if (headurl != null) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            requestOptions.error(R.mipmap.ic_logo);
            // Picks one of two resource hosts by comparing the stored country name with a fixed
            // value; the avatar path from the record is appended to it.
            String baseUrl = !SPUtils.getCountryName(MyApplication.context).equals("中国") ? "http://mi.sg.vendor.example:8000/resource/" : "http://mi.vendor.example:8000/resource/";
            // Glide crops the image to a circle and shows the app logo if the load fails.
            Glide.with(this).load(baseUrl + headurl).apply(requestOptions).into(image_head);
        }
    }

    private void initData() {
         // Reads the Serializable record the launching screen put under "QueryHostBindResponse";
         // every line below reads from it.
         body = (QueryHostBindListResponsejz.Body) getIntent().getSerializableExtra("QueryHostBindResponse");
        headurl = body.getHeadimgurl();
        username = body.getUsername();
        nickname = body.getNickname();
        mobile = body.getMobile();
        childaccountinnerid = body.getInnerid();
        permission = body.getPermission();
        level=body.getLevel();
        // Strings are cached into fields here so dialogs and network callbacks can use them later
        // without looking them up again.
        mainAccountText=getResources().getString(R.string.mainAccount);
        debugAccount=getResources().getString(R.string.debugAccount2);
        normalAccount = getString(R.string.normalAccount);
        hint = getString(R.string.hint);makeSureAbandonModification = getString(R.string.areYouSureYouWantToAbandonThisModification);
        certain = getString(R.string.confirm);cancel = getString(R.string.cancel);
        modifyChildPermissionError = getString(R.string.modifyChildPermissionError);
        modifyChildPermissionSuccessful = getString(R.string.modifyChildPermissionSuccessful);
        getPermissionBean();
    }

    private void getPermissionBean() {
        // A null or empty permission string keeps the default empty bean; otherwise gson builds a
        // new bean from the JSON text.
        if (permission != null && permission.length() > 0) {
            permissionBean = gson.fromJson(permission, PermissionBeanjz.class);
        }
    }

    private void initListener() {
        go_to_permission_area.setOnClickListener(this);
        rightSwitch.setOnClickListener(this);
        share_timing_switch.setOnClickListener(this);
        share_link_switch.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        save.setOnClickListener(this);
        tiao_shi_parent.setOnClickListener(this);
        pu_tong_parent.setOnClickListener(this);
    }

    private void initView() {
        level_description=findViewById(R.id.level_description);
        phone = findViewById(R.id.phone);
        nickName = findViewById(R.id.nickName);
        go_to_permission_area = findViewById(R.id.go_to_permission_area);
        rightSwitch = findViewById(R.id.rightSwitch);
        share_timing_switch = findViewById(R.id.share_timing_switch);
        share_link_switch = findViewById(R.id.share_link_switch);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_head = findViewById(R.id.image_head);
        save = findViewById(R.id.save);
        image_pu_tong = findViewById(R.id.image_pu_tong);
        image_tiao_shi = findViewById(R.id.image_tiao_shi);
        tiao_shi_parent = findViewById(R.id.tiao_shi_parent);
        pu_tong_parent = findViewById(R.id.pu_tong_parent);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initListener is handled here by its id.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // With unsaved edits, a confirm dialog is shown: the positive button closes the
                // screen and the negative one only dismisses the dialog.
                if (isChanged()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(hint);
                    builder.setMessage(makeSureAbandonModification);
                    builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog b = builder.create();
                    b.show();
                } else {
                    finish();
                }
                break;
            case R.id.rightSwitch:
                // Each switch click marks the screen as edited and flips the tag together with its
                // image, so the tag always reflects what is shown.
                setChanged(true);
                if (rightSwitch.getTag().toString().equals("open")) {
                    rightSwitch.setTag("close");
                    rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    rightSwitch.setTag("open");
                    rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                }
                break;
            case R.id.share_timing_switch:
                setChanged(true);

                if (share_timing_switch.getTag().toString().equals("open")) {
                    share_timing_switch.setTag("close");
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    share_timing_switch.setTag("open");
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_open);
                }
                break;
            case R.id.share_link_switch:
                setChanged(true);
                if (share_link_switch.getTag().toString().equals("open")) {
                    share_link_switch.setTag("close");
                    share_link_switch.setImageResource(R.mipmap.ic_blue_close);
                } else {
                    share_link_switch.setTag("open");
                    share_link_switch.setImageResource(R.mipmap.ic_blue_open);
                }
                break;
            // All three switches are copied into the bean before it is handed over.
            case R.id.go_to_permission_area:
                Intent intent = new Intent(this, ActivityDevicePermissionAreajz.class);
                if (rightSwitch.getTag().toString().equals("open")) {
                    permissionBean.setSharescene(1);
                } else {
                    permissionBean.setSharescene(0);
                }
                permissionBean.setShareschedule(share_timing_switch.getTag().toString().equals("open") ? 1 : 0);
                permissionBean.setSharelinkage(share_link_switch.getTag().toString().equals("open") ? 1 : 0);
                intent.putExtra("PermissionBean", permissionBean);
                // Request code 1 is what onActivityResult checks to take back the edited bean.
                startActivityForResult(intent, 1);
                break;
            case R.id.save:
                // The request pairs the child's inner id with the stored host GUID, together with
                // a fixed value of 1 and the bean's string form.
                String hostGuid = SPUtils.getHostGuid(MyApplication.context);
                UpdateChildAccountPermissonRequestjz.CcBean ccBean = new UpdateChildAccountPermissonRequestjz.CcBean(childaccountinnerid);
                UpdateChildAccountPermissonRequestjz.EcBean ecBean = new UpdateChildAccountPermissonRequestjz.EcBean(hostGuid);

                // The bean is refreshed from the three tags here too, so switch clicks made after
                // returning from the permission-area screen are still saved.
                if (rightSwitch.getTag().toString().equals("open")) {
                    permissionBean.setSharescene(1);
                } else {
                    permissionBean.setSharescene(0);
                }
                //共享时间表
                if (share_timing_switch.getTag().toString().equals("open")) {
                    permissionBean.setShareschedule(1);
                } else {
                    permissionBean.setShareschedule(0);
                }
                //共享联动
                if (share_link_switch.getTag().toString().equals("open")) {
                    permissionBean.setSharelinkage(1);
                } else {
                    permissionBean.setSharelinkage(0);
                }
                UpdateChildAccountPermissonRequestjz updateChildAccountPermissonRequest = new UpdateChildAccountPermissonRequestjz(ccBean,
                        ecBean, 1, permissionBean.toString());

                // Sends the level the user picked, since the level rows write their choice into
                // body; without a record the request keeps its own default.
                if (body != null) {
                    updateChildAccountPermissonRequest.setLevel(body.getLevel());
                }
                // Retrofit runs the call in the background and delivers the callback on Android's
                // main thread, so the toasts and finish() run there.
                MyApplication.mibeeAPI.UpdateChildAccountPermission(updateChildAccountPermissonRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        // An empty response body is shown as the generic error; an errcode of 0
                        // means success and closes the screen, and any other code shows the
                        // server's errmsg.
                        if (response.body() == null) {
                            ToastUtils.showShort(modifyChildPermissionError);
                            return;
                        }
                        if (response.body().getErrcode()==0){
                            ToastUtils.showShort(modifyChildPermissionSuccessful);
                            finish();
                        }else {
                            ToastUtils.showShort(response.body().getErrmsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        // Network or parse failures show the same generic error and keep the
                        // screen open with its edits.
                        ToastUtils.showShort(modifyChildPermissionError);
                    }
                });
                break;
            // Level 3 is the normal account and level 2, below, is debug, matching the values
            // drawn by setDebugAndNormalAccountImage.
            case R.id.pu_tong_parent:
                setChanged(true);
                image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                if (body != null) {
                    body.setLevel(3);
                }
                break;
            case R.id.tiao_shi_parent:
                setChanged(true);
                image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                if (body != null) {
                    body.setLevel(2);
                }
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
        // Only a result from the permission-area screen (request code 1) that ended with RESULT_OK
        // is applied; a cancel leaves the current bean and switches as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setChanged(true);
            //权限信息
            permissionBean = (PermissionBeanjz) data.getSerializableExtra("PermissionBean");
            switch (permissionBean.getSharescene()) {
                case 1:
                    rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                    rightSwitch.setTag("open");
                    break;
                case 0:
                    rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                    rightSwitch.setTag("close");
                    break;
            }
            switch (permissionBean.getShareschedule()) {
                case 1:
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_open);
                    share_timing_switch.setTag("open");
                    break;
                case 0:
                    share_timing_switch.setImageResource(R.mipmap.ic_blue_close);
                    share_timing_switch.setTag("close");
                    break;
            }
            switch (permissionBean.getSharelinkage()) {
                case 1:
                    share_link_switch.setImageResource(R.mipmap.ic_blue_open);
                    share_link_switch.setTag("open");
                    break;
                case 0:
                    share_link_switch.setImageResource(R.mipmap.ic_blue_close);
                    share_link_switch.setTag("close");
                    break;
            }
            Log.e("设备权限范围", permissionBean.toString());
        }
    }

    public static boolean isChanged() {
        return changed;
    }

    /**
     * Writes the shared static field, so it affects any instance of this screen that reads
     * isChanged().
     */
    public static void setChanged(boolean changed) {
        ActivityChildAccountDetailsjz.changed = changed;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so the resources and strings
        // loaded later in initData come through the wrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
