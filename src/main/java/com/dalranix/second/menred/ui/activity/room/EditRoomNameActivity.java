/*
 * Edits a room name and returns it to the caller only when it has changed. The "roomname" extra
 * fills the field. On save, the trimmed text is rejected with a toast if it contains the reserved
 * literal or is empty. Otherwise the activity finishes and sets RESULT_OK with the new "roomname"
 * only when it differs from the original.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.ToastUtils;

public class EditRoomNameActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    View save;
    EditText room_name;

    /**
     * Original name, kept for the changed-name check on save.
     */
    String roomname;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room_name);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);

        room_name = findViewById(R.id.room_name);
        Intent intent = getIntent();
        roomname = intent.getStringExtra("roomname");
        if (roomname != null && room_name != null) {
            room_name.setText(roomname);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                String roomname_xinde = room_name.getText().toString().trim();
                // The phrase check runs before the empty check; an empty name skips it and falls
                // through to the empty-name toast.
                if (!TextUtils.isEmpty(roomname_xinde) && roomname_xinde.contains("默认房间")) {
                    ToastUtils.showCenterLong("房间名字不能包含默认房间");
                } else {
                    if (!TextUtils.isEmpty(roomname_xinde)) {
                        // Example: original "Kitchen" and typed " Kitchen " are equal after
                        // trimming, so the screen finishes with no result set and the caller gets
                        // RESULT_CANCELED.
                        if (!roomname_xinde.equals(roomname)) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("roomname", roomname_xinde);
                            setResult(RESULT_OK, intent2);
                        }
                        finish();
                    } else {
                        ToastUtils.showCenterLong(getResources().getString(R.string.room_name_not_empty));
                    }
                }
                break;
            default:
                break;
        }
    }
}
