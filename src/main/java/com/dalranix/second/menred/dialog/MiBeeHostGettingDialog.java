/*
 * Shows the dialog_get_mibee_guid layout as a dialog fragment whose progress image spins
 * endlessly, with no buttons or dismiss logic of its own.
 */
package com.dalranix.second.menred.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.dalranix.second.menred.R;

public class MiBeeHostGettingDialog extends DialogFragment {
    ImageView progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_mibee_guid, container, false);
        progress = (ImageView) view.findViewById(R.id.progress);

        // Pivots at half the view's own width and height, so the image turns in place about its
        // centre, one full turn per cycle.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnimation.setDuration(2000);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//重复次数  -1表示无限重复
        rotateAnimation.setFillAfter(true); //设置动画结束后保留结束状态
        rotateAnimation.setStartOffset(10);//执行前的等待时间
        progress.setAnimation(rotateAnimation);

        return view;
    }
}
