/*
 * Lists rooms as clickable rows that show the floor and room name plus one icon for each device
 * type the room reports. Callers supply the room list and a ClickListener through the constructor
 * or the setters. getView builds each row from the Room at that position: it hides all the icons,
 * then shows only those whose type string appears in room.get_device_type(). Tapping a row passes
 * that room's getRoomid() and getInnerid() to the listener.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Room;

import java.util.ArrayList;
import java.util.List;

public class EditSceneAdapter extends BaseAdapter {
    /**
     * Backs getCount, getItem and getView. The constructor and setRooms swap in a new list without
     * calling notifyDataSetChanged, so the caller must trigger the refresh.
     */
    List<Room> rooms = new ArrayList<>();

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    ClickListener clickListener;

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        /**
         * Receives the values of getRoomid() and getInnerid() from the tapped row's Room,
         * unchanged.
         */
        void on_item_click(int roomId, String innerId);
    }

    public EditSceneAdapter(List<Room> rooms, ClickListener clickListener) {
        this.rooms = rooms;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a room, and changes when the
        // list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated from the application context on every call, so the passed-in view
        // is never reused and no state carries over between calls.
        view = View.inflate(MyApplication.context, R.layout.room_scene, null);
        TextView floorName = (TextView) view.findViewById(R.id.floor_name);

        ImageView kongTiao = (ImageView) view.findViewById(R.id.KongTiao);
        ImageView diNuan = (ImageView) view.findViewById(R.id.DiNuan);
        ImageView xinFeng = (ImageView) view.findViewById(R.id.XinFeng);
        ImageView dengGuang = (ImageView) view.findViewById(R.id.DengGuang);
        ImageView tiaoGuang = (ImageView) view.findViewById(R.id.TiaoGuang);
        ImageView chuangLian = (ImageView) view.findViewById(R.id.ChuangLian);
        ImageView menSuo = (ImageView) view.findViewById(R.id.MenSuo);
        ImageView yinYue = (ImageView) view.findViewById(R.id.YinYue);
        ImageView airsensor = (ImageView) view.findViewById(R.id.airsensor);//空气传感器
        ImageView security = (ImageView) view.findViewById(R.id.security);//安防设备
        ImageView dehumi = (ImageView) view.findViewById(R.id.dehumi);//除湿设备
        ImageView heatHump = (ImageView) view.findViewById(R.id.heat_hump);   //热泵
        ImageView airSwitch = (ImageView) view.findViewById(R.id.air_switch); //空气开关
        ImageView mrdqlgCenter = (ImageView) view.findViewById(R.id.mrdqlg_center);   //配电中心
        ImageView mrdqlgRoom = (ImageView) view.findViewById(R.id.mrdqlg_room);   //温控器
        ImageView cinema = (ImageView) view.findViewById(R.id.cinema); //影音控制中心

        Room room = rooms.get(i);
        // The floor name and room name are joined directly, with no separator between them.
        floorName.setText(room.getFloorname() + room.getRoomname());

        // All sixteen icons are hidden first, so after the loop below only the types listed for
        // this room are visible, whatever the layout's defaults are.
        kongTiao.setVisibility(View.GONE);
        diNuan.setVisibility(View.GONE);
        xinFeng.setVisibility(View.GONE);
        dengGuang.setVisibility(View.GONE);
        tiaoGuang.setVisibility(View.GONE);
        chuangLian.setVisibility(View.GONE);
        menSuo.setVisibility(View.GONE);
        yinYue.setVisibility(View.GONE);
        airsensor.setVisibility(View.GONE);
        security.setVisibility(View.GONE);
        dehumi.setVisibility(View.GONE);
        heatHump.setVisibility(View.GONE);
        airSwitch.setVisibility(View.GONE);
        mrdqlgCenter.setVisibility(View.GONE);
        mrdqlgRoom.setVisibility(View.GONE);
        cinema.setVisibility(View.GONE);

        // A null list leaves every icon hidden, null entries are skipped, unknown strings match
        // nothing, and a repeated type just shows the same icon again; for example ["heating",
        // "curtain", "heating"] shows only diNuan and chuangLian.
        List<String> strings = room.get_device_type();

        if (strings != null) {
            for (String s : strings) {
                if (s != null) {
                    if (s.equals("heating")) {
                        diNuan.setVisibility(View.VISIBLE);
                    }else if (s.equals("aricondition")) {
                        kongTiao.setVisibility(View.VISIBLE);
                    }else if (s.equals("freshair")) {
                        xinFeng.setVisibility(View.VISIBLE);
                    }else if (s.equals("lighting")) {
                        dengGuang.setVisibility(View.VISIBLE);
                    }else if (s.equals("dimming")) {
                        tiaoGuang.setVisibility(View.VISIBLE);
                    }else if (s.equals("curtain")) {
                        chuangLian.setVisibility(View.VISIBLE);
                    }else if (s.equals("smartlock")) {
                        menSuo.setVisibility(View.VISIBLE);
                    } else if (s.equals("multimedia")) {
                        yinYue.setVisibility(View.VISIBLE);
                    }else if (s.equals("airsensor")){
                        airsensor.setVisibility(View.VISIBLE);
                    }else if (s.equals("security")){
                        security.setVisibility(View.VISIBLE);
                    }else if (s.equals("dehumi")){
                        dehumi.setVisibility(View.VISIBLE);
                    } else if (s.equals("heatpump")){
                        heatHump.setVisibility(View.VISIBLE);
                    } else if (s.equals("acb")){
                        airSwitch.setVisibility(View.VISIBLE);
                    } else if (s.equals("mrdqlg")){
                        mrdqlgCenter.setVisibility(View.VISIBLE);
                    } else if (s.equals("mrdqlgroom")){
                        mrdqlgRoom.setVisibility(View.VISIBLE);
                    } else if (s.equals("cinema")){
                        cinema.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The handler uses the Room fetched for this position, so a tap reports that row's ids
        // even if rooms is replaced later without a redraw.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.on_item_click(room.getRoomid(), room.getInnerid());
            }
        });
        return view;
    }
}
