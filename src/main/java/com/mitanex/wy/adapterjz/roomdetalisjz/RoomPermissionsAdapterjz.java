/*
 * Binds one RecyclerView row per member entry: the nickname, a circle-cropped avatar, and a switch
 * image whose state comes from that member's device permissions for the room id given at
 * construction. onBindViewHolder asks getDeviceList to walk the member's permission rule floor by
 * floor and room by room, looking for mRoomID. A non-empty device list shows the open image and
 * anything else shows the closed one. The image also carries the tag "Open" or "Close". A tap on
 * the switch's parent sends that tag and the row position through OnListener, and the listener
 * handles any change to the data and any refresh.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.PermissionBeanjz;
import com.mitanex.wy.entityjz.response.QueryHostBindListResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.List;

public class RoomPermissionsAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<QueryHostBindListResponsejz.Body>bodyList;
    OnListener onListener;
    /**
     * Room id compared with each Room's getRoomID() in getDeviceList to pick which room's devices
     * decide the switch state.
     */
    int mRoomID;
    Context mContext;
    public RoomPermissionsAdapterjz(List<QueryHostBindListResponsejz.Body> bodyList, OnListener onListener, int roomid, Context context) {
        this.bodyList = bodyList;
        this.onListener=onListener;
        this.mRoomID=roomid;
        this.mContext=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params in the item XML are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_fang_jian_quan_xian, null);
        FangJianQuanXianViewHolder fangJianQuanXianViewHolder = new FangJianQuanXianViewHolder(view);
        return fangJianQuanXianViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QueryHostBindListResponsejz.Body body = bodyList.get(position);
       final FangJianQuanXianViewHolder vHolder = (FangJianQuanXianViewHolder) holder;
        vHolder.name.setText(body.getNickname());
        // 头像裁剪为圆形
        RequestOptions options = RequestOptions.circleCropTransform();
        // The avatar base address depends on the country name stored through SPUtils: any value
        // other than 中国 selects the first host, and the entry's avatar path is appended to the
        // chosen base.
        String url="";
        if(!SPUtils.getCountryName(MyApplication.context).equals("中国")){
            url = "http://res.sg.backend.example:8000/resource/";
        }else{
            url = "http://res.backend.example:8000/resource/";
        }
        Glide.with(mContext).load(url+body.getHeadimgurl()).
                apply(options).into(vHolder.headImg);

        List<PermissionBeanjz.Device> devicelist = getDeviceList(body);
                // A null list (no rule or no matching room) and an empty list both show the closed
                // image, so only a room with at least one device counts as open.
                if (devicelist!=null&&devicelist.size()>0){
                    vHolder.rightSwitch.setImageResource(R.mipmap.ic_blue_open);
                    // The tag stores the state shown on screen, so the click handler can read it
                    // back without walking the permission rule again.
                    vHolder.rightSwitch.setTag("Open");
                }
                else{
                    vHolder.rightSwitch.setImageResource(R.mipmap.ic_blue_close);
                    vHolder.rightSwitch.setTag("Close");
                }
        vHolder.switch_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the tag set in this bind; for example, a member with two devices in this
                // room sends "Open" with the row position.
                String tag = vHolder.rightSwitch.getTag().toString();
                onListener.OnSwitchOnClick(tag,position);
            }
        });
    }

    // 获取该成员用户在指定房间的权限设备 devicelis
    private List<PermissionBeanjz.Device> getDeviceList(QueryHostBindListResponsejz.Body permissionrule) {
        // Stays null when no room matches, so a caller sees the same null for "no permission rule"
        // and "room not found".
        List<PermissionBeanjz.Device>devicelist=null;
        PermissionBeanjz permissionRule = permissionrule.getPermissionRule();
        if(permissionRule!=null){
            List<PermissionBeanjz.Floor> area = permissionRule.getArea();
            if(area!=null){
                for (int i = 0; i <area.size() ; i++) {
                    PermissionBeanjz.Floor floor = area.get(i);
                    if(floor!=null){
                        List<PermissionBeanjz.Room> rooms = floor.getRooms();
                        if(rooms!=null&&rooms.size()>0){
                            for (int j = 0; j <rooms.size() ; j++) {
                              if (rooms.get(j)!=null&&  rooms.get(j).getRoomID()==mRoomID  ){
                                  devicelist=rooms.get(j).getDevices();
                                  // break leaves only the room loop of the current floor and the
                                  // floor loop keeps going, so a matching room on a later floor
                                  // replaces a list found earlier.
                                  break;
                              }
                            }
                        }
                    }
                }
            }
            return devicelist;
        }else{
            return null;
        }
    }

    /**
     * Callback for switch taps; tag is always the "Open" or "Close" value set during bind.
     */
    public interface OnListener{
        void OnSwitchOnClick(String tag, int position);
    }
    @Override
    public int getItemCount() {
        return bodyList.size();
    }

    /**
     * Holds the avatar, name, switch container and switch image of a row, looked up by id once
     * when the holder is created.
     */
    public static class FangJianQuanXianViewHolder extends RecyclerView.ViewHolder{

        ImageView headImg;
        TextView name;
        View switch_parent;
        ImageView rightSwitch;

        public FangJianQuanXianViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.headImg);
            name= itemView.findViewById(R.id.name);
            switch_parent= itemView.findViewById(R.id.switch_parent);
            rightSwitch= itemView.findViewById(R.id.rightSwitch);
        }
    }
}
