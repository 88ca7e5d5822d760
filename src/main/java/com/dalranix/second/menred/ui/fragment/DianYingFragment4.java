/*
 * Inflates a layout holding two selectable labels, gong_neng_hua and shu_zi_jian, and two panels,
 * gong_neng_parent and shu_zi_parent, and keeps exactly one panel visible, like a two-tab switch.
 * onCreateView finds these four views, selects the first label, shows its panel, and makes the
 * fragment the click listener of both labels. onClick then flips the selected flags and swaps
 * which panel is VISIBLE and which is GONE. All state lives in those views' selected and
 * visibility flags, so it returns to the first panel whenever the view is recreated.
 */
package com.dalranix.second.menred.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalranix.second.menred.R;

public class DianYingFragment4 extends Fragment implements View.OnClickListener{
    View fan_hui_parent, shang_parent, you1_parent, jing_yin_image_parent, zuo_parent, ok_parent, you_parent, zuo1_parent, yin_liang_jia_parent
            , shan_chu_parent, zuo2_parent, shu_zi_0_parent, shu_zi_yin_liang_jing_yin_parent, shu_zi_yin_liang_jian_parent, shu_zi_7_parent, shu_zi_8_parent, shu_zi_9_parent, ting_zhi_parent, bo_fang_parent, zan_ting_parent, yin_liang_jian_parent;
    ImageView fan_hui_image, pin_dao_jia_image, ting_zhi, bo_fang, pin_dao_jian_image, zuo1, zuo
            , shang, you1, jing_yin_image, you, yin_liang_jia_image;
    TextView pin_dao_jia_text;
    ImageView yin_liang_jian_image, xia, zan_ting, you2, shu_zi_yin_liang_jia, shu_zi_yin_liang_jian, shu_zi_yin_liang_jing_yin, zuo2;
    TextView pin_dao_jian_text, shu_zi_0, shu_zi_1, shu_zi_2, shu_zi_3, shu_zi_4;
    TextView shu_zi_5, shu_zi_6, shu_zi_7, shu_zi_8, shu_zi_9;
    View shu_zi_parent, gong_neng_parent, pin_dao_jia_parent, pin_dao_jian_parent, shu_zi_1_parent, shu_zi_2_parent, shu_zi_3_parent, shu_zi_4_parent, shu_zi_5_parent, shu_zi_6_parent, shu_zi_yin_liang_jia_parent, xia_parent, you2_parent;
    TextView gong_neng_hua, shu_zi_jian;
    TextView xin_xi, chu_cang, yin_gui, zi_mu, cai_dan, shan_chu, fan_hui, zhu_ye, ok;
    TextView zi_mu_a, zi_mu_b, zi_mu_c, zi_mu_d;
    View zi_mu_a_parent, zi_mu_b_parent, zi_mu_c_parent, zi_mu_d_parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.dian_ying_fragmen4, null);
        shu_zi_jian = view.findViewById(R.id.shu_zi_jian);
        gong_neng_hua = view.findViewById(R.id.gong_neng_hua);
        gong_neng_parent = view.findViewById(R.id.gong_neng_parent);
        shu_zi_parent = view.findViewById(R.id.shu_zi_parent);
        // Starting state is gong_neng_hua selected with its panel shown; GONE rather than
        // INVISIBLE means the hidden panel takes no layout space.
        gong_neng_hua.setSelected(true);
        shu_zi_jian.setSelected(false);
        gong_neng_parent.setVisibility(View.VISIBLE);
        shu_zi_parent.setVisibility(View.GONE);
        // Listeners are set only after all four views are found, so onClick can rely on every
        // field it touches being non-null.
        gong_neng_hua.setOnClickListener(this);
        shu_zi_jian.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view match no case and change nothing; clicking the label that is
        // already active just reapplies the same state.
        switch (view.getId()) {
            case R.id.gong_neng_hua:
                gong_neng_hua.setSelected(true);
                shu_zi_jian.setSelected(false);
                shu_zi_parent.setVisibility(View.GONE);
                gong_neng_parent.setVisibility(View.VISIBLE);
                break;
            case R.id.shu_zi_jian:
                gong_neng_hua.setSelected(false);
                shu_zi_jian.setSelected(true);
                shu_zi_parent.setVisibility(View.VISIBLE);
                gong_neng_parent.setVisibility(View.GONE);
                break;
        }
    }
}
