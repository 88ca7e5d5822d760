/*
 * Bottom-anchored color picker that returns a single int derived from the picked color.
 * ColorPickViewjz reports each change as ARGB components. The listener shows that color in the
 * round preview and converts it into colorValue with Tools.colorToDpValue. Confirm returns
 * colorValue under ColorValue with RESULT_OK, and cancel finishes without a result.
 */
package com.mitanex.wy.dialogjz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.customjz.ColorPickViewjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 灯光选色
 */

public class SelectLightingColorDialogjz extends BaseActiivtyjz implements View.OnClickListener {
    TextView mTextcancel;
    TextView mTextMakeSure;
    CircleImageView color_image;
    ColorPickViewjz colorPickView;
    /**
     * Stays 0 until the picker reports a change, so confirming before touching the picker returns
     * 0.
     */
    int colorValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lighting_color);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // initView must run before initListener, which attaches listeners to the views that
        // initView looks up.
        initView();
        initListener();
    }

    private void initListener() {
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        colorPickView.setOnColorChangedListener(new ColorPickViewjz.OnColorChangedListener() {
            @Override
            public void onColorChange(int a, int r, int g, int b) {
                // Color.argb packs the four 0–255 components into one int; for example a=255,
                // r=255, g=0, b=0 gives 0xFFFF0000.
                int color = Color.argb(a, r, g, b);
                color_image.setImageDrawable(new ColorDrawable(color));
                // Only the converted value is kept for the result; the raw ARGB color is used just
                // for the preview.
                colorValue = Tools.colorToDpValue(color);
            }
        });
    }

    private void initView() {
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);
        color_image = findViewById(R.id.color_image);
        colorPickView = findViewById(R.id.colorPickView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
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
