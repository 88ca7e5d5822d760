/*
 * Shows a full-width sheet pinned to the bottom of the screen with two choices, each of which
 * opens one of two music activities and then closes this one. The device id comes in with the
 * launching intent under "DeviceID" and is passed on under the key "devid". onCreate also reads
 * the theme's activity-close animations so that finish() can replay them when the sheet closes.
 */
package com.dalranix.second.menred.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.music.ActivityFenQuKongZhi;
import com.dalranix.second.menred.ui.activity.music.ActivityYinYuanQieHuan;

//切换音源
public class SwitchMusicSourceDialog extends Activity implements View.OnClickListener {
    View view_fen_qu_kong_zhi, view_yin_yuan_qie_huan;
    /**
     * Resource ids of the theme's close animations, or 0 when the theme defines none. They are
     * filled in by onCreate and read by finish().
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    /**
     * -1 when the launching intent carried no "DeviceID" extra; the value is forwarded to the next
     * activity unchanged.
     */
    int devid;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_popuwindow_layout3);

        //得到@android:style/Animation中windowAnimationStyle值
        TypedArray windowStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // The lookup takes two steps because windowAnimationStyle only refers to a style; its
        // resource id is needed to read the animation attributes out of that style.
        int windowAnimationStyleResId = windowStyle.getResourceId(0, 0); //得到真正的Id值
        windowStyle.recycle();
        //根据值，得到对应的属性
        TypedArray windowAnimation = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation});
        // Indexes 0 and 1 follow the order of the attribute array passed to
        // obtainStyledAttributes, so reordering that array swaps the enter and exit animations.
        activityCloseEnterAnimation = windowAnimation.getResourceId(0, 0); //得到真正的值，同上
        activityCloseExitAnimation = windowAnimation.getResourceId(1, 0); //得到真正的值，同上
        windowAnimation.recycle();

        // Bottom gravity plus MATCH_PARENT width makes the window span the full width along the
        // screen's lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wl);

        view_fen_qu_kong_zhi = findViewById(R.id.view_fen_qu_kong_zhi);
        view_fen_qu_kong_zhi.setOnClickListener(this);

        view_yin_yuan_qie_huan = findViewById(R.id.view_yin_yuan_qie_huan);
        view_yin_yuan_qie_huan.setOnClickListener(this);

        devid = getIntent().getIntExtra("DeviceID", -1);
    }

    @Override
    public void finish() {
        // overridePendingTransition is called after super.finish() so the chosen animations apply
        // to this closing transition.
        super.finish();
        //将自定义动画返回
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both choices follow the same pattern: start the target with "devid", then finish so
            // that Back does not return to this sheet.
            case R.id.view_fen_qu_kong_zhi:
                Intent intent = new Intent(SwitchMusicSourceDialog.this, ActivityFenQuKongZhi.class);
                intent.putExtra("devid", devid);
                startActivity(intent);
                finish();
                break;
            case R.id.view_yin_yuan_qie_huan:
                Intent intent1 = new Intent(SwitchMusicSourceDialog.this, ActivityYinYuanQieHuan.class);
                intent1.putExtra("devid", devid);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }
}
