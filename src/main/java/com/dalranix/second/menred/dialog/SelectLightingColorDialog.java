/*
 * Shows a colour picker pinned to the bottom of the screen and hands the chosen colour back to the
 * caller. onCreate inflates the layout, looks up the views and then wires the listeners. Each
 * picker change repaints the round preview and overwrites colorValue with the converted value.
 * Confirm returns that value under the "ColorValue" extra with RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.ColorPickView;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectLightingColorDialog extends BaseActiivty implements View.OnClickListener {

    TextView mTextcancel;
    TextView mTextMakeSure;
    ColorPickView colorPickView;
    CircleImageView color_image;

    /**
     * Holds the converted value of the last picked colour, and stays 0 if the picker reports no
     * change before confirm.
     */
    int colorValue=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lighting_color);
        getWindow().getAttributes().gravity= Gravity.BOTTOM;
        getWindow().getAttributes().width=  WindowManager.LayoutParams.MATCH_PARENT;
        // initView must run first because initListener dereferences the view fields, which would
        // throw NullPointerException while they are still null.
        initView();
        initListener();
    }

    private void initListener() {
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        colorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(int alpha, int red, int green, int blue) {
                int a = alpha;
                int r = red;
                int g = green;
                int b = blue;
                // Color.argb packs four 0..255 channels into one int, so opaque red (255,255,0,0)
                // becomes 0xFFFF0000.
                int newColor = Color.argb(a, r, g, b);
                color_image.setImageDrawable(new ColorDrawable(newColor));
                // Only the value from Tools.colorToDpValue is kept: the preview shows the raw
                // colour, but the caller receives the converted number.
                int colorDpValue= Tools.colorToDpValue(newColor);
                colorValue=colorDpValue;
            }
        });
    }

    private void initView() {
        mTextcancel=(TextView)findViewById(R.id.text_cancel);
        mTextMakeSure=(TextView)findViewById(R.id.text_make_sure);
        color_image=(CircleImageView)findViewById(R.id.color_image);
        colorPickView=(ColorPickView)findViewById(R.id.colorPickView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                // Cancel sets no result, so the caller gets Android's default RESULT_CANCELED with
                // no data.
                finish();
                break;
            case R.id.text_make_sure:
                Intent intent = new Intent();
                intent.putExtra("ColorValue", colorValue);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
