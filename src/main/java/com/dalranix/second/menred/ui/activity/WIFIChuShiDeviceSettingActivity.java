/*
 * Shows and edits the settings of one Wi-Fi dehumidifying device passed in the intent under
 * "Device": its name, its floor and room, a dehumidify switch and a value picked from a list.
 * onCreate must run initView before initListener and getData before setData, since setData reads
 * both mDevice and the views. The switch and the value are read from and written to the server as
 * extended attributes keyed dehumiSwitch and dehumiValue, and the switch state lives in the image
 * view's tag. Name and room changes go through server calls, then post EventBus events and refresh
 * project details. The picked list value comes back as an EventBus event, while a picked room
 * comes back through onActivityResult.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.NoticeDialog;
import com.dalranix.second.menred.dialog.OneItemChoiceDialog;
import com.dalranix.second.menred.dialog.RoomChoiceDialog;
import com.dalranix.second.menred.entity.BaseStringResponse;
import com.dalranix.second.menred.entity.UpdateDeviceExtendRequest;
import com.dalranix.second.menred.entity.UpdateDeviceNameRequest;
import com.dalranix.second.menred.entity.request.ByInnerIdRequest;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 除湿WIFI设备
 */
public class WIFIChuShiDeviceSettingActivity extends BaseActiivty implements View.OnClickListener {

  private View relativeLayout_back;
  private EditText text_edit;
  /**
   * Taken from the intent in getData. After a room change, setDeviceRoomInfo writes the new room
   * into this same object, so setDeviceLocation can show it.
   */
  private ProjectListResponse.Device mDevice = null;
  /**
   * mDeviceID is the numeric id posted in DeviceNameChangEvent. mProtocolID is only passed on to
   * the high-setting screen.
   */
  private int mDeviceID, mProtocolID;
  /**
   * Sent as deviceid when renaming. The extend and room calls read mDevice.getInnerid() directly
   * instead.
   */
  private String mDeviceInnerID;
  private String changeNameSuccessful, changeNameFailed;
  private Dialog editDeviceNameDialog;
  private EditText device_location_et;
  private String mDeviceName;
  /**
   * Shared spinner for the rename and room calls. It is dismissed here on failure and handed to
   * ProjectUtils.getSingleProjectDetails on success.
   */
  private Dialog loadingDialog = null;
  private RelativeLayout switch_rl;
  private RelativeLayout trough_dehumidification_setting_rl;
  private TextView trough_dehumidification_setting_tv;
  /**
   * Its tag holds switch_state_open or switch_state_close and is the only record of the switch
   * state that onClick reads. The tag is set only by setSwitchSate.
   */
  private ImageView switch_iv;
  private View gao_ji_she_zhi_parent;

