/*
 * Lists the users bound to a host, each with nickname, round avatar and a switch showing whether
 * they have access to one room, the roomID given to the constructor. getDeviceList finds that room
 * inside a user's permission rule, and a non-empty device list there turns the switch on. The
 * switch image's tag holds "Open" or "Close". A tap on the switch area hands that tag and the row
 * position to OnListener.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.PermissionBean;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.holder.FangJianQuanXianViewHolder;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

public class RoomPermissionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnListener onListener;
    List<QueryHostBindListResponse.Body> bodyList;
    Context mContext;

    int mRoomID;

    public RoomPermissionsAdapter(List<QueryHostBindListResponse.Body> bodyList, OnListener onListener, int roomID, Context context) {
        this.bodyList = bodyList;
        this.onListener = onListener;
        mRoomID = roomID;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout params on the item's root are not resolved against
        // the list.
        View view = View.inflate(mContext, R.layout.item_fang_jian_quan_xian, null);
        FangJianQuanXianViewHolder fangJianQuanXianViewHolder = new FangJianQuanXianViewHolder(view);
        return fangJianQuanXianViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QueryHostBindListResponse.Body body = bodyList.get(position);

        FangJianQuanXianViewHolder fangJianQuanXianViewHolder = (FangJianQuanXianViewHolder) viewHolder;

        fangJianQuanXianViewHolder.name.setText(body.getNickname());
        // circleCropTransform crops the loaded avatar to a circle.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();

        String imHeadUrl = "";
        String area = SPUtils.getCountryName(MyApplication.context);
        // Both country branches take the cloud's resource path (the cloud setting). The head image
        // path is appended directly to it.
        if (!area.equals("中国")) {
            imHeadUrl = Constants.BASE_URL + "resource/";
        } else {
            imHeadUrl = Constants.BASE_URL + "resource/";
        }

        // The avatar URL is the resource base followed directly by headimgurl, e.g. "resource/" +
        // "avatar/7.png" gives "resource/avatar/7.png" after the base.
        Glide.with(mContext).load(imHeadUrl+body.getHeadimgurl()).apply(requestOptions).into(fangJianQuanXianViewHolder.headImg);

        List<PermissionBean.Device> listDev = getDeviceList(body);


        // A null result (no rule, or the room not found) and an empty list both count as no
        // access.
        if (listDev != null && listDev.size() > 0) {
            fangJianQuanXianViewHolder.rightSwitch.setImageResource(R.mipmap.ic_blue_open);
            // The click reads the tag, not the image, so the image and the tag must always be set
            // together.
            fangJianQuanXianViewHolder.rightSwitch.setTag("Open");
        } else {
            fangJianQuanXianViewHolder.rightSwitch.setImageResource(R.mipmap.ic_blue_close);
            fangJianQuanXianViewHolder.rightSwitch.setTag("Close");
        }

        fangJianQuanXianViewHolder.switch_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is read at click time, and the position is the one captured in this
                // bind.
                onListener.OnSwitchOnClick(fangJianQuanXianViewHolder.rightSwitch.getTag().toString(), position);

            }
        });

    }

    /**
     * Walks every floor and room, skipping null floors, rooms and room lists. The break leaves
     * only the room loop, so the floor loop goes on, and a room with the same ID on a later floor
     * replaces an earlier match.
     */
    private List<PermissionBean.Device> getDeviceList(QueryHostBindListResponse.Body body) {
        PermissionBean permissionBean = body.getPermissionRule();
        List<PermissionBean.Device> listDev = null;
        if (permissionBean != null) {
            List<PermissionBean.Floor> floorList = permissionBean.getArea();
            if (floorList != null) {
                for (int i = 0; i < floorList.size(); i++) {
                    PermissionBean.Floor floor = floorList.get(i);
                    if (floor != null) {
                        List<PermissionBean.Room> roomList = floor.getRooms();
                        if (roomList != null && roomList.size() > 0) {
                            for (int j = 0; j < roomList.size(); j++) {
                                if (roomList.get(j) != null) {
                                    if ((roomList.get(j).getRoomID() == mRoomID)) {
                                        listDev = roomList.get(j).getDevices();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return listDev;
    }

    @Override
    public int getItemCount() {
        // One row per bound user in the list.
        return bodyList.size();
    }

    /**
     * Receives "Open" or "Close" as the switch's state when tapped, together with the row
     * position.
     */
    public interface OnListener{
        public void OnSwitchOnClick(String tag, int position);
    }

}
