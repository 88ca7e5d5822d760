/*
 * Replaces the result-returning step of the wallpaper picker. Once the picture is uploaded, its
 * uuid is written as the pic of the room from the Room extra in one UpdateRoomDevice call, and the
 * change is announced to other subscribers through an EventBus event. The loading dialog that the
 * parent closed is shown again for this request. On success it is handed, still open, to
 * ProjectUtils together with this activity. On failure it is dismissed here and a toast is shown.
 */
package com.dalranix.second.menred.ui.activity.roomdetalis;

import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.ResetRoomBackgroundImage;
import com.dalranix.second.menred.ui.activity.room.SelectRoomWallpaperActivity;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the background of the room in the "Room" extra: the picture chosen and uploaded as in
 * SelectRoomWallpaperActivity is saved as the room's pic, keeping its name, floor, icon and devices;
 * then the project is fetched again.
 */
public class GengHuanBeiJingTuActivity extends SelectRoomWallpaperActivity {

    @Override
    protected void onUploaded(final String uuid) {
        // The Room extra is required: room and its device list are used below without a null
        // check.
        final ProjectListResponse.Room room = (ProjectListResponse.Room) getIntent().getSerializableExtra("Room");
        // The inner id of every device of the room is sent, so the update keeps the room's current
        // devices.
        List<String> deviceInnerIds = new ArrayList<>();
        for (ProjectListResponse.Device device : room.getAllDevice()) {
            deviceInnerIds.add(device.getInnerid());
        }
        UpRoomDeviceRequest request = new UpRoomDeviceRequest(SPUtils.getProjectId(MyApplication.context),
                room.getFloorinnerid(), room.getInnerid(), deviceInnerIds, String.valueOf(room.getIcon()));
        request.setPic(uuid);
        request.setRoomname(room.getRoomname());
        // Shown again because the parent's onSucceed dismissed it just before calling this method.
        loadingDialog.show();
        MyApplication.mibeeAPI.UpdateRoomDevice(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, R.string.updateBackgroundImageSuccessful, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ResetRoomBackgroundImage(uuid, room.getInnerid(), room.getRoomid()));
                    // The dialog is not dismissed here. The still-open dialog is passed on with
                    // the activity.
                    ProjectUtils.getSingleProjectDetails(loadingDialog, GengHuanBeiJingTuActivity.this);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MyApplication.context, R.string.updateBackgroundImageFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(MyApplication.context, R.string.updateBackgroundImageFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
