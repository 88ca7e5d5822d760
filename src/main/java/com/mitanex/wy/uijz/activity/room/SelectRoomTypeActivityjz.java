/*
 * Lets the user pick one of thirteen room types for the floor passed in the intent, then hands the
 * choice to CreateRoomActivityjz. onCreate loads the localized labels and builds thirteen tiles,
 * each an icon above a label. It places them in three rows of four and a fourth row of one, and
 * marks tile 0 as chosen. Each tile tap clears every highlight, highlights the tapped tile and
 * stores its label in currenttype. The next button maps that label back to an index from 0 to 12
 * and sends it with the floor id and name. When the create screen returns RESULT_OK, its data is
 * passed to this activity's caller and this screen closes.
 */
package com.mitanex.wy.uijz.activity.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tile index is the shared key across views, allImageView, allTextView, the label fields, the
 * icon resources and the icon number sent on next. Index 0 is the living room and index 12 is the
 * video room label.
 */
public class SelectRoomTypeActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Holds the label of the chosen type. The next button compares it against the loaded names to
     * work out the icon number. It is set to the loaded living room name in initData and
     * reassigned when a tile is tapped.
     */
    String currenttype = "客厅";


    /**
     * Localized labels, one per tile, filled by initData from string resources. The next button
     * matches currenttype against them with equals, so the order of those checks decides the icon
     * number.
     */
    private String livingRoom;
    private String mainRoom;
    private String secondRoom;
    private String kitchenRoom;
    private String restaurant;
    private String bathroom;
    private String basement;
    private String deviceRoom;
    private String cloakroom;
    private String studyRoom;
    private String childrenRoom;
    private String storeroom;
    private String videoRoom;

    /**
     * Title and button texts for the dialog shown when no floor was passed. They are also loaded
     * in initData.
     */
    private String hint;
    private String cancel;
    private String certain;

    /**
     * Icon number sent to the create screen under the scanning_account_center key. It keeps its
     * last value between presses of next. The start value 1 is only sent if currenttype matches
     * none of the labels.
     */
    int icon = 1;
    /**
     * Screen size in pixels, read in onCreate. Only the width feeds into the tile size.
     */
    int width;
    int heigth;
    /**
     * Tile containers in index order, built by initAllContentView. Each wraps the image and text
     * at the same index, so the two lists below must be filled first.
     */
    List<View> views = new ArrayList<>();
    List<ImageView> allImageView = new ArrayList<>();
    List<TextView> allTextView = new ArrayList<>();

    View relativeLayout_back;
    View next;
    /**
     * Request code used to start the create screen and checked again in onActivityResult.
     */
    int mGotoCreateRoomActivityCode = 1;
    /**
     * Floor taken from the intent extra named floor. When it is null, next shows a dialog instead
     * of opening the create screen.
     */
    ProjectListResponse.Floor floor;
    /**
     * Row containers from the layout. The first three rows take four tiles each and the fourth
     * takes the thirteenth.
     */
    LinearLayout room_type_parent;
    LinearLayout room_type_parent2;
    LinearLayout room_type_parent3;
    LinearLayout room_type_parent4;
    String floorInfoIsEmptyPleaseGoBackAndSelectAFloorAgain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_zeng_room);

        // Labels must be loaded here before initAllTextView reads them and before currenttype is
        // compared on next.
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);

        floor = (ProjectListResponse.Floor) getIntent().getSerializableExtra("floor");
        room_type_parent = (LinearLayout) findViewById(R.id.room_type_parent);
        room_type_parent2 = (LinearLayout) findViewById(R.id.room_type_parent2);
        room_type_parent3 = (LinearLayout) findViewById(R.id.room_type_parent3);
        room_type_parent4 = (LinearLayout) findViewById(R.id.room_type_parent4);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        heigth = dm.heightPixels;
        width = dm.widthPixels;
        // Side length in pixels of each square tile: 250 px is taken off the screen width and the
        // rest is split four ways. On a 1080 px wide screen, size is (1080 - 250) / 4 = 207. A row
        // of four tiles with their 50 px left margins then takes 4 × 257 = 1028 px.
        int size = (width - 250) / 4;

        //初始化所有图标
        initAllImageView();
        //初始化所有图标文字
        initAllTextView();
        //初始化所有子布局
        initAllContentView(size);

        //给parent添加子View
        for (int i = 0; i < 13; i++) {
            // Indices 0 to 3 go to the first row, 4 to 7 to the second, 8 to 11 to the third, and
            // 12 to the fourth.
            if (i == 0)
                room_type_parent.addView(views.get(i));
            else if (i == 1)
                room_type_parent.addView(views.get(i));
            else if (i == 2)
                room_type_parent.addView(views.get(i));
            else if (i == 3)
                room_type_parent.addView(views.get(i));
            else if (i == 4)
                room_type_parent2.addView(views.get(i));
            else if (i == 5)
                room_type_parent2.addView(views.get(i));
            else if (i == 6)
                room_type_parent2.addView(views.get(i));
            else if (i == 7)
                room_type_parent2.addView(views.get(i));
            else if (i == 8)
                room_type_parent3.addView(views.get(i));
            else if (i == 9)
                room_type_parent3.addView(views.get(i));
            else if (i == 10)
                room_type_parent3.addView(views.get(i));
            else if (i == 11)
                room_type_parent3.addView(views.get(i));
            else if (i == 12)
                room_type_parent4.addView(views.get(i));
        }

        //设置所有的View未选中
        setAllViewUnselected();
        //设置第一个
        setViewSelected(0);
        // Listeners are attached last, after every tile is built and the default selection is
        // drawn.
        setAllViewClick();
    }


    private void initData() {
        livingRoom = MyApplication.context.getString(R.string.livingRoom);
        // Starts the selection on the living room label, which matches tile 0 being highlighted in
        // onCreate.
        currenttype = livingRoom;
        mainRoom = MyApplication.context.getString(R.string.mainRoom);
        secondRoom = MyApplication.context.getString(R.string.secondRoom);
        kitchenRoom = MyApplication.context.getString(R.string.kitchenRoom);
        restaurant = MyApplication.context.getString(R.string.restaurant);
        bathroom = MyApplication.context.getString(R.string.bathroom);
        basement = MyApplication.context.getString(R.string.basement);
        deviceRoom = MyApplication.context.getString(R.string.deviceRoom);
        cloakroom = MyApplication.context.getString(R.string.cloakroom);
        studyRoom = MyApplication.context.getString(R.string.studyRoom);
        childrenRoom = MyApplication.context.getString(R.string.childrenRoom);
        storeroom = MyApplication.context.getString(R.string.storeroom);
        videoRoom = MyApplication.context.getString(R.string.videoRoom);

        hint = MyApplication.context.getString(R.string.hint);
        cancel = MyApplication.context.getString(R.string.cancel);
        certain = MyApplication.context.getString(R.string.confirm);
    }


    /**
     * Builds one container per index, sized size by size with a 50 px left margin, and stacks the
     * image over the text at that index. It reads allImageView and allTextView with get(i), so
     * both must already hold thirteen entries.
     */
    private void initAllContentView(int size) {
        for (int i = 0; i < 13; i++) {
            LinearLayout content = new LinearLayout(MyApplication.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(50, 0, 0, 0);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.color_main));
            content.setLayoutParams(params);
            content.setGravity(Gravity.CENTER);

            // This drawable replaces the color set a few lines above, so the tile shows shape17,
            // the same background setAllViewUnselected uses.
            content.setBackgroundResource(R.drawable.shape17);
            content.addView(allImageView.get(i));
            content.addView(allTextView.get(i));
            //添加到集合
            views.add(content);
        }
    }

    /**
     * Creates thirteen centered labels in the unselected grey, each taking its text from the label
     * field for the same index. initData must run first, or every text would be null.
     */
    private void initAllTextView() {
        for (int i = 0; i < 13; i++) {
            TextView textView = new TextView(MyApplication.context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            if (i == 0) {
                textView.setText(livingRoom);
            } else if (i == 1) {
                textView.setText(mainRoom);
            } else if (i == 2) {
                textView.setText(secondRoom);
            } else if (i == 3) {
                textView.setText(kitchenRoom);
            } else if (i == 4) {
                textView.setText(restaurant);
            } else if (i == 5) {
                textView.setText(bathroom);
            } else if (i == 6) {
                textView.setText(basement);
            } else if (i == 7) {
                textView.setText(deviceRoom);
            } else if (i == 8) {
                textView.setText(cloakroom);
            } else if (i == 9) {
                textView.setText(studyRoom);
            } else if (i == 10) {
                textView.setText(childrenRoom);
            } else if (i == 11) {
                textView.setText(storeroom);
            } else if (i == 12) {
                textView.setText(videoRoom);
            }

            allTextView.add(textView);
        }
    }


    /**
     * 创建所有图标
     */
    private void initAllImageView() {
        for (int i = 0; i < 13; i++) {
            ImageView image = new ImageView(MyApplication.context);
            // The icon side is 25 dp converted to pixels, so icons keep the same physical size on
            // any density while tiles scale with the screen width.
            int sp = DisplayUtil.dip2px(MyApplication.context, 25);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sp, sp);
            image.setLayoutParams(params);
            allImageView.add(image);
        }

    }

    /**
     * 设置所有的点击事件
     */
    private void setAllViewClick() {
        // Gives each tile its own listener, which redraws the selection and updates currenttype.
        for (int i = 0; i < views.size(); i++) {
            // Copies the loop index into a local so the anonymous listener can capture it. Each
            // listener keeps its own index.
            int finalA = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every tile first keeps at most one tile highlighted, because
                    // setViewSelected does not undo the previous highlight.
                    setAllViewUnselected();
                    setViewSelected(finalA);

                    if (finalA == 0) {
                        currenttype = livingRoom;
                    } else if (finalA == 1) {
                        currenttype = mainRoom;
                    } else if (finalA == 2) {
                        currenttype = secondRoom;
                    } else if (finalA == 3) {
                        currenttype = kitchenRoom;
                    } else if (finalA == 4) {
                        currenttype = restaurant;
                    } else if (finalA == 5) {
                        currenttype = bathroom;
                    } else if (finalA == 6) {
                        currenttype = basement;
                    } else if (finalA == 7) {
                        currenttype = deviceRoom;
                    } else if (finalA == 8) {
                        currenttype = cloakroom;
                    } else if (finalA == 9) {
                        currenttype = studyRoom;
                    } else if (finalA == 10) {
                        currenttype = childrenRoom;
                    } else if (finalA == 11) {
                        currenttype = storeroom;
                    } else if (finalA == 12) {
                        currenttype = videoRoom;
                    }

                }
            });
        }
    }

    /**
     * Highlights one tile: selected state, the shape18 background, blue text and the blue icon for
     * that index. It only touches the given index, so callers clear the others first.
     */
    private void setViewSelected(int finalA) {
        views.get(finalA).setSelected(true);
        views.get(finalA).setBackgroundResource(R.drawable.shape18);
        allTextView.get(finalA).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_00D0FE));
        if (finalA == 0) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_ke_ting_blue);
        } else if (finalA == 1) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_zhu_wo_blue);
        } else if (finalA == 2) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_ci_wo_blue);
        } else if (finalA == 3) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_chu_fang_blue);
        } else if (finalA == 4) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_can_ting_blue);
        } else if (finalA == 5) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_wei_sheng_jian_blue);
        } else if (finalA == 6) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_di_xia_shi_blue);
        } else if (finalA == 7) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_she_bei_jian_blue);
        } else if (finalA == 8) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_yi_mao_jian_blue);
        } else if (finalA == 9) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_shu_fang_blue);
        } else if (finalA == 10) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_er_tong_fang_blue);
        } else if (finalA == 11) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_chu_cang_shi_blue);
        } else if (finalA == 12) {
            allImageView.get(finalA).setImageResource(R.mipmap.ic_room_type_ying_yin_shi_blue);
        }

    }

    /**
     * Resets every tile to shape17, its plain icon and grey text. All thirteen branches of the
     * last loop set the same color, so every label ends up grey.
     */
    private void setAllViewUnselected() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(false);
            views.get(i).setBackgroundResource(R.drawable.shape17);
        }
        //设置图片
        for (int i = 0; i < views.size(); i++) {
            if (i == 0) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_ke_ting);
            } else if (i == 1) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_zhu_wo);
            } else if (i == 2) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_ci_wo);
            } else if (i == 3) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_chu_fang);
            } else if (i == 4) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_can_ting);
            } else if (i == 5) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_wei_sheng_jian);
            } else if (i == 6) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_di_xia_shi);
            } else if (i == 7) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_she_bei_jian);
            } else if (i == 8) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_yi_mao_jian);
            } else if (i == 9) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_shu_fang);
            } else if (i == 10) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_er_tong_fang);
            } else if (i == 11) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_chu_cang_shi);
            } else if (i == 12) {
                allImageView.get(i).setImageResource(R.mipmap.ic_room_type_ying_yin_shi);
            }
        }

        for (int i = 0; i < allTextView.size(); i++) {
            if (i == 0) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 1) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 2) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 3) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 4) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 5) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 6) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 7) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 8) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 9) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 10) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 11) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            } else if (i == 12) {
                allTextView.get(i).setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
            }
        }
    }

    /**
     * Handles the back and next buttons by view id. Tiles have their own listeners, so their taps
     * do not come here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.next:
                if (floor != null) {

                    // The chosen label becomes the room name, and roomid is always the string -1
                    // from this screen.
                    Intent intent = new Intent(this, CreateRoomActivityjz.class);
                    intent.putExtra("floorid", floor.getInnerid());
                    intent.putExtra("floorname", floor.getFloorname());
                    intent.putExtra("roomname", currenttype);
                    intent.putExtra("roomid", "-1");
                    // Turns the label back into its tile index by comparing it with each loaded
                    // label in turn. The checks are not exclusive, so if two labels held equal
                    // text, the later index would win. Example: after tapping the fourth tile,
                    // currenttype is kitchenRoom and icon becomes 3.
                    if (currenttype.equals(livingRoom)) {
                        icon = 0;
                    }
                    if (currenttype.equals(mainRoom)) {
                        icon = 1;
                    }
                    if (currenttype.equals(secondRoom)) {
                        icon = 2;
                    }
                    if (currenttype.equals(kitchenRoom)) {
                        icon = 3;
                    }
                    if (currenttype.equals(restaurant)) {
                        icon = 4;
                    }
                    if (currenttype.equals(bathroom)) {
                        icon = 5;
                    }
                    if (currenttype.equals(basement)) {
                        icon = 6;
                    }
                    if (currenttype.equals(deviceRoom)) {
                        icon = 7;
                    }
                    if (currenttype.equals(cloakroom)) {
                        icon = 8;
                    }
                    if (currenttype.equals(studyRoom)) {
                        icon = 9;
                    }
                    if (currenttype.equals(childrenRoom)) {
                        icon = 10;
                    }
                    if (currenttype.equals(storeroom)) {
                        icon = 11;
                    }
                    if (currenttype.equals(videoRoom)) {
                        icon = 12;
                    }

                    intent.putExtra("scanning_account_center", icon);
                    // Started for a result so that onActivityResult can close this screen once the
                    // create screen reports success.
                    startActivityForResult(intent, mGotoCreateRoomActivityCode);
                } else {
                    // 这里是个对话框对象
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // 设置对话框标题
                    builder.setTitle(hint);
                    // 设置对话框内容
                    builder.setMessage(floorInfoIsEmptyPleaseGoBackAndSelectAFloorAgain);
                    //添加确定按钮
                    builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        // Both dialog buttons only dismiss the dialog. The user stays on this
                        // screen with the current selection kept.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//关闭Dialog
                        }
                    });
                    //添加取消按钮
                    builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//关闭Dialog
                        }
                    });
                    // 使用create()方法创建对话框对象
                    AlertDialog dialog = builder.create();
                    // 显示对话框
                    dialog.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer to this screen's own request is forwarded. Any other result
        // leaves this screen open so another type can be chosen.
        if (requestCode == mGotoCreateRoomActivityCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is replaced by whatever MyContextWrapper.wrap returns. The
        // labels, colors and views here are built from MyApplication.context rather than from this
        // context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
