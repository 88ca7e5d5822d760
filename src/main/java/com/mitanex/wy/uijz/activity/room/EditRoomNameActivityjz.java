/*
 * Lets the user edit a room name received as the "roomname" extra and returns the edited text
 * under the same key with RESULT_OK. Any name containing the phrase 默认房间 is refused with a toast,
 * and the screen stays open.
 */
package com.mitanex.wy.uijz.activity.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

/*
编辑房间名字的 activity
 */
public class EditRoomNameActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    String roomname ;
    EditText room_name ;
    View relativeLayout_back ;
    View save ;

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
        room_name = (EditText) findViewById(R.id.room_name);
        /*
        get intent info
         */
        Intent intent = getIntent() ;
        roomname = intent.getStringExtra("roomname") ;
        // Only a present extra is written into the field; otherwise the layout's text stays.
        if(roomname!=null) {
            if (room_name != null) {
                room_name.setText(roomname);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // Finishing without setResult reports RESULT_CANCELED to the caller.
                finish();
                break;
            case R.id.save:
                // A substring check, so a name such as 我的默认房间1 is refused as well as the bare
                // phrase; no result is set and the user can keep editing.
                if(room_name.getText().toString()!=null && room_name.getText().toString().contains("默认房间")){
                    Toast.makeText(this, "房间名字不能包含默认房间", Toast.LENGTH_LONG).show();
                }else {
                    if (room_name.getText().toString() != null) {
                        Intent intent = new Intent();
                        // The text is returned exactly as typed, with no trimming, so an empty
                        // name or spaces pass through.
                        intent.putExtra("roomname",room_name.getText().toString()) ;
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        finish();
                    }
                }
        }
    }
}
