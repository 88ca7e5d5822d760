/*
 * Fills a ListView with one row per room, showing the floor and room name and a set of device-type
 * icons. For each row, getView inflates room_scene, hides all sixteen icons, then shows those
 * whose type string appears in the room's device type list. A row click passes the room's id and
 * inner id to the ClickListener given to the constructor or setter, which must be set before any
 * click.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class EditSceneAdapterjz extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument, so getCount and getView
     * see whatever list the caller passes.
     */
    List<ProjectListResponse.Room> rooms = new ArrayList<ProjectListResponse.Room>();

    public EditSceneAdapterjz(List<ProjectListResponse.Room> rooms, ClickListener clickListener) {
        this.rooms = rooms;
        this.clickListener = clickListener;
    }

    public List<ProjectListResponse.Room> getRooms() {
        return rooms;
    }

    /**
     * Replaces the reference only; the caller calls notifyDataSetChanged so the ListView shows the
     * new rooms.
     */
    public void setRooms(List<ProjectListResponse.Room> rooms) {
        this.rooms = rooms;
    }

    /**
     * Receives the room id and inner id of the tapped row, not its position.
     */
    public interface ClickListener {
        void on_item_click(int roomid, String innerid);
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    ClickListener clickListener;

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, so no icon state or listener from an earlier row
        // carries over.
        View view = View.inflate(MyApplication.context, R.layout.room_scene, null);

        TextView floor_name = view.findViewById(R.id.floor_name);

        ImageView KongTiao_image = view.findViewById(R.id.KongTiao);
        ImageView DiNuan_image = view.findViewById(R.id.DiNuan);
        ImageView XinFeng_image = view.findViewById(R.id.XinFeng);
        ImageView DengGuang_image = view.findViewById(R.id.DengGuang);
        ImageView TiaoGuang_image = view.findViewById(R.id.TiaoGuang);
        ImageView ChuangLian_image = view.findViewById(R.id.ChuangLian);
        ImageView MenSuo_image = view.findViewById(R.id.MenSuo);
        ImageView YinYue_image = view.findViewById(R.id.YinYue);
        ImageView airsensor_image = view.findViewById(R.id.airsensor);
        ImageView security_image = view.findViewById(R.id.security);
        ImageView dehumi_image = view.findViewById(R.id.dehumi);
        ImageView heat_hump_image = view.findViewById(R.id.heat_hump);
        ImageView air_switch_image = view.findViewById(R.id.air_switch);
        ImageView mrdqlg_center_image = view.findViewById(R.id.mrdqlg_center);
        ImageView mrdqlg_room_image = view.findViewById(R.id.mrdqlg_room);
        ImageView cinema_image = view.findViewById(R.id.cinema);

        ProjectListResponse.Room room_ = rooms.get(position);
        String floor = room_.getFloorname();
        String roomname = room_.getRoomname();

        // The two names are joined without a separator; for example, floor "2F" and room "Study"
        // give "2FStudy".
        floor_name.setText(floor + roomname);

        // All icons start hidden so that only the types listed for this room end up visible,
        // whatever the layout's defaults are.
        KongTiao_image.setVisibility(View.GONE);
        DiNuan_image.setVisibility(View.GONE);
        XinFeng_image.setVisibility(View.GONE);
        DengGuang_image.setVisibility(View.GONE);
        TiaoGuang_image.setVisibility(View.GONE);
        ChuangLian_image.setVisibility(View.GONE);
        MenSuo_image.setVisibility(View.GONE);
        YinYue_image.setVisibility(View.GONE);
        airsensor_image.setVisibility(View.GONE);
        security_image.setVisibility(View.GONE);
        dehumi_image.setVisibility(View.GONE);
        heat_hump_image.setVisibility(View.GONE);
        air_switch_image.setVisibility(View.GONE);
        mrdqlg_center_image.setVisibility(View.GONE);
        mrdqlg_room_image.setVisibility(View.GONE);
        cinema_image.setVisibility(View.GONE);

        List<String> device_type_list = room_.get_device_type();

        // A null list leaves every icon hidden. Null entries and strings matching none of the
        // sixteen types are skipped, and a repeated type only makes the same icon visible again.
        if (device_type_list != null) {
            for (String device_type : device_type_list) {
                if (device_type != null) {

                    // Example: a list of "lighting", "curtain" and "tv" shows the DengGuang and
                    // ChuangLian icons and nothing for "tv".
                    if (device_type.equals("heating")) {
                        DiNuan_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("aricondition")) {
                        KongTiao_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("freshair")) {
                        XinFeng_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("lighting")) {
                        DengGuang_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("dimming")) {
                        TiaoGuang_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("curtain")) {
                        ChuangLian_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("smartlock")) {
                        MenSuo_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("multimedia")) {
                        YinYue_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("airsensor")) {
                        airsensor_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("security")) {
                        security_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("dehumi")) {
                        dehumi_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("heatpump")) {
                        heat_hump_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("acb")) {
                        air_switch_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("mrdqlg")) {
                        mrdqlg_center_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("mrdqlgroom")) {
                        mrdqlg_room_image.setVisibility(View.VISIBLE);
                    } else if (device_type.equals("cinema")) {
                        cinema_image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read at tap time from the Room object bound to this row.
                clickListener.on_item_click(room_.getRoomid(), room_.getInnerid());
            }
        });

        return view;
    }
}
