/*
 * Shows a small menu for one room, wrapped to its content and placed at the top right. It offers a
 * background change and a permissions view. The room arrives as the serializable "Room" extra. The
 * current project and user name are read once in initData and later used to restrict the
 * permissions entry to the main account. Each action reuses the single intent field, sets its
 * target class and the room extra, starts the target, and closes this menu.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.roomdetalis.ChaKanFangJianQuanXianActivityjz;
import com.mitanex.wy.uijz.activity.roomdetalis.GengHuanBeiJingTuActivityjz;
import com.mitanex.wy.utiljz.SPUtils;

public class RoomDetailsDialog2jz extends BaseActiivtyjz implements View.OnClickListener {
    View cha_kan_quan_xian;
    View content_parent;
    View geng_huan_bei_jing_tu;
    /**
     * This one intent is shared by both actions. Each branch sets its own class and "Room" extra
     * before starting it, so nothing carries over that matters.
     */
    Intent intent = new Intent();
    ProjectListResponse.Project project;
    ProjectListResponse.Room mRoom = null;
    Gson gson = new Gson();
    String user_name;
    String youAreNotTheMainAccount;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. 53 is Gravity.TOP (48) plus Gravity.RIGHT
        // (5).
        getWindow().getAttributes().width = -2;
        getWindow().getAttributes().gravity = 53;//右上
        setContentView((int) R.layout.activity_dialog2_of_room_details);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        this.mRoom = (ProjectListResponse.Room) getIntent().getSerializableExtra("Room");
        // Any exception here is swallowed, which leaves project and user_name null. The
        // permissions entry then does nothing when tapped.
        try {
            project = MyApplication.getInstances().getProject();
            user_name = SPUtils.getUserName(MyApplication.context);
        }catch (Exception e){}

        youAreNotTheMainAccount = MyApplication.context.getString(R.string.youAreNotTheMainAccount);

    }

    private void initListener() {
        geng_huan_bei_jing_tu.setOnClickListener(this);
        cha_kan_quan_xian.setOnClickListener(this);
        content_parent.setOnClickListener(this);
    }

    private void initView() {
        geng_huan_bei_jing_tu = findViewById(R.id.geng_huan_bei_jing_tu);
        cha_kan_quan_xian = findViewById(R.id.cha_kan_quan_xian);
        content_parent = findViewById(R.id.content_parent);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the outer container closes the menu.
            case R.id.content_parent:
                finish();
                break;
            case R.id.geng_huan_bei_jing_tu:
                intent.putExtra("Room", this.mRoom);
                intent.setClass(this, GengHuanBeiJingTuActivityjz.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cha_kan_quan_xian:
                // If project, user_name or main_mobile is null, the tap has no effect and the menu
                // stays open.
                if (project != null && user_name != null) {
                    String main_mobile = project.getMain_mobile();
                    if (main_mobile != null) {
                        // This is a substring test, not an equality test. For example, main_mobile
                        // "111,222" with user_name "22" passes.
                        if (main_mobile.contains(user_name)) {
                            intent.setClass(this, ChaKanFangJianQuanXianActivityjz.class);
                            intent.putExtra("Room", mRoom);
                            startActivity(intent);
                            finish();
                        }else{
                            // The duration 0 is Toast.LENGTH_SHORT. The menu closes after the
                            // message.
                            Toast.makeText(MyApplication.context, youAreNotTheMainAccount, 0).show();//您不是主账号
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
