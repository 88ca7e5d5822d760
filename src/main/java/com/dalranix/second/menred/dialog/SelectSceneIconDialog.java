/*
 * Shows a dialog-style activity pinned to the top of the screen where the user picks one of eight
 * scene icons coded 1000 to 1007. onCreate reads the current icon code and a caller tag from the
 * intent, sizes the top spacer strip to suit the caller, then highlights the current icon through
 * setData. Each icon tap redraws the highlight and posts a SelectSceneIconEvent on the default
 * EventBus carrying the caller tag and the code. The activity stays open after a pick, so several
 * events can be posted in one visit, and a tap on the spacer strip closes it.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.SelectSceneIconEvent;
import com.dalranix.second.menred.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;

/*
 *更换场景icon
 * */
public class SelectSceneIconDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * Spacer strip above the icon row: its height is set per caller in onCreate, and a tap on it
     * is the in-dialog way to dismiss.
     */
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
     * Caller tag from the "FromClass" extra; getStringExtra overwrites the empty default with null
     * when the extra is absent, and every posted event then carries null.
     */
    String fromClass="";
    @Override
    protected void attachBaseContext(Context newBase) {
        // Swapping in the wrapped context here, before onCreate, means every resource this
        // activity resolves goes through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_scene_image_dialog);
        // Changes the gravity in the window's layout attributes so the dialog hangs from the top
        // edge instead of sitting centred.
        getWindow().getAttributes().gravity = Gravity.TOP;
        // findViews must run before initClicks and before the height code below, because both
        // dereference the view fields and would otherwise hit nulls.
        findViews();
        initClicks();
        // With no "SceneIcon" extra the code defaults to 1000, so the first icon is highlighted.
        int SceneIcon=getIntent().getIntExtra("SceneIcon",1000);
        fromClass=getIntent().getStringExtra("FromClass");
        // Spacer height by caller tag: EditSceneActivity gets 95dp, SceneDetailsActivity and
        // AddSceneActivity get 135dp, NSceneEditActivity gets 150dp, and any other tag or a null
        // tag gets 95dp. The match is exact and case-sensitive.
        if (fromClass!=null){
            if (fromClass.equals("EditSceneActivity")){
                int dp=DisplayUtil.dip2px(MyApplication.context,95);
                // The new params replace whatever the layout file gave the spacer: full width,
                // with the height converted from dp to pixels.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
                top_view.setLayoutParams(mParams);
            }
            else if (fromClass.equals("SceneDetailsActivity")){
                int dp=DisplayUtil.dip2px(MyApplication.context,135);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
                top_view.setLayoutParams(mParams);
            }
            else if (fromClass.equals("AddSceneActivity")){
                int dp=DisplayUtil.dip2px(MyApplication.context,135);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
                top_view.setLayoutParams(mParams);
            }
            else if (fromClass.equals("NSceneEditActivity")){
                int dp=DisplayUtil.dip2px(MyApplication.context,150);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
                top_view.setLayoutParams(mParams);
            }
            else {
                int dp=DisplayUtil.dip2px(MyApplication.context,95);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
                top_view.setLayoutParams(mParams);
            }
        }
        else {
            int dp=DisplayUtil.dip2px(MyApplication.context,95);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
            top_view.setLayoutParams(mParams);
        }

        // Runs after the views exist, so the icon images can be swapped.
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
        top_view=findViewById(R.id.top_view);
        image_1000=findViewById(R.id.image_1000);
        image_1001=findViewById(R.id.image_1001);
        image_1002=findViewById(R.id.image_1002);
        image_1003=findViewById(R.id.image_1003);
        image_1004=findViewById(R.id.image_1004);
        image_1005=findViewById(R.id.image_1005);
        image_1006=findViewById(R.id.image_1006);
        image_1007=findViewById(R.id.image_1007);
    }

    /*
    * 设置选中的icon
    * */
    private void setData(int curentSceneIcon) {
        // Every icon is first reset to its unselected image so only one is highlighted after each
        // call. A code outside 1000 to 1007 matches no case below and leaves all eight unselected.
        image_1000.setImageResource(R.mipmap.ic_1000_unselect);
        image_1001.setImageResource(R.mipmap.ic_1001_unselect);
        image_1002.setImageResource(R.mipmap.ic_1002_unselect);
        image_1003.setImageResource(R.mipmap.ic_1003_unselect);
        image_1004.setImageResource(R.mipmap.ic_1004_unselect);
        image_1005.setImageResource(R.mipmap.ic_1005_unselect);
        image_1006.setImageResource(R.mipmap.ic_1006_unselect);
        image_1007.setImageResource(R.mipmap.ic_1007_unselect);
        switch (curentSceneIcon){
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
        }

    }

    @Override
    public void onClick(View v) {
        // A spacer tap only closes the dialog and posts nothing. An icon tap updates the highlight
        // before posting, so the dialog already shows the new choice whatever the subscribers do.
        switch (v.getId()){
            case R.id.top_view:
                finish();
                break;
            case R.id.image_1000:
                setData(1000);
                // The caller tag goes with the code so a subscriber can tell which opening screen
                // the pick belongs to.
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1000));
                break;
            case R.id.image_1001:
                setData(1001);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1001));
                break;
            case R.id.image_1002:
                setData(1002);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1002));
                break;
            case R.id.image_1003:
                setData(1003);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1003));
                break;
            case R.id.image_1004:
                setData(1004);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1004));
                break;
            case R.id.image_1005:
                setData(1005);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1005));
                break;
            case R.id.image_1006:
                setData(1006);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1006));
                break;
            case R.id.image_1007:
                setData(1007);
                EventBus.getDefault().post(new SelectSceneIconEvent(fromClass,1007));
                break;
        }
    }
}
