/*
 * Lets the user pick a floor and returns it to the caller. The screen starts by showing the
 * "floorname" extra. Tapping show_floor_dialog opens SelectFloorDialog for a result, and
 * onActivityResult stores the returned Floor and shows its name. Save returns RESULT_OK with the
 * Floor picked last, under "floor".
 */
package com.dalranix.second.menred.ui.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class EditFloorNameActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View save;
    View show_floor_dialog;
    TextView floor_name;
    private String floorname;
    /**
     * Null until a pick comes back from the dialog, so saving before any pick returns a null
     * "floor" extra.
     */
    ProjectListResponse.Floor floor;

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
        floor_name = findViewById(R.id.floor_name);
        Intent intent = getIntent();
        floorname = intent.getStringExtra("floorname");
        if (floorname != null) {
            // Without the extra, the label keeps the text from its layout.
            floor_name.setText(floorname);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // Back closes without setResult, so the caller gets RESULT_CANCELED.
                finish();
                break;
            case R.id.save:
                Intent intent = new Intent();
                intent.putExtra("floor", floor);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.show_floor_dialog:
                MyApplication.getInstances().getProject();
                Intent intent1 = new Intent(EditFloorNameActivity.this, SelectFloorDialog.class);
                // Request code 0 is the value onActivityResult matches to recognise the dialog's
                // answer.
                startActivityForResult(intent1, 0);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // A later pick overwrites the earlier one; a null Floor clears the field but
                // leaves the label unchanged.
                floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
                if (floor != null) {
                    String floorname = floor.getFloorname();
                    floor_name.setText(floorname);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
