/*
 * Styles clickable text in the app's main colour without an underline, reading that colour from
 * the shared MyApplication.context resources.
 */
package com.dalranix.second.menred.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;

public class RecordClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is looked up on every draw, so MyApplication.context must already be set
        // before any text carrying this span is drawn.
        ds.setColor(MyApplication.context.getResources().getColor(R.color.color_main));
        //设置 textView 字体是否显示下划线
        ds.setUnderlineText(false);
    }
}
