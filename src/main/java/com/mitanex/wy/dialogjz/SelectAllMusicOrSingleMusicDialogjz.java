/*
 * Asks whether to pick from all music groups. The device id and title index arrive as extras and
 * default to -1 when missing. Cancel returns 0 under "shifouxuanzequanbu" with RESULT_OK. Confirm
 * opens SceneSelectMusicActivityjz with both values and closes without setting a result.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.scene.SceneSelectMusicActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

/**
 * 是否选择全布乐组
 */
public class SelectAllMusicOrSingleMusicDialogjz extends BaseActiivtyjz implements View.OnClickListener {
    TextView mTextCancel;
    TextView mTextMakeSure;
    /**
     * Both fields are overwritten in onCreate, where a missing extra gives -1 rather than 0.
     */
    int titlindex = 0;
    int devid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_all_music_or_single);
        mTextCancel=findViewById(R.id.TextCancel);
        mTextCancel.setOnClickListener(this);
        mTextMakeSure=findViewById(R.id.TextMakeSure);
        mTextMakeSure.setOnClickListener(this);

        titlindex = getIntent().getIntExtra("titlindex", -1);
        devid = getIntent().getIntExtra("devid", -1);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                //0不选择全布乐组，1选择全部乐组
                Intent intent1=new Intent();
                // The cancel choice still returns RESULT_OK, so the caller must read the 0 flag to
                // tell that cancel was chosen.
                intent1.putExtra("shifouxuanzequanbu",0);
                setResult(RESULT_OK,intent1);
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intent = new Intent(this, SceneSelectMusicActivityjz.class);
                intent.putExtra("devid",devid);
                intent.putExtra("titlindex",titlindex);
                startActivity(intent);
                // No setResult is made on this path, so a caller waiting for a result receives
                // RESULT_CANCELED.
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
