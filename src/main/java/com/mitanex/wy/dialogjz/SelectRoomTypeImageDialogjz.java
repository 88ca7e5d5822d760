/*
 * Shows a window pinned to the top and spanning the full width, offering thirteen icons, and
 * reports each pick through EventBus. onCreate reads the starting index from the "RoomType" extra,
 * looks up the views, wires the clicks and marks the starting icon. Each icon is a container view
 * plus an ImageView, and the two always carry the selected state together. A click clears all
 * thirteen pairs, marks the tapped pair and posts a SelectRoomTypeEventjz with its index, 0 to 12.
 * Tapping top_view or touching outside the window closes it; a pick does not.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.SelectRoomTypeEventjz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择房间图标弹框
 */

public class SelectRoomTypeImageDialogjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Tapping this view finishes the activity; it never takes a selected state.
     */
    View top_view;

    /**
     * Index of the icon marked when the window opens, 0 to 12, in field order from ke_ting to
     * ying_yin_shi. It is read only in initIconSate, and clicks do not update it.
     */
    int roomType = 0;

    /**
     * Each icon is a clickable *_parent container holding an ImageView. Click listeners go on the
     * containers, while selection is set on both views of the pair.
     */
    View ke_ting_parent;
    ImageView ke_ting;
    View zhu_wo_parent;
    ImageView zhu_wo;
    View ci_wo_parent;
    ImageView ci_wo;
    View chu_fang_parent;
    ImageView chu_fang;
    View can_ting_parent;
    ImageView can_ting;
    View wei_sheng_jian_parent;
    ImageView wei_sheng_jian;
    View di_xia_shi_parent;
    ImageView di_xia_shi;
    View she_bei_jian_parent;
    ImageView she_bei_jian;
    View yi_mao_jian_parent;
    ImageView yi_mao_jian;
    View shu_fang_parent;
    ImageView shu_fang;
    View er_tong_fang_parent;
    ImageView er_tong_fang;
    View chu_cang_shi_parent;
    ImageView chu_cang_shi;
    View ying_yin_shi_parent;
    ImageView ying_yin_shi;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapping has to happen here, before the activity is attached, because a
        // ContextWrapper's base context can be set only once.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_room_type_image_dialog);
        getWindow().getAttributes().gravity = Gravity.TOP;   //设置在顶部
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕宽度

        // A missing extra gives 0, so ke_ting is marked. A value outside 0 to 12 leaves no icon
        // marked.
        roomType = getIntent().getIntExtra("RoomType",0);
        // Order matters: setAllClick and initIconSate both dereference the view fields, so calling
        // either before findvAllViews would throw a NullPointerException.
        findvAllViews();
        setAllClick();
        initIconSate();


        // A touch outside the window bounds also finishes the activity, just as tapping top_view
        // does.
        setFinishOnTouchOutside(true);
    }

    /**
     * Passes roomType straight to setSingeUnSelect with the same number; for example, roomType 4
     * marks can_ting_parent and can_ting. It does not clear the other pairs first, so they keep
     * whatever selected state the inflated layout gave them.
     */
    private void initIconSate() {
        if (roomType == 0) {
            setSingeUnSelect(0);
        } else if (roomType == 1) {
            setSingeUnSelect(1);
        } else if (roomType == 2) {
            setSingeUnSelect(2);
        } else if (roomType == 3) {
            setSingeUnSelect(3);
        } else if (roomType == 4) {
            setSingeUnSelect(4);
        } else if (roomType == 5){
            setSingeUnSelect(5);
        } else if (roomType == 6) {
            setSingeUnSelect(6);
        } else if (roomType == 7) {
            setSingeUnSelect(7);
        } else if (roomType == 8) {
            setSingeUnSelect(8);
        } else if (roomType == 9) {
            setSingeUnSelect(9);
        } else if (roomType == 10) {
            setSingeUnSelect(10);
        } else if (roomType == 11) {
            setSingeUnSelect(11);
        } else if (roomType == 12) {
            setSingeUnSelect(12);
        }
    }

    /**
     * Registers this activity as the single listener for top_view and all thirteen containers;
     * onClick tells them apart by view id.
     */
    private void setAllClick() {
        top_view.setOnClickListener(this);
        ke_ting_parent.setOnClickListener(this);
        zhu_wo_parent.setOnClickListener(this);
        ci_wo_parent.setOnClickListener(this);
        chu_fang_parent.setOnClickListener(this);
        can_ting_parent.setOnClickListener(this);
        wei_sheng_jian_parent.setOnClickListener(this);
        di_xia_shi_parent.setOnClickListener(this);
        she_bei_jian_parent.setOnClickListener(this);
        yi_mao_jian_parent.setOnClickListener(this);
        shu_fang_parent.setOnClickListener(this);
        er_tong_fang_parent.setOnClickListener(this);
        chu_cang_shi_parent.setOnClickListener(this);
        ying_yin_shi_parent.setOnClickListener(this);
    }

    /**
     * Looks up all twenty-seven views by id in the layout set by setContentView. An id missing
     * from that layout leaves its field null, and a later call on that field throws.
     */
    private void findvAllViews() {
        top_view = findViewById(R.id.top_view);

        ke_ting_parent = findViewById(R.id.ke_ting_parent);
        zhu_wo_parent = findViewById(R.id.zhu_wo_parent);
        ci_wo_parent = findViewById(R.id.ci_wo_parent);
        chu_fang_parent = findViewById(R.id.chu_fang_parent);
        can_ting_parent = findViewById(R.id.can_ting_parent);
        wei_sheng_jian_parent = findViewById(R.id.wei_sheng_jian_parent);
        di_xia_shi_parent = findViewById(R.id.di_xia_shi_parent);
        she_bei_jian_parent = findViewById(R.id.she_bei_jian_parent);
        yi_mao_jian_parent = findViewById(R.id.yi_mao_jian_parent);
        shu_fang_parent = findViewById(R.id.shu_fang_parent);
        er_tong_fang_parent = findViewById(R.id.er_tong_fang_parent);
        chu_cang_shi_parent = findViewById(R.id.chu_cang_shi_parent);
        ying_yin_shi_parent = findViewById(R.id.ying_yin_shi_parent);

        ke_ting = findViewById(R.id.ke_ting);
        zhu_wo = findViewById(R.id.zhu_wo);
        ci_wo = findViewById(R.id.ci_wo);
        chu_fang = findViewById(R.id.chu_fang);
        can_ting = findViewById(R.id.can_ting);
        wei_sheng_jian = findViewById(R.id.wei_sheng_jian);
        di_xia_shi = findViewById(R.id.di_xia_shi);
        she_bei_jian = findViewById(R.id.she_bei_jian);
        yi_mao_jian = findViewById(R.id.yi_mao_jian);
        shu_fang = findViewById(R.id.shu_fang);
        er_tong_fang = findViewById(R.id.er_tong_fang);
        chu_cang_shi = findViewById(R.id.chu_cang_shi);
        ying_yin_shi = findViewById(R.id.ying_yin_shi);
    }

    /**
     * Every icon case runs the same three steps in this order: clear all pairs, mark the tapped
     * pair, then post its index. This leaves exactly one pair selected after any pick. For
     * example, a tap on shu_fang_parent marks shu_fang_parent and shu_fang and posts
     * SelectRoomTypeEventjz(9). The activity stays open, so each repeated pick posts its own
     * event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                // Closes the window without posting an event.
                finish();
                break;

            case R.id.ke_ting_parent:
                setAllImageUnSelect();
                setSingeUnSelect(0);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(0));
                break;

            case R.id.zhu_wo_parent:
                setAllImageUnSelect();
                setSingeUnSelect(1);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(1));
                break;

            case R.id.ci_wo_parent:
                setAllImageUnSelect();
                setSingeUnSelect(2);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(2));
                break;

            case R.id.chu_fang_parent:
                setAllImageUnSelect();
                setSingeUnSelect(3);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(3));
                break;

            case R.id.can_ting_parent:
                setAllImageUnSelect();
                setSingeUnSelect(4);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(4));
                break;

            case R.id.wei_sheng_jian_parent:
                setAllImageUnSelect();
                setSingeUnSelect(5);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(5));
                break;

            case R.id.di_xia_shi_parent:
                setAllImageUnSelect();
                setSingeUnSelect(6);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(6));
                break;

            case R.id.she_bei_jian_parent:
                setAllImageUnSelect();
                setSingeUnSelect(7);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(7));
                break;

            case R.id.yi_mao_jian_parent:
                setAllImageUnSelect();
                setSingeUnSelect(8);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(8));
                break;


            case R.id.shu_fang_parent:
                setAllImageUnSelect();
                setSingeUnSelect(9);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(9));
                break;


            case R.id.er_tong_fang_parent:
                setAllImageUnSelect();
                setSingeUnSelect(10);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(10));
                break;


            case R.id.chu_cang_shi_parent:
                setAllImageUnSelect();
                setSingeUnSelect(11);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(11));
                break;

            // Last index, 12. A new icon needs a matching case here, in setSingeUnSelect and in
            // initIconSate, plus entries in findvAllViews, setAllClick and setAllImageUnSelect.
            case R.id.ying_yin_shi_parent:
                setAllImageUnSelect();
                setSingeUnSelect(12);
                EventBus.getDefault().post(new SelectRoomTypeEventjz(12));
                break;
        }
    }

    /**
     * 选中单个控件
     */
    private void setSingeUnSelect(int position) {
        // Despite its name, this sets selected to true on both the container and the image for
        // positions 0 to 12; any other position changes nothing. It never clears the other pairs,
        // so callers that move the selection call setAllImageUnSelect first, as onClick does.
        if (position == 0) {
            ke_ting_parent.setSelected(true);
            ke_ting.setSelected(true);
        } else if (position == 1) {
            zhu_wo_parent.setSelected(true);
            zhu_wo.setSelected(true);
        } else if (position == 2) {
            ci_wo_parent.setSelected(true);
            ci_wo.setSelected(true);
        } else if (position == 3) {
            chu_fang_parent.setSelected(true);
            chu_fang.setSelected(true);
        } else if (position == 4) {
            can_ting_parent.setSelected(true);
            can_ting.setSelected(true);
        } else if (position == 5){
            wei_sheng_jian_parent.setSelected(true);
            wei_sheng_jian.setSelected(true);
        } else if (position == 6) {
            di_xia_shi_parent.setSelected(true);
            di_xia_shi.setSelected(true);
        } else if (position == 7) {
            she_bei_jian_parent.setSelected(true);
            she_bei_jian.setSelected(true);
        } else if (position == 8) {
            yi_mao_jian_parent.setSelected(true);
            yi_mao_jian.setSelected(true);
        } else if (position == 9) {
            shu_fang_parent.setSelected(true);
            shu_fang.setSelected(true);
        } else if (position == 10) {
            er_tong_fang_parent.setSelected(true);
            er_tong_fang.setSelected(true);
        } else if (position == 11) {
            chu_cang_shi_parent.setSelected(true);
            chu_cang_shi.setSelected(true);
        } else if (position == 12){
            ying_yin_shi_parent.setSelected(true);
            ying_yin_shi.setSelected(true);
        }
    }


    /**
     * Sets selected to false on all thirteen containers and all thirteen images, leaving no icon
     * marked. onClick relies on this running before it marks the new pair.
     */
    private void setAllImageUnSelect() {
        ke_ting_parent.setSelected(false);
        zhu_wo_parent.setSelected(false);
        ci_wo_parent.setSelected(false);
        chu_fang_parent.setSelected(false);
        can_ting_parent.setSelected(false);
        wei_sheng_jian_parent.setSelected(false);
        di_xia_shi_parent.setSelected(false);
        she_bei_jian_parent.setSelected(false);
        yi_mao_jian_parent.setSelected(false);
        shu_fang_parent.setSelected(false);
        er_tong_fang_parent.setSelected(false);
        chu_cang_shi_parent.setSelected(false);
        ying_yin_shi_parent.setSelected(false);
        ke_ting.setSelected(false);
        zhu_wo.setSelected(false);
        ci_wo.setSelected(false);
        chu_fang.setSelected(false);
        can_ting.setSelected(false);
        wei_sheng_jian.setSelected(false);
        di_xia_shi.setSelected(false);
        she_bei_jian.setSelected(false);
        yi_mao_jian.setSelected(false);
        shu_fang.setSelected(false);
        er_tong_fang.setSelected(false);
        chu_cang_shi.setSelected(false);
        ying_yin_shi.setSelected(false);
    }

}
