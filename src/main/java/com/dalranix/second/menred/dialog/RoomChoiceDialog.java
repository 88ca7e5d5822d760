/*
 * Lets the user pick a room from the current project through two linked wheels and returns the
 * chosen room to the caller as an activity result. The first wheel holds floors and the second
 * holds that floor's rooms. onCreate loads the eligible floors into mFloors, fills the floor wheel
 * from their names, then fills the room wheel for the first floor; the third wheel is hidden.
 * Selecting a floor refills selectedRooms, the list that both the room wheel and the confirm
 * handler read. Floors are kept only when they are not the default floor and have at least one
 * room.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ExampleWheelAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RoomChoiceDialog extends AppCompatActivity implements View.OnClickListener{

    String TAG = "RoomChoiceDialog";

    TextView text_cancel,text_make_sure;
    WheelView firstLoopView;
    WheelView secondLoopView;
    WheelView thirdLoopView;

    List<ProjectListResponse.Floor> mFloors = new ArrayList<>();

    List<String> descList = null;

    /**
     * Intent extra key under which the chosen room is returned.
     */
    public final static String  Room_Return_TAG = "room_Return";

    /**
     * Adapter of the room wheel. It is set only when setSecondLoopViewData gets past its empty
     * checks, and it is reused by refreshSecondLoopViewData.
     */
    WheelAdapter3 wheelAdapter2 = null;

    /**
     * Rooms of the currently selected floor, shared by the room wheel, its refresh and the confirm
     * handler.
     */
    List<ProjectListResponse.Room> selectedRooms = new ArrayList<>();

    ExampleWheelAdapter exampleWheelAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.linkage_select_device_dp_dialog2);

        // Pins the window to the bottom of the screen at full width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        initView();

        initListener();

        // getData must run before the wheels are filled, since both fill steps read mFloors.
        getData();

        setFistLoopViewData();

        // Starts the room wheel on the first floor, matching the floor wheel's initial selection
        // of position 0.
        setSecondLoopViewData(0);

        thirdLoopView.setVisibility(View.GONE);

    }

    /**
     * index is the floor wheel position, used directly as an index into mFloors. The method
     * refills the shared room list in place and tells the adapter to redraw.
     */
    private void refreshSecondLoopViewData(int index) {

        selectedRooms.clear();

        selectedRooms.addAll(mFloors.get(index).getRooms());

        wheelAdapter2.notifyDataSetChanged();

    }

    private void setSecondLoopViewData(int index) {

        // Returns early when there are no floor names, leaving wheelAdapter2 null and the room
        // wheel unset.
        if (descList == null) {
            return;
        }

        if (descList.size() == 0) {
            return;
        }


        selectedRooms.clear();
        selectedRooms.addAll(mFloors.get(index).getRooms());
        wheelAdapter2 = new WheelAdapter3(this);
        secondLoopView.setWheelAdapter(wheelAdapter2);
        secondLoopView.setWheelData(selectedRooms);
        secondLoopView.setSkin(WheelView.Skin.Holo);
        secondLoopView.setLoop(false);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00D0FE");
        style.textColor = Color.parseColor("#BCF3FF");
        style.textSize = 13;
        style.holoBorderColor = Color.parseColor("#AFAFAF");
        style.selectedTextZoom = 1.2f;
        secondLoopView.setStyle(style);
        secondLoopView.setSelection(0);

    }

    private void setFistLoopViewData() {

        // The floor wheel's position is used as an index into mFloors, so this relies on every
        // kept floor having an entry and staying in the same order.
        descList = getFirstDescList();

        // With no eligible floors the confirm button is hidden, so the user can only cancel and no
        // room lookup happens.
        if (descList == null || descList.size() == 0) {
            text_make_sure.setVisibility(View.INVISIBLE);
            return;
        }

        exampleWheelAdapter = new ExampleWheelAdapter(this);

        firstLoopView.setWheelAdapter(new ExampleWheelAdapter(this));
        firstLoopView.setWheelData(descList);
        firstLoopView.setSkin(WheelView.Skin.Holo);
        firstLoopView.setLoop(false);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00D0FE");
        style.textColor = Color.parseColor("#BCF3FF");
        style.textSize = 13;
        style.holoBorderColor = Color.parseColor("#AFAFAF");
        style.selectedTextZoom = 1.2f;
        firstLoopView.setStyle(style);
        firstLoopView.setSelection(0);
        Log.e(TAG, "descList:" + descList.size());

    }

    /**
     * Collects floor names in mFloors order, skips null floors and uses an empty label for null names.
     */
    private List<String> getFirstDescList() {

        List<String> result = new ArrayList<>();

        int length = mFloors.size();
        for (int i = 0; i < length; i++) {

            ProjectListResponse.Floor floor = mFloors.get(i);

            if (floor == null) {
                continue;
            }

            String floor_Name = floor.getFloorname();

            // A floor without a name still gets an entry, so label positions stay aligned with
            // mFloors.
            if (floor_Name == null) {
                floor_Name = "";
            }

            result.add(floor_Name);

        }


        return result;
    }

    private void getData() {

        // The project comes from the MyApplication instance. If its floor list is null, mFloors
        // stays empty.
        ProjectListResponse.Project response = MyApplication.getInstances().getProject();

        List<ProjectListResponse.Floor> floorList = response.getFloors();

        if (floorList != null) {

            for (int i = 0; i < floorList.size(); i++) {

                ProjectListResponse.Floor floor = floorList.get(i);

                // Example: floors A (default), B with 2 rooms, C with none and D with 1 room give
                // mFloors [B, D]. Floor wheel position 1 then shows D's single room.
                if (floor.getIsdefault() == 1) { // default floor is not show

                } else {

                    if (floor.getRooms() != null) {

                        if (floor.getRooms().size() != 0) {
                            mFloors.add(floor);
                        }

                    }

                }

            }

        }

    }


    private void initListener() {

        text_cancel.setOnClickListener(this);
        text_make_sure.setOnClickListener(this);

        firstLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {

                // Keeps the room wheel in step with the chosen floor.
                refreshSecondLoopViewData(position);

            }
        });

        secondLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<ProjectListResponse.Room>() {
            @Override
            public void onItemSelected(int position, ProjectListResponse.Room item) {

            }
        });

        thirdLoopView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {

            }
        });

    }

    private void initView() {
        text_cancel = findViewById(R.id.text_cancel);
        text_make_sure = findViewById(R.id.text_make_sure);
        firstLoopView = findViewById(R.id.firstLoopView);
        secondLoopView = findViewById(R.id.secondLoopView);
        thirdLoopView = findViewById(R.id.thirdLoopView);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.text_cancel:

                finish();

                break;


            case R.id.text_make_sure:

                Intent intent = new Intent();

                // Reads the room at the room wheel's current position from selectedRooms. Because
                // it goes through putExtra, Room travels as a Serializable or Parcelable extra.
                ProjectListResponse.Room room = selectedRooms.get(secondLoopView.getCurrentPosition());

                intent.putExtra(Room_Return_TAG, room);

                RoomChoiceDialog.this.setResult(RESULT_OK, intent);

                finish();

                break;
        }

    }


    /**
     * Wheel adapter for rooms. It shows each room's name and hides the item layout's colour image,
     * reusing item views through a ViewHolder kept in the view tag.
     */
    public class WheelAdapter3 extends BaseWheelAdapter<ProjectListResponse.Room> {
        private Context mContext;

        public WheelAdapter3(Context context) {
            mContext = context;
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so layout parameters on the item layout's root are
                // not applied here.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example, null);
                holder.textView = convertView.findViewById(R.id.item_name);
                holder.color_image = convertView.findViewById(R.id.color_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String roomName = mList.get(position).getRoomname();
            holder.textView.setText(roomName);

            // color_image is hidden on every bind, including reused views, so no room item shows
            // it.
            holder.color_image.setVisibility(View.GONE);

            return convertView;
        }


        class ViewHolder {
            TextView textView;
            ImageView color_image;
        }
    }

}
