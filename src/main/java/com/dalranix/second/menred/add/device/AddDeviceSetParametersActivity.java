/*
 * Collects a name, host, floor and room for a new device and passes them with the protocol ID to
 * AddDeviceForSearchActivity. The pickers open in a fixed chain: the host picker needs a name, the
 * floor picker needs a host, and the room picker needs a floor. Each picker returns its choice
 * through onActivityResult under request codes 0, 1 and 2. One shared Intent launches every picker
 * and the next screen.
 */
package com.dalranix.second.menred.add.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.dialog.SelectHostDialog;
import com.dalranix.second.menred.dialog.SelectRoomDialog;
import com.dalranix.second.menred.entity.CurrentProjectHostListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class AddDeviceSetParametersActivity extends BaseActiivty implements View.OnClickListener {
    TextView select_fang_jian, select_lou_ceng, select_zhu_ji, submit;
    View relativeLayout_back;
    EditText edit;
    InputMethodManager imm;
    /**
     * This intent is reused for every launch, so extras set for one screen, such as FloorInnerID,
     * are still present when a later screen is started with it.
     */
    Intent intent = new Intent();
    ProjectListResponse.Project project;

    /**
     * Current choices, null until their picker returns RESULT_OK with data; submit passes all
     * three on.
     */
    ProjectListResponse.Floor floor;
    CurrentProjectHostListResponse.MsgbodyBean msgbodyBean;
    ProjectListResponse.Room room;

    private String pleaseEditANameFirst;
    private String pleaseSelectFloorFirst;
    private String pleaseSelectHostFirst;
    private String pleaseSelectRoomFirst;

    /**
     * Read from the ProtocolID extra, 0 when the caller gave none, and passed on unchanged at
     * submit.
     */
    int protocolID = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devic2);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        protocolID = getIntent().getIntExtra("ProtocolID", 0);
        project = MyApplication.getInstances().getProject();
        pleaseEditANameFirst = MyApplication.context.getString(R.string.pleaseEditANameFirst);
        pleaseSelectHostFirst = MyApplication.context.getString(R.string.pleaseSelectHostFirst);
        pleaseSelectFloorFirst = MyApplication.context.getString(R.string.pleaseSelectFloorFirst);
        pleaseSelectRoomFirst = MyApplication.context.getString(R.string.pleaseSelectRoomFirst);
    }

    private void initListener() {
        select_fang_jian.setOnClickListener(this);
        select_lou_ceng.setOnClickListener(this);
        select_zhu_ji.setOnClickListener(this);
        edit.setOnClickListener(this);
        submit.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        select_fang_jian = findViewById(R.id.select_fang_jian);
        select_lou_ceng = findViewById(R.id.select_lou_ceng);
        select_zhu_ji = findViewById(R.id.select_zhu_ji);
        edit = findViewById(R.id.text_edit);
        submit = findViewById(R.id.submit);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_fang_jian:
                if (floor == null) {
                    Toast.makeText(MyApplication.context, pleaseSelectFloorFirst, Toast.LENGTH_LONG).show();
                } else {
                    intent.setClass(this, SelectRoomDialog.class);
                    // The chosen floor's inner ID travels as FloorInnerID, and the answer comes
                    // back under request code 2.
                    intent.putExtra("FloorInnerID", floor.getInnerid());
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.select_lou_ceng:
                if (msgbodyBean == null) {
                    Toast.makeText(MyApplication.context, pleaseSelectHostFirst, Toast.LENGTH_LONG).show();
                } else {
                    intent.setClass(this, SelectFloorDialog.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.select_zhu_ji:
                // The text is trimmed first, so a name made only of spaces counts as empty; for
                // example, "  " has length 0 after trim.
                if (edit.getText().toString().trim().length() == 0) {
                    Toast.makeText(MyApplication.context, pleaseEditANameFirst, Toast.LENGTH_LONG).show();
                } else {
                    intent.setClass(this, SelectHostDialog.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.submit:
                // The name and the room are checked at submit. The other steps hold because each
                // picker required the previous choice.
                if (edit.getText().toString().trim().length() == 0) {
                    Toast.makeText(MyApplication.context, pleaseEditANameFirst, Toast.LENGTH_LONG).show();
                } else if (room == null) {
                    Toast.makeText(MyApplication.context, pleaseSelectRoomFirst, Toast.LENGTH_LONG).show();
                } else {
                    // Data reaches the search screen through the static setData call, not through
                    // intent extras. The name is passed untrimmed, so surrounding spaces are kept.
                    AddDeviceForSearchActivity.setData(edit.getText().toString(), msgbodyBean, floor, room, protocolID);
                    intent.setClass(this, AddDeviceForSearchActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, and the previous selection is kept. A new host does
        // not clear later choices; a new floor clears the room.
        if (data != null) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                // A picker that returns RESULT_OK must include the matching extra, since its value
                // is read without a null check.
                msgbodyBean = (CurrentProjectHostListResponse.MsgbodyBean) data.getSerializableExtra("MsgbodyBean");
                select_zhu_ji.setText(msgbodyBean.getRoomname());
            }
            if (requestCode == 1 && resultCode == RESULT_OK) {
                floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
                select_lou_ceng.setText(floor.getFloorname());
                // Clearing the room keeps a room picked under the old floor from being submitted
                // with the new one; submit then asks for a room again.
                room = null;
                select_fang_jian.setText("");
            }
            if (requestCode == 2 && resultCode == RESULT_OK) {
                room = (ProjectListResponse.Room) data.getSerializableExtra("Room");
                select_fang_jian.setText(room.getRoomname());
            }
        }
    }
}
