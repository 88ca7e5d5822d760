/*
 * Shows a floor name passed in as the "floorname" extra and lets the user pick another floor from
 * SelectFloorDialogjz, which is started for a result. The picked Floor is kept in a field, shown
 * by its name, and returned as the "floor" extra with RESULT_OK on save. The field links
 * onActivityResult to the save click, so save returns whatever floor was last picked.
 */
package com.mitanex.wy.uijz.activity.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectFloorDialogjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

/*
编辑楼层名称 如果需要展示楼层选择dialog 的话 那么可以展示 并且进行楼层切换
 */
public class EditFloorNameActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    View save;
    View show_floor_dialog;
    TextView floor_name;
    /**
     * Set only in onActivityResult; until a floor is picked it stays null, and save then returns a
     * null "floor" extra.
     */
    ProjectListResponse.Floor floor ;
    private String floorname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor2);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        show_floor_dialog = findViewById(R.id.show_floor_dialog);
        show_floor_dialog.setOnClickListener(this);
        floor_name = (TextView) findViewById(R.id.floor_name);
        /*
        get intent info
         */
        Intent intent = getIntent();
        floorname = intent.getStringExtra("floorname");
        // Without the extra, the text view keeps whatever the layout gives it.
        if (floorname != null) {
            floor_name.setText(floorname);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // Leaving without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.save:
                Intent intent = new Intent() ;
                // Returns the Floor object last picked, not the text currently shown.
                intent.putExtra("floor",floor) ;
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.show_floor_dialog:
                MyApplication.getInstances().getProject() ;
                Intent intent2 = new Intent(EditFloorNameActivityjz.this, SelectFloorDialogjz.class);
                // Request code 0 is what onActivityResult checks to recognise this pick.
                startActivityForResult(intent2,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or cancelled picks are ignored, so the earlier floor stays.
        if(requestCode == 0 && resultCode ==Activity.RESULT_OK ){
            ProjectListResponse.Floor floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
            // Assigned before the null check, so a result with no floor clears the field while the
            // shown name stays.
            this.floor = floor ;
            if(floor!=null) {
                String floorName = floor.getFloorname();
                floor_name.setText(floorName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
