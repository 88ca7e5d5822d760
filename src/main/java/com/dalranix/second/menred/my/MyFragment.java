/*
 * Builds the account ("my") tab: it inflates the menu, shows the signed-in user's avatar, name and
 * current home, and opens a settings or management activity for each tapped row. Row visibility
 * comes from the project held by MyApplication: setData applies the admin level, and the hidden*
 * methods then hide rows when the cached device list contains a device with protocol id 0x004C.
 * Each time the tab resumes or becomes visible, refreshUserInfo queries the account over Retrofit.
 * onResume also asks the server for the host's latest version and shows a red dot when it is
 * newer. Activity launches read the user bean cached by the last refresh.
 */
package com.dalranix.second.menred.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.account_management.AccountManagementActivity;
import com.dalranix.second.menred.add.device.AddDeviceActivity;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.QueryAccountRequest;
import com.dalranix.second.menred.entity.request.QueryHostLatestVersionRequest;
import com.dalranix.second.menred.entity.response.HostLatestVersion;
import com.dalranix.second.menred.entity.response.UserInfo;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.my.timing.TimingListActivity;
import com.dalranix.second.menred.ui.activity.AboutMyActivity;
import com.dalranix.second.menred.ui.activity.LinkageSelectActivity;
import com.dalranix.second.menred.ui.activity.MyInfoActivity;
import com.dalranix.second.menred.ui.activity.PMSActivity;
import com.dalranix.second.menred.ui.PrivacyAgreementActivity;
import com.dalranix.second.menred.ui.activity.SettingActivity;
import com.dalranix.second.menred.ui.activity.XiaoKeListActivity;
import com.dalranix.second.menred.ui.activity.YinLiangKongZhiActivity;
import com.dalranix.second.menred.ui.activity.project.HomeListActivity;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Row that opens MyInfoActivity; simpleTarget also sets a blurred image as its background.
     */
    View go_to_my_info;
    View go_to_home_list;
    View go_to_device_management;
    View go_to_account_management;
    View go_to_xiao_ke_config_management;
    View go_to_linkage;
    View go_to_timing;
    View go_to_voice_control;
    View go_to_about;
    View go_to_setting;
    View go_to_feedback;
    View go_to_privacy_agreement;
    View go_to_pms;
    /**
     * Divider shown with the account-management row; onResume hides the two together.
     */
    View go_to_account_management_top_line;
    TextView home_name;
    ImageView image_head;
    TextView text_user_name;
    /**
     * Stored user name, read again on every onResume; refreshUserInfo uses its own local copy
     * instead.
     */
    String user_name;

    String TAG = "MyFragment";


    /**
     * Devices of the current project, filled lazily by containsWIFIFreshAIr; stays null while
     * there is no project, so the next call tries again.
     */
    List<ProjectListResponse.Device> devices = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Project read again on each onResume, used to compare its main mobile with the signed-in
     * user.
     */
    ProjectListResponse.Project project;

    /**
     * Glide target that turns a loaded drawable into a blurred background for the my-info row; any
     * failure while converting or blurring is swallowed, so the row keeps its old background.
     */
    SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            try {
                // A drawable that is neither a BitmapDrawable nor a NinePatchDrawable converts to
                // null, so blurBitmap throws and the catch below takes over.
                BitmapDrawable backgroundBitmap = new BitmapDrawable(blurBitmap(getContext(), drawable2Bitmap(resource)));
                go_to_my_info.setBackground(backgroundBitmap);
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // Only an empty message is logged; errorDrawable is not shown anywhere.
            Log.e(TAG, "");
        }
    };

    Gson gson = new Gson();

    /**
     * Last user entry visited by refreshUserInfo's loop; onClick passes it to MyInfoActivity. If
     * no entry matched, it holds the last element checked, which may be null.
     */
    UserInfo.MsgbodyBean msgbodyBean = null;

    /**
     * Asks the server for account details and fills the avatar and display name from the entry
     * whose mobile equals the signed-in login. Called from onResume and whenever the tab becomes
     * visible, so one showing can fire two requests.
     */
    public void refreshUserInfo() {
        String country_name = SPUtils.getCountryName(MyApplication.context);
        String country_code = SPUtils.getSelectCountryCode(MyApplication.context);
        String user_name = SPUtils.getUserName(MyApplication.context);

        QueryAccountRequest.CcBean ccBean = null;
        ccBean = new QueryAccountRequest.CcBean(user_name);
        // Outside the country named "中国" the login is prefixed with the selected country code
        // (code 44, name 7700 gives 447700) and sent as the request's mobile; otherwise the plain
        // name set by the CcBean constructor is used.
        if (country_name.equals("中国")) {

        } else {
            user_name = country_code + user_name;
            ccBean.setMobile(user_name);
        }

        QueryAccountRequest queryAccountRequest = new QueryAccountRequest(ccBean);
        // The anonymous callback can capture only an effectively final local, and user_name may be
        // reassigned above, so it is copied here.
        String finalUser_name = user_name;
        MyApplication.mibeeAPI.QueryUserInfo(queryAccountRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<UserInfo>() {
                    @Override
                    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                        if (response.body() != null) {
                            // Errcode 0 means success; any other code logs the server's errmsg.
                            if (response.body().getErrcode() == 0) {
                                List<UserInfo.MsgbodyBean> msgbodyBeanList = response.body().getMsgbody();
                                if (msgbodyBeanList != null) {
                                    // Scans every returned entry until one's mobile equals the
                                    // prefixed login, and writes each visited entry into the
                                    // shared field.
                                    for (int i = 0; i < msgbodyBeanList.size(); i++) {
                                        msgbodyBean = msgbodyBeanList.get(i);
                                        if (msgbodyBean != null) {
                                            String mobile = msgbodyBean.getMobile();
                                            if (mobile != null) {
                                                if (mobile.equals(finalUser_name)) {
                                                    String headimgurl = msgbodyBean.getHeadimgurl();
                                                    if (headimgurl != null) {
                                                        // A head image URL that contains "http" is loaded as
                                                        // it is; otherwise it is taken as a relative path.
                                                        if (headimgurl.contains("http")) {
                                                            RequestOptions requestOptions = RequestOptions.circleCropTransform();
                                                            Glide.with(MyApplication.context)
                                                                    .load(headimgurl)
                                                                    .apply(requestOptions)
                                                                    .into(image_head);
                                                        } else {
                                                            RequestOptions requestOptions = RequestOptions.circleCropTransform();
                                                            String hosturl;
                                                            // Relative paths get Constants.BASE_URL plus
                                                            // "resource/" in front; both branches build the same
                                                            // prefix.
                                                            if (!SPUtils.getCountryName(MyApplication.context).equals("中国")) {
                                                                hosturl = Constants.BASE_URL + "resource/";
                                                            } else {
                                                                hosturl = Constants.BASE_URL + "resource/";
                                                            }
                                                            Glide.with(MyApplication.context)
                                                                    .load(hosturl + headimgurl)
                                                                    .apply(requestOptions)
                                                                    .into(image_head);
                                                        }
                                                    }
                                                    String username = msgbodyBean.getUsername();
                                                    String nickname = msgbodyBean.getNickname();
                                                    // Nickname is preferred; the username is shown only
                                                    // when there is no nickname, and the text is left
                                                    // unchanged if both are null.
                                                    if (nickname != null) {
                                                        text_user_name.setText(nickname);
                                                    } else {
                                                        if (username != null) {
                                                            text_user_name.setText(username);
                                                        }
                                                    }
                                                    // Stops at the first matching entry so that
                                                    // msgbodyBean keeps the matched user.
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            } else {
                                // Logs errmsg after calling toString on it, so a null errmsg
                                // throws here.
                                Log.e(TAG, "刷新用户信息错误" + response.body().getErrmsg().toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfo> call, Throwable t) {
                        Log.e("刷新用户信息错误", String.valueOf(t.getMessage()));

                    }
                });
    }

    /**
     * Dot on the setting row that onResume shows when a newer host version exists.
     */
    ImageView hint_red_point;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the parent's context; the container must be non-null here.
        context = container.getContext();
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_my, null);
        hint_red_point = view.findViewById(R.id.hint_red_point);
        go_to_my_info = view.findViewById(R.id.go_to_my_info);
        go_to_home_list = view.findViewById(R.id.go_to_home_list);
        go_to_device_management = view.findViewById(R.id.go_to_device_management);
        go_to_account_management = view.findViewById(R.id.go_to_account_management);
        go_to_xiao_ke_config_management = view.findViewById(R.id.go_to_xiao_ke_config_management);
        go_to_linkage = view.findViewById(R.id.go_to_linkage);
        go_to_timing = view.findViewById(R.id.go_to_timing);
        go_to_voice_control = view.findViewById(R.id.go_to_voice_control);
        go_to_about = view.findViewById(R.id.go_to_about);
        go_to_setting = view.findViewById(R.id.go_to_setting);
        image_head = view.findViewById(R.id.image_head);
        text_user_name = view.findViewById(R.id.user_name);
        home_name = view.findViewById(R.id.home_name);
        go_to_account_management_top_line = view.findViewById(R.id.go_to_account_management_top_line);
        go_to_feedback = view.findViewById(R.id.go_to_feedback);
        go_to_privacy_agreement = view.findViewById(R.id.go_to_privacy_agreement);
        go_to_pms = view.findViewById(R.id.go_to_pms);
        // One listener serves thirteen rows; onClick tells them apart by view id.
        go_to_account_management.setOnClickListener(this);
        go_to_xiao_ke_config_management.setOnClickListener(this);
        go_to_voice_control.setOnClickListener(this);
        go_to_about.setOnClickListener(this);
        go_to_setting.setOnClickListener(this);
        go_to_linkage.setOnClickListener(this);
        go_to_timing.setOnClickListener(this);
        go_to_home_list.setOnClickListener(this);
        go_to_device_management.setOnClickListener(this);
        go_to_my_info.setOnClickListener(this);
        go_to_feedback.setOnClickListener(this);
        go_to_privacy_agreement.setOnClickListener(this);
        go_to_pms.setOnClickListener(this);
        // Applies project name and admin-level visibility before onViewCreated runs the
        // device-based hiding.
        setData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after setData, so a 0x004C device hides device management, timing and linkage
        // whatever the admin level.
        hiddenDeviceManager();
        hiddenTimingItem();
        hiddenLinkageItem();
        hiddenFeedbackItem();
    }

    private void hiddenFeedbackItem() {
    }

    /**
     * When no 0x004C device is found, setData runs again and restores the admin-level visibility
     * of device management.
     */
    private void hiddenDeviceManager() {
        if (containsWIFIFreshAIr()) {
            go_to_device_management.setVisibility(View.GONE);
        } else {
            setData();
        }
    }

    /**
     * Timing is visible exactly when the project has no device with protocol id 0x004C.
     */
    private void hiddenTimingItem() {

        if (containsWIFIFreshAIr()) {
            go_to_timing.setVisibility(View.GONE);
        } else {
            go_to_timing.setVisibility(View.VISIBLE);
        }
    }

    private void hiddenLinkageItem() {
        if (containsWIFIFreshAIr()) {
            go_to_linkage.setVisibility(View.GONE);
        } else {
            go_to_linkage.setVisibility(View.VISIBLE);
        }
    }

    private void getAllDevice() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            devices = project.getAllDevice();
        }
    }

    /**
     * True as soon as one non-null device reports protocol id 0x004C; false with no project, no
     * devices or no match.
     */
    private boolean containsWIFIFreshAIr() {
        // Loads the list only once; after the first load, device changes in the project are not
        // seen.
        if (devices == null) {
            getAllDevice();
        }
        if (devices != null) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = devices.get(i);
                if (device != null) {
                    int protocolid = device.getProtocolid();
                    if (protocolid == 0x004C) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshUserInfo();
        }
    }

    /**
     * Shows the home name and sets row visibility by customer level: 1 shows account and device
     * management, 2 shows only device management, and any other value hides both. With no project
     * nothing changes.
     */
    private void setData() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            String project_name = project.getName();
            if (project_name != null) {
                home_name.setText(project_name);
            }
            int customer_level = project.getCustomer_level();
            //customer_level==1则代表是管理员若管理不是则不显示账号管理
            if (customer_level != 1) {
                go_to_account_management.setVisibility(View.GONE);
            }
            if (customer_level == 1) {
                go_to_account_management.setVisibility(View.VISIBLE);
            }
            if (customer_level == 1 || customer_level == 2) {
                go_to_device_management.setVisibility(View.VISIBLE);
            } else {
                go_to_device_management.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user on every resume, for example after returning from MyInfoActivity.
        refreshUserInfo();
        try {
            project = MyApplication.getInstances().getProject();
            user_name = SPUtils.getUserName(MyApplication.context);
            // Any exception in this block is swallowed, so the row keeps its previous visibility.
            if (project != null && user_name != null) {
                String main_mobile = project.getMain_mobile();
                if (main_mobile != null) {
                    // Hides account management when the project's main mobile does not contain the
                    // login as a substring (main "5551234", login "1234" is kept visible).
                    if (!main_mobile.contains(user_name)) {
                        if (go_to_account_management != null) {
                            go_to_account_management.setVisibility(View.GONE);
                            go_to_account_management_top_line.setVisibility(View.GONE);
                        } else {
                            go_to_account_management.setVisibility(View.VISIBLE);
                            go_to_account_management_top_line.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        } catch (Exception e) {
        }


        // Asks for the latest version known for the host GUID saved in SPUtils; failures are
        // ignored and the dot keeps its last state.
        QueryHostLatestVersionRequest queryHostLatestVersionRequest = new QueryHostLatestVersionRequest(new QueryHostLatestVersionRequest
                .EcBean(SPUtils.getHostGuid(MyApplication.context)));

        MyApplication.mibeeAPI.QueryLatestVersion(queryHostLatestVersionRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<HostLatestVersion>() {
                    @Override
                    public void onResponse(Call<HostLatestVersion> call, Response<HostLatestVersion> response) {
                        if (response.body() != null) {
                            if (response.body().getErrcode() == 0) {
                                HostLatestVersion.MsgbodyBean msgbodyBean = response.body().getMsgbody();
                                if (msgbodyBean != null) {
                                    String latestVersion = msgbodyBean.getVersion();
                                    String currentVersion = msgbodyBean.getCurrentversion();
                                    // Versions stay 0 unless they have exactly three dot-separated
                                    // parts.
                                    int _latestVersion = 0;
                                    int _currentVersion = 0;
                                    if (latestVersion != null) {
                                        String split[] = latestVersion.split("\\.");
                                        if (split != null) {
                                            if (split.length == 3) {
                                                // Packs major, minor and patch into one integer:
                                                // "2.5.13" gives 2*10000 + 5*100 + 13 = 20513.
                                                _latestVersion = Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100 + Integer.parseInt(split[2]);
                                            }
                                        }
                                    }

                                    if (currentVersion != null) {
                                        String split[] = currentVersion.split("\\.");
                                        if (split != null) {
                                            if (split.length == 3) {
                                                _currentVersion = Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100 + Integer.parseInt(split[2]);
                                            }
                                        }
                                    }

                                    // The dot shows only when the latest version is strictly
                                    // greater; equal, unparsed or missing values hide it.
                                    if (_latestVersion > _currentVersion) {
                                        hint_red_point.setVisibility(View.VISIBLE);
                                    } else {
                                        hint_red_point.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HostLatestVersion> call, Throwable t) {

                    }
                });

        // PMS row appears only when the debugger flag in SPUtils is nonzero.
        if (SPUtils.getDebugger(getContext()) == 0) {
            go_to_pms.setVisibility(View.GONE);

        } else {
            go_to_pms.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set from the container in onCreateView.
     */
    Context context;

    @Override
    public void onClick(View v) {
        // Each recognised row starts its own activity; unknown ids do nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.go_to_account_management:
                intent = new Intent(getContext(), AccountManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_device_management:
                intent = new Intent(getContext(), AddDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_about:
                intent = new Intent(getContext(), AboutMyActivity.class);
                startActivity(intent);
                break;
            // Feedback row has no action.
            case R.id.go_to_feedback:

                break;
            case R.id.go_to_linkage:
                intent = new Intent(getContext(), LinkageSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_timing:
                intent = new Intent(getContext(), TimingListActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_voice_control:
                intent = new Intent(getContext(), YinLiangKongZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_xiao_ke_config_management:
                intent = new Intent(getContext(), XiaoKeListActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_home_list:
                intent = new Intent(getContext(), HomeListActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_my_info:
                intent = new Intent(getContext(), MyInfoActivity.class);
                // Passes the bean cached by the last refresh under the key "MsgBody"; before any
                // refresh completes it is null.
                intent.putExtra("MsgBody", msgbodyBean);
                startActivity(intent);
                break;
            case R.id.go_to_pms:
                intent = new Intent(getContext(), PMSActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_privacy_agreement:
                intent = new Intent(getContext(), PrivacyAgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Returns a blurred copy of the bitmap with the same size and ARGB_8888 format; the input
     * bitmap is only read. A null bitmap throws at its first use.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {

        //用需要创建高斯模糊bitmap创建一个空的bitmap
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 初始化Renderscript，该类提供了RenderScript context，创建其他RS类之前必须先创建这个类，其控制RenderScript的初始化，资源管理，释放
        RenderScript rs = RenderScript.create(context);

        // 创建高斯模糊对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 创建Allocations，此类是将数据传递给RenderScript内核的主要方法，并制定一个后备类型存储给定类型
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //设定模糊度(注：Radius最大只能设置25.f)
        blurScript.setRadius(15.f);

        // Perform the Renderscript
        blurScript.setInput(allIn);
        // The blur writes into allOut; the copy to outBitmap must come before rs.destroy, which
        // frees the allocations.
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        // After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;


    }

    /**
     * Gives a bitmap for the drawable, or null for any type other than BitmapDrawable and
     * NinePatchDrawable.
     */
    Bitmap drawable2Bitmap(Drawable resource) {
        if (resource instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
            // Returns the drawable's own backing bitmap, so later changes to it show in both.
            return bitmapDrawable.getBitmap();
        }
        if (resource instanceof NinePatchDrawable) {
            // Renders the nine-patch at its intrinsic size, using RGB_565 when it is fully opaque
            // and ARGB_8888 when it has transparency.
            Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(),
                    resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            resource.draw(canvas);
            return bitmap;
        }
        // Callers must handle null; simpleTarget relies on its catch for this case.
        return null;
    }


}
