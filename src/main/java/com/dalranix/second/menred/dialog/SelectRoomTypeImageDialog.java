/*
 * Shows a top-anchored panel of thirteen room-type tiles, indexed 0 to 12, with the tile for the
 * incoming "RoomType" extra highlighted on open. Each tile is a container view plus an icon, and
 * highlighting sets the selected state on both. A tap clears all 26 views, selects the tapped pair
 * and posts a SelectRoomTypeEvent carrying its index on the default EventBus. The panel stays open
 * after a pick, so several taps post several events, and tapping top_view or outside the window
 * closes it.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.SelectRoomTypeEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import org.greenrobot.eventbus.EventBus;

public class SelectRoomTypeImageDialog extends BaseActiivty implements View.OnClickListener {

    /**
     * One icon per tile, paired by name with the matching *_parent container below; each pair is
     * always toggled together.
     */
    ImageView ke_ting, zhu_wo, ci_wo, chu_fang, can_ting, wei_sheng_jian, di_xia_shi, she_bei_jian, yi_mao_jian, shu_fang, er_tong_fang, chu_cang_shi, ying_yin_shi;
    View ke_ting_parent, zhu_wo_parent, ci_wo_parent, chu_fang_parent, can_ting_parent, wei_sheng_jian_parent, di_xia_shi_parent, she_bei_jian_parent, yi_mao_jian_parent,
            shu_fang_parent, er_tong_fang_parent, chu_cang_shi_parent, ying_yin_shi_parent;
    /**
     * Tapping this view closes the panel; it has no room-type index.
     */
    View top_view;
    /**
     * Index of the tile to highlight on open, read once from the intent; taps do not update it.
     */
    int roomType = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_room_type_image_dialog);
        // Anchors the window to the top edge at full width.
        getWindow().getAttributes().gravity = Gravity.TOP;
        getWindow().getAttributes().width = ActionBar.LayoutParams.MATCH_PARENT;
        // Without the extra this is 0, so the ke_ting tile starts highlighted.
        roomType = getIntent().getIntExtra("RoomType", 0);
        // Views must be found before setAllClick and initIconSate, which dereference these fields.
        findvAllViews();
        setAllClick();
        // Only selects; no setAllImageUnSelect call precedes it, so nothing is cleared first.
        initIconSate();
        // A touch outside the window finishes the activity too, as a tap on top_view does.
        setFinishOnTouchOutside(true);
    }

    /**
     * Each branch passes roomType unchanged, so this acts as setSingeUnSelect(roomType) for 0 to
     * 12; any other value, such as -1 or 13, leaves every tile unselected.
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
        } else if (roomType == 5) {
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
     * Listeners go on the containers and top_view, not on the icons, because onClick switches on
     * the container ids.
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
     * Binds the thirteen containers, then the thirteen icons; an id absent from the layout makes
     * findViewById return null, and the later calls on that field would throw.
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

    @Override
    public void onClick(View view) {
        // Each tile case follows one order: clear all, select the tapped pair, then post its
        // index; clearing first keeps exactly one tile highlighted. For example, tapping
        // chu_fang_parent selects chu_fang_parent and chu_fang and posts SelectRoomTypeEvent(3).
        switch (view.getId()) {
            case R.id.top_view:
                // The only case that closes the panel; tile taps leave it open.
                finish();
                break;
            case R.id.ke_ting_parent:
                setAllImageUnSelect();
                setSingeUnSelect(0);
                // Delivered to subscribers registered on the default bus; this method does not
                // wait for or read any reply.
                EventBus.getDefault().post(new SelectRoomTypeEvent(0));
                break;
            case R.id.zhu_wo_parent:
                setAllImageUnSelect();
                setSingeUnSelect(1);
                EventBus.getDefault().post(new SelectRoomTypeEvent(1));
                break;
            case R.id.ci_wo_parent:
                setAllImageUnSelect();
                setSingeUnSelect(2);
                EventBus.getDefault().post(new SelectRoomTypeEvent(2));
                break;
            case R.id.chu_fang_parent:
                setAllImageUnSelect();
                setSingeUnSelect(3);
                EventBus.getDefault().post(new SelectRoomTypeEvent(3));
                break;
            case R.id.can_ting_parent:
                setAllImageUnSelect();
                setSingeUnSelect(4);
                EventBus.getDefault().post(new SelectRoomTypeEvent(4));
                break;
            case R.id.wei_sheng_jian_parent:
                setAllImageUnSelect();
                setSingeUnSelect(5);
                EventBus.getDefault().post(new SelectRoomTypeEvent(5));
                break;
            case R.id.di_xia_shi_parent:
                setAllImageUnSelect();
                setSingeUnSelect(6);
                EventBus.getDefault().post(new SelectRoomTypeEvent(6));
                break;
            case R.id.she_bei_jian_parent:
                setAllImageUnSelect();
                setSingeUnSelect(7);
                EventBus.getDefault().post(new SelectRoomTypeEvent(7));
                break;
            case R.id.yi_mao_jian_parent:
                setAllImageUnSelect();
                setSingeUnSelect(8);
                EventBus.getDefault().post(new SelectRoomTypeEvent(8));
                break;
            case R.id.shu_fang_parent:
                setAllImageUnSelect();
                setSingeUnSelect(9);
                EventBus.getDefault().post(new SelectRoomTypeEvent(9));
                break;
            case R.id.er_tong_fang_parent:
                setAllImageUnSelect();
                setSingeUnSelect(10);
                EventBus.getDefault().post(new SelectRoomTypeEvent(10));
                break;
            case R.id.chu_cang_shi_parent:
                setAllImageUnSelect();
                setSingeUnSelect(11);
                EventBus.getDefault().post(new SelectRoomTypeEvent(11));
                break;
            case R.id.ying_yin_shi_parent:
                setAllImageUnSelect();
                setSingeUnSelect(12);
                EventBus.getDefault().post(new SelectRoomTypeEvent(12));
                break;
            // Any other clicked id is ignored.
            default:
                break;
        }
    }

    // Marks the room type at the given index, and its icon, as selected.
    private void setSingeUnSelect(int position) {
        // Does not clear other tiles, so a caller must run setAllImageUnSelect first when another
        // tile may already be selected; an index outside 0 to 12 changes nothing. For example,
        // position 9 selects shu_fang_parent and shu_fang.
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
        } else if (position == 5) {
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
        } else if (position == 12) {
            // Index 12 is the last tile; adding a tile needs a new branch here, a case in onClick,
            // a listener in setAllClick and a reset in setAllImageUnSelect.
            ying_yin_shi_parent.setSelected(true);
            ying_yin_shi.setSelected(true);
        }
    }

    /**
     * Resets all 26 views, the thirteen containers followed by the thirteen icons, so that the
     * next setSingeUnSelect call leaves a single tile highlighted.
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