  /**
   * These are the tag values, and also the values sent for the dehumiSwitch attribute.
   */
  public static final String switch_state_open = "1";
  public static final String switch_state_close = "0";
  /**
   * These are the attribute keys sent through setValue, and they match the field names of Extend.
   */
  public static final String bg_dehumi_switch = "dehumiSwitch";
  public static final String bg_dehumi_value = "dehumiValue";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wifi_chu_shi_device_setting);
    // Registered so that receiveMessageEvent can get the value picked in OneItemChoiceDialog. The
    // matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    initView();
    initListener();
    initLoadingDialog();
    initDialog();
    // getData must come before setData, because setData reads mDevice and shows mDeviceName.
    getData();
    setData();
  }

  private void setData() {
    text_edit.setText(mDeviceName);
    //这里调用扩展属性
    ByInnerIdRequest byInnerIdRequest = new ByInnerIdRequest(mDevice.getInnerid());
    String token = SPUtils.getToken(this);
    MyApplication.mibeeAPI.getDeviceExtend(byInnerIdRequest, token)
        .enqueue(new Callback<BaseStringResponse>() {
          @Override
          public void onResponse(Call<BaseStringResponse> call,
              Response<BaseStringResponse> response) {
            if (response != null && response.body() != null) {
              if (response.body().getErrcode() == 0) {
                try {
                  // The msgbody string is JSON of its own and is parsed a second time into Extend.
                  // Any exception in this block shows the switch as off and the value as the
                  // display default.
                  Extend extend = gson.fromJson(response.body().getMsgbody(), Extend.class);
                  String dehumiSwitch = extend.getDehumiSwitch();
                  // A null or empty dehumiSwitch counts as off. For example, a msgbody of
                  // {"dehumiValue":"20%"} shows the switch off and the value 20%.
                  if (!TextUtils.isEmpty(dehumiSwitch)) {
                    setSwitchSate(dehumiSwitch);
                  } else {
                    setSwitchSate(switch_state_close);
                  }
                  String dehumiValue = extend.getDehumiValue();
                  if (!TextUtils.isEmpty(dehumiValue)) {
                    trough_dehumidification_setting_tv.setText(dehumiValue);
                  } else {
                    trough_dehumidification_setting_tv.setText("10%");
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  setSwitchSate(switch_state_close);
                  trough_dehumidification_setting_tv.setText("10%");
                }
              }
            }
          }

          @Override
          public void onFailure(Call<BaseStringResponse> call, Throwable throwable) {
            throwable.printStackTrace();
          }
        });
    // Runs at once rather than after the reply, because the location comes from mDevice alone.
    setDeviceLocation();
  }

  /**
   * Shape of the JSON held in msgbody. Gson fills the fields by name, so dehumiValue and
   * dehumiSwitch must match the keys bg_dehumi_value and bg_dehumi_switch.
   */
  public class Extend implements Serializable {

    String dehumiValue;
    String dehumiSwitch;

    public String getDehumiSwitch() {
      return dehumiSwitch;
    }

    public void setDehumiSwitch(String dehumiSwitch) {
      this.dehumiSwitch = dehumiSwitch;
    }

    public String getDehumiValue() {
      return dehumiValue;
    }

    public void setDehumiValue(String dehumiValue) {
      this.dehumiValue = dehumiValue;
    }
  }


  private void setDeviceLocation() {
    // Joins the two names with no separator, so floor F1 and room Bedroom show as F1Bedroom. The
    // text stays unchanged only when both names are empty strings.
    String deviceLocation = mDevice.getFloorname() + mDevice.getRoomname();
    if (!TextUtils.isEmpty(deviceLocation)) {
      device_location_et.setText(deviceLocation);
    }
  }

  private void initLoadingDialog() {
    loadingDialog = LoadingDialogUtils.getDialog(this);
  }

  private void initDialog() {
    String countryCode = SPUtils.getCountryCode(MyApplication.context);
    editDeviceNameDialog = new Dialog(this);
    View editDeviceNameView = null;
    // The stored country code picks the layout: "86" uses edit_device_name_layout, and any other
    // code uses the _en variant. Both layouts must contain deviceName, TextCancel and
    // TextMakeSure.
    if (countryCode.equals("86")) {
      editDeviceNameView = View.inflate(this, R.layout.edit_device_name_layout, null);
    } else {
      editDeviceNameView = View.inflate(this, R.layout.edit_device_name_layout_en, null);
    }
    EditText deviceName = editDeviceNameView.findViewById(R.id.deviceName);
    TextView cancel = editDeviceNameView.findViewById(R.id.TextCancel);
    TextView makeSure = editDeviceNameView.findViewById(R.id.TextMakeSure);
    editDeviceNameDialog.setContentView(editDeviceNameView);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        editDeviceNameDialog.dismiss();
      }
    });
    makeSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog closes before the request is sent. The typed name goes out as entered, with
        // no check here.
        editDeviceNameDialog.dismiss();
        String newDeviceName = deviceName.getText().toString();
        editDeviceName(newDeviceName);
      }
    });
  }


  /**
   * 编辑设备名字
   */
  private void editDeviceName(String newDeviceName) {
    // The project id and the token are read from shared preferences each time a rename is sent.
    String projectId = SPUtils.getProjectId(MyApplication.context);
    UpdateDeviceNameRequest updateDeviceNameRequest = new UpdateDeviceNameRequest();
    updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
    updateDeviceNameRequest.setProjectid(projectId);
    updateDeviceNameRequest.setName(newDeviceName);
    String token = SPUtils.getToken(MyApplication.context);
    showLoadingDialog();
    MyApplication.mibeeAPI
        .mUpdateDeviceName(updateDeviceNameRequest, token)
        .enqueue(new Callback<SendCode>() {
          @Override
          public void onResponse(Call<SendCode> call, Response<SendCode> response) {
            // On success the spinner is not dismissed here but passed to getSingleProjectDetails.
            // The event carries mDeviceID, the numeric id, while the request used the inner id.
            if (response.body() != null && response.body().getErrcode() == 0) {
              EventBus.getDefault()
                  .post(new DeviceNameChangEvent(mDeviceID, newDeviceName));
              ProjectUtils.getSingleProjectDetails(loadingDialog, null);
              Toast.makeText(WIFIChuShiDeviceSettingActivity.this, changeNameSuccessful,
                  Toast.LENGTH_LONG).show();
              text_edit.setText(newDeviceName);
            } else {
              dismissLoadingDialog();
              // When the body is null, the HTTP status message follows the colon instead of
              // errmsg.
              Toast.makeText(WIFIChuShiDeviceSettingActivity.this,
                  changeNameFailed + ":" + (response.body() != null
                      ? response.body().getErrmsg() : response.message()),
                  Toast.LENGTH_LONG).show();
            }
          }

          @Override
          public void onFailure(Call<SendCode> call, Throwable t) {
            dismissLoadingDialog();
            Toast.makeText(WIFIChuShiDeviceSettingActivity.this, changeNameFailed,
                Toast.LENGTH_LONG).show();
            NetUtils.netReqEerrotToast(t);
          }
        });
  }

  private void initListener() {
    relativeLayout_back.setOnClickListener(this);
    text_edit.setOnClickListener(this);
    device_location_et.setOnClickListener(this);
    gao_ji_she_zhi_parent.setOnClickListener(this);
    switch_rl.setOnClickListener(this);
    trough_dehumidification_setting_rl.setOnClickListener(this);
  }

  private void initView() {
    relativeLayout_back = findViewById(R.id.relativeLayout_back);
    text_edit = findViewById(R.id.text_edit);
    device_location_et = findViewById(R.id.device_location_et);
    gao_ji_she_zhi_parent = findViewById(R.id.gao_ji_she_zhi_parent);
    switch_rl = findViewById(R.id.switch_rl);
    trough_dehumidification_setting_rl = findViewById(R.id.trough_dehumidification_setting_rl);
    switch_iv = findViewById(R.id.switch_iv);
    trough_dehumidification_setting_tv = findViewById(R.id.trough_dehumidification_setting_tv);
  }

  private void getData() {
    changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
    changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);

    Intent intent = getIntent();
    mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
    mProtocolID = mDevice.getProtocolid();
    mDeviceID = mDevice.getDeviceid();
    mDeviceInnerID = mDevice.getInnerid();
    mDeviceName = mDevice.getName();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.relativeLayout_back:
        finish();
        break;
      case R.id.text_edit:
        text_edit.setFocusable(true);
        editDeviceNameDialog.show();
        break;
      case R.id.device_location_et:
        // RoomChoiceDialog is started as an activity for a result. onActivityResult checks only
        // the result code, not this request code 0.
        Intent intent = new Intent(this, RoomChoiceDialog.class);
        startActivityForResult(intent, 0);
        break;
      case R.id.gao_ji_she_zhi_parent:
        // Passes on the device and its protocol id. This screen gets no result back from it.
        Intent intent2 = new Intent(this, WIFIChuShiHighSettingActivity.class);
        intent2.putExtra("Device", mDevice);
        intent2.putExtra("ProtocolID", mProtocolID);
        startActivity(intent2);
        break;
      case R.id.switch_rl:
        // A tag equal to switch_state_close means the switch is off. Turning it on first starts
        // NoticeDialog, also an activity, to show a notice, while the switch flips at once.
        if (switch_iv.getTag().toString().equals(switch_state_close)) {
          Intent itent = new Intent(this, NoticeDialog.class);
          itent.putExtra("Message", getString(R.string.trough_dehumi_switch_notice));
          startActivity(itent);
          // The icon changes before the server answers. setValue turns it back if the server
          // returns a nonzero error code.
          setSwitchSate(switch_state_open);
          setValue(bg_dehumi_switch, switch_state_open);
        } else if (switch_iv.getTag().toString().equals(switch_state_open)) {
          // Turning the switch off flips the icon and sends 0 without showing a notice.
          setSwitchSate(switch_state_close);
          setValue(bg_dehumi_switch, switch_state_close);
        }
        break;
      case R.id.trough_dehumidification_setting_rl:
        // The shown value is passed as defaultValue when it is not empty. The choice comes back as
        // a OneItemChoiceEvent to receiveMessageEvent, not as an activity result.
        Intent intent1 = new Intent(this, OneItemChoiceDialog.class);
        String oldValue = trough_dehumidification_setting_tv.getText().toString();
        if (!TextUtils.isEmpty(oldValue)) {
          intent1.putExtra("defaultValue", oldValue);
        }
        startActivity(intent1);
        break;
    }
  }

  private void setSwitchSate(String tag) {
    // Any tag other than switch_state_open draws the closed icon, but the tag is still stored
    // exactly as given.
    if (switch_state_open.equals(tag)) {
      switch_iv.setImageResource(R.mipmap.ic_blue_open);
    } else {
      switch_iv.setImageResource(R.mipmap.ic_blue_close);
    }
    switch_iv.setTag(tag);
  }

  /**
   * 显示等待loadingDialog
   */
  private void showLoadingDialog() {
    // With these checks, showLoadingDialog and dismissLoadingDialog can be called whether or not
    // the spinner is already showing.
    if (loadingDialog != null && !loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  /**
   * 关闭等待loadingDialog
   */
  private void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so the bus no longer delivers events to this
    // activity.
    EventBus.getDefault().unregister(this);
  }


  /**
   * Runs on the main thread because it updates a view; the chosen value is written under
   * dehumiValue, then shown.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveMessageEvent(OneItemChoiceDialog.OneItemChoiceEvent oneItemChoiceEvent) {
    String result = oneItemChoiceEvent.getResult();
    // setValue must run before the text changes, because it reads the shown text as previousValue
    // for rolling back.
    setValue(bg_dehumi_value, result);
    trough_dehumidification_setting_tv.setText(result);
  }

  /**
   * Writes one extended attribute, keyed by name, for this device's inner id. Network failures
   * show a toast; a nonzero error code from the server turns the shown switch or value back.
   */
  private void setValue(String key, String result) {
    // Read when the call is made, so for a value change it is the text shown before
    // receiveMessageEvent replaces it.
    final String previousValue = trough_dehumidification_setting_tv.getText().toString();
    UpdateDeviceExtendRequest updateDeviceExtendRequest = new UpdateDeviceExtendRequest(
        mDevice.getInnerid(), key, result);
    String token = SPUtils.getToken(this);
    MyApplication.mibeeAPI.UpdateDeviceExtend(updateDeviceExtendRequest, token)
        .enqueue(new Callback<SendCode>() {
          @Override
          public void onResponse(Call<SendCode> call, Response<SendCode> response) {
            if (response != null && response.body() != null) {
              // Only a nonzero errcode rolls back. For example, if a call sending dehumiSwitch 1
              // gets errcode 5, the icon goes back to closed with tag 0. A failed dehumiValue
              // write instead puts previousValue back in the text view.
              if (response.body().getErrcode() != 0) {
                if (bg_dehumi_switch.equals(key)) {
                  setSwitchSate(switch_state_open.equals(result) ? switch_state_close
                      : switch_state_open);
                } else {
                  trough_dehumidification_setting_tv.setText(previousValue);
                }
              }
            }
          }

          @Override
          public void onFailure(Call<SendCode> call, Throwable throwable) {
            NetUtils.netReqEerrotToast(throwable);
          }
        });
  }

  /**
   * 为设备重新选择房间
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled, and the chosen room is read from the room_Return extra.
    if (resultCode == RESULT_OK) {
      ProjectListResponse.Room roomReturn =
          (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
      // Picking the room the device is already in sends no request and shows no spinner.
      if (!mDevice.getNewroomid().equals(roomReturn.getInnerid())) {
        showLoadingDialog();
        saveRoom(roomReturn);
      }
    }
  }

  /**
   * 保存设备房间
   */
  private void saveRoom(ProjectListResponse.Room roomReturn) {
    // The request carries the project id, the floor and room inner ids, the device list from
    // getRoomDeviceIds, and the icon turned into text by concatenation.
    UpRoomDeviceRequest updateRoom =
        new UpRoomDeviceRequest(SPUtils.getProjectId(MyApplication.context),
            roomReturn.getFloorinnerid(),
            roomReturn.getInnerid(), getRoomDeviceIds(roomReturn),
            roomReturn.getIcon() + "");
    updateRoom.setPic(roomReturn.getPic());
    updateRoom.setRoomname(roomReturn.getRoomname());

    MyApplication.mibeeAPI
        .UpdateRoomDevice(updateRoom, SPUtils.getToken(MyApplication.context))
        .enqueue(new Callback<SendCode>() {
          @Override
          public void onResponse(Call<SendCode> call, Response<SendCode> response) {
            if (response.body() != null && response.body().getErrcode() == 0) {
              Toast.makeText(MyApplication.context,
                  getString(R.string.changeDeviceRoomSuccessful), Toast.LENGTH_LONG).show();
              // The local device is updated before setDeviceLocation, so the shown location
              // reflects the new floor and room. The event lets other subscribers update the same
              // device.
              setDeviceRoomInfo(roomReturn);
              setDeviceLocation();
              EventBus.getDefault()
                  .post(new DeviceRoomChangEvent(mDevice.getDeviceid(), roomReturn));
              ProjectUtils.getSingleProjectDetails(loadingDialog, null);
            } else {
              dismissLoadingDialog();
              Toast.makeText(MyApplication.context,
                  getString(R.string.changeDeviceRoomFailed), Toast.LENGTH_LONG).show();
            }
          }

          @Override
          public void onFailure(Call<SendCode> call, Throwable t) {
            dismissLoadingDialog();
            Toast.makeText(MyApplication.context,
                getString(R.string.changeDeviceRoomFailed), Toast.LENGTH_LONG).show();
          }
        });

  }

  /**
   * 重新为设备设置新的房间属性
   */
  private void setDeviceRoomInfo(ProjectListResponse.Room roomReturn) {
    // The new* fields and the *_innerid fields get the same floor and room ids, so both pairs
    // agree.
    mDevice.setNewfloorid(roomReturn.getFloorinnerid());
    mDevice.setRoomname(roomReturn.getRoomname());
    mDevice.setFloorname(roomReturn.getFloorname());
    mDevice.setNewroomid(roomReturn.getInnerid());
    mDevice.setFloor_innerid(roomReturn.getFloorinnerid());
    mDevice.setRoom_innerid(roomReturn.getInnerid());
  }

  /**
   * 获取房间内设备id
   */
  private List<String> getRoomDeviceIds(ProjectListResponse.Room roomReturn) {
    // Builds the full list of devices the room should hold: the inner ids already in the room,
    // with this device's inner id added last. For example, a room holding devices a and b yields
    // [a, b, this device].
    List<String> deviceInnerIds = new ArrayList<String>();
    deviceInnerIds.clear();
    List<ProjectListResponse.Device> devicesIdc = new ArrayList<ProjectListResponse.Device>();
    devicesIdc.addAll(roomReturn.getAllDevice());
    for (int i = 0; i < devicesIdc.size(); i++) {
      deviceInnerIds.add(devicesIdc.get(i).getInnerid());
    }
    deviceInnerIds.add(mDevice.getInnerid());
    return deviceInnerIds;
  }
}
