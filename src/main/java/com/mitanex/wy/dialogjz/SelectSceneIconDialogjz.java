/*
 * Shows a window pinned to the top, offering eight icons identified by the codes 1000 to 1007, and
 * reports each pick through EventBus. onCreate reads the current code from the "SceneIcon" extra
 * and the caller name from the "FromClass" extra, sizes top_view according to that caller, then
 * draws the icons. setData paints all eight with their unselect images and swaps only the chosen
 * one to its selected image. Each icon tap redraws through setData and posts a
 * SelectSceneIconEventjz carrying the caller name and the code. A pick does not close the window;
 * tapping top_view does.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.SelectSceneIconEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.DisplayUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择场景图标的弹框
 */

public class SelectSceneIconDialogjz extends AppCompatActivity implements  View.OnClickListener{

    View top_view;

    ImageView image_1000;
    ImageView image_1001;
    ImageView image_1002;
    ImageView image_1003;
    ImageView image_1004;
    ImageView image_1005;
    ImageView image_1006;
    ImageView image_1007;

    /**
     * Caller name from the "FromClass" extra, passed back unchanged in every posted event. It
     * becomes null when the extra is absent, because onCreate overwrites this empty string.
     */
    String fromClass = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_scene_image_dialog);
        getWindow().getAttributes().gravity = Gravity.TOP;   //设置在顶部显示

        // findViews must run before initClicks, the top_view resize and setData, since all three
        // use the view fields.
        findViews();
        initClicks();

        // Without the extra the code is 1000, so image_1000 starts selected.
        int SceneIcon = getIntent().getIntExtra("SceneIcon",1000);
        fromClass = getIntent().getStringExtra("FromClass");
        // top_view's height depends on the caller. It is DisplayUtil.dip2px of 135 when fromClass
        // is "SceneDetailsActivity" or "AddSceneActivity". In every other case it is
        // DisplayUtil.dip2px of 95, including "EditSceneActivity" and a null fromClass.
        if (fromClass != null) {
            if (fromClass.equals("EditSceneActivity")) {
                int height = DisplayUtil.dip2px(MyApplication.context, 95);
                // New LayoutParams replace the ones from the layout, so top_view's width becomes
                // MATCH_PARENT and its height the computed value.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                top_view.setLayoutParams(layoutParams);
            } else if (fromClass.equals("SceneDetailsActivity")) {
                int height = DisplayUtil.dip2px(MyApplication.context, 135);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                top_view.setLayoutParams(layoutParams);
            } else if (fromClass.equals("AddSceneActivity")) {
                int height = DisplayUtil.dip2px(MyApplication.context, 135);
               LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
               top_view.setLayoutParams(layoutParams);
            } else {
                int height = DisplayUtil.dip2px(MyApplication.context, 95);
               LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
               top_view.setLayoutParams(layoutParams);
           }
        } else {
            int height = DisplayUtil.dip2px(MyApplication.context, 95);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            top_view.setLayoutParams(layoutParams);
        }
        // Runs only after the views are found, so every image field is set when it repaints.
        setData(SceneIcon);

    }

    private void initClicks() {
        top_view.setOnClickListener(this);
        image_1000.setOnClickListener(this);
        image_1001.setOnClickListener(this);
        image_1002.setOnClickListener(this);
        image_1003.setOnClickListener(this);
        image_1004.setOnClickListener(this);
        image_1005.setOnClickListener(this);
        image_1006.setOnClickListener(this);
        image_1007.setOnClickListener(this);
    }

    private void findViews() {
        top_view = findViewById(R.id.top_view);
        image_1000 = findViewById(R.id.image_1000);
        image_1001 = findViewById(R.id.image_1001);
        image_1002 = findViewById(R.id.image_1002);
        image_1003 = findViewById(R.id.image_1003);
        image_1004 = findViewById(R.id.image_1004);
        image_1005 = findViewById(R.id.image_1005);
        image_1006 = findViewById(R.id.image_1006);
        image_1007 = findViewById(R.id.image_1007);
    }

    /**
     * Resets all eight images to their unselect drawables first, so at most one image shows a
     * selected drawable afterwards. For example, sceneIcon 1003 leaves seven unselect images and
     * gives image_1003 ic_1003. A code outside 1000 to 1007 hits default and leaves all eight
     * unselect.
     */
    private void setData(int sceneIcon) {
        image_1000.setImageResource(R.mipmap.ic_1000_unselect);
        image_1001.setImageResource(R.mipmap.ic_1001_unselect);
        image_1002.setImageResource(R.mipmap.ic_1002_unselect);
        image_1003.setImageResource(R.mipmap.ic_1003_unselect);
        image_1004.setImageResource(R.mipmap.ic_1004_unselect);
        image_1005.setImageResource(R.mipmap.ic_1005_unselect);
        image_1006.setImageResource(R.mipmap.ic_1006_unselect);
        image_1007.setImageResource(R.mipmap.ic_1007_unselect);
        switch (sceneIcon) {
            case 1000:
                image_1000.setImageResource(R.mipmap.ic_1000);
                break;
            case 1001:
                image_1001.setImageResource(R.mipmap.ic_1001);
                break;
            case 1002:
                image_1002.setImageResource(R.mipmap.ic_1002);
                break;
            case 1003:
                image_1003.setImageResource(R.mipmap.ic_1003);
                break;
            case 1004:
                image_1004.setImageResource(R.mipmap.ic_1004);
                break;
            case 1005:
                image_1005.setImageResource(R.mipmap.ic_1005);
                break;
            case 1006:
                image_1006.setImageResource(R.mipmap.ic_1006);
                break;
            case 1007:
                image_1007.setImageResource(R.mipmap.ic_1007);
                break;
			default:
				break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon case redraws with its own code and then posts that code with fromClass. For
        // example, a tap on image_1005 shows ic_1005 and posts SelectSceneIconEventjz(fromClass,
        // 1005). Subscribers receive one event per tap.
        switch (v.getId()) {
            case R.id.top_view:
                // Closes the window without posting an event.
                finish();
                break;
            case R.id.image_1000:
            {
                setData(1000);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1000));
            }
            break;
            case R.id.image_1001: {
                setData(1001);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1001));
            }
            break;

            case R.id.image_1002:{
                setData(1002);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1002));
            }
            break;

            case R.id.image_1003: {
                setData(1003);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1003));
            }
            break;

            case R.id.image_1004:{
                setData(1004);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1004));
            }
            break;

            case R.id.image_1005: {
                setData(1005);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1005));
            }
            break;

            case R.id.image_1006: {
                setData(1006);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1006));
            }
            break;


            case R.id.image_1007:{
                setData(1007);
                EventBus.getDefault().post(new SelectSceneIconEventjz(fromClass, 1007));
            }
            break;
        }
    }
}
