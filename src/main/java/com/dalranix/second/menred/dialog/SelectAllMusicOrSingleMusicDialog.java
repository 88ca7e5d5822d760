/*
 * Asks the user whether to go on to SceneSelectMusicActivity for one device and title index, both
 * taken from extras. Cancel returns RESULT_OK with "shifouxuanzequanbu" set to 0. Confirm starts
 * the music picker with devid and titlindex forwarded, then closes without setting a result, so
 * the caller sees RESULT_CANCELED for that path.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.scene.SceneSelectMusicActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

/**
 * 选择全部或者指定的音乐完成
 */
public class SelectAllMusicOrSingleMusicDialog extends BaseActiivty implements View.OnClickListener {
    TextView mTextCancel;
    TextView mTextMakeSure;

    int titlindex = 0;
    int devid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_all_music_or_single);
        mTextCancel = findViewById(R.id.TextCancel);
        mTextCancel.setOnClickListener(this);

        mTextMakeSure = findViewById(R.id.TextMakeSure);
        mTextMakeSure.setOnClickListener(this);


        // Missing extras become -1, replacing the field defaults of 0, and are forwarded unchanged
        // to the music picker.
        titlindex = getIntent().getIntExtra("titlindex", -1);
        devid = getIntent().getIntExtra("devid", -1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                Intent intent = new Intent();
                // Cancel reports RESULT_OK with the flag set to 0, rather than a cancelled result
                // code.
                intent.putExtra("shifouxuanzequanbu", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intent2 = new Intent(SelectAllMusicOrSingleMusicDialog.this, SceneSelectMusicActivity.class);
                intent2.putExtra("devid", devid);
                intent2.putExtra("titlindex", titlindex);
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
