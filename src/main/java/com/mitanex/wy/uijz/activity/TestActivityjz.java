/*
 * Shows a test screen with a TextView that is twelve 23dp units wide and runs the marquee
 * animation on it. The base context is wrapped by MyContextWrapper.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.DisplayUtil;

public class TestActivityjz extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        TextView textView = (TextView) findViewById(R.id.room_name);
        int dip2px = DisplayUtil.dip2px(MyApplication.context, 23);

        int len = 12;
        // For example, if dip2px returns 69 for 23dp, the width is 69 × 12 = 828 px, with the
        // height set to wrap the content.
        int widthPx = dip2px * len;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // setAnimation attaches the animation to the view, and start then begins it.
        Animation animation = AnimationUtils.loadAnimation (this, R.anim.marquee);
        //开始动画
        textView.setAnimation (animation);
        animation.start ();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here, before onCreate loads any resources, so layouts and strings come
        // from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
