/*
 * Shows one device property, chosen by the element's first dptag, and a tap opens a small popup
 * with the full text above the value. The tags brand, model1 and model2 pick the matching device
 * field. In the view, any other tag falls back to the brand. The static isShow uses the same
 * mapping without that fallback, and reports whether the picked value is non-empty.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.List;

/**
 * Description：用于显示其他相关信息，如品牌，型号一，型号二；点击后弹窗显示完整内容
 *
 */
public class ShowZoomTipsView extends DynamicView implements View.OnClickListener {
    private TextView value_text;
    private TextView name_text;

    public ShowZoomTipsView(Context context, UIDynamicEnity.Element mElement, ProjectListResponse.Device mDevice) {
        super(context, mElement, mDevice);
        LayoutInflater.from(context).inflate(R.layout.dynamic_show_zoom_tips, this);
        name_text = findViewById(R.id.name_text);
        value_text = findViewById(R.id.value_text);
        setOnClickListener(this);
        setValues();
    }

    private void setValues() {
        name_text.setText(getName());
        // dptag must hold at least one entry, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String dptagValue = mElement.getDptag().get(0);

        String valueString = "";
        if ("brand".equals(dptagValue)) {
            valueString = mDevice.getBrand();
        } else if ("model1".equals(dptagValue)) {
            valueString = mDevice.getModel1();
        } else if ("model2".equals(dptagValue)) {
            valueString = mDevice.getModel2();
        }else {
            valueString = mDevice.getBrand();
        }
        value_text.setText(valueString);
    }

    @Override
    public void onClick(View view) {
        // The popup shows whatever text value_text holds at the moment of the tap.
        showPopupWindow(value_text, value_text.getText().toString());
    }

    private void showPopupWindow(View contentTextView, String description) {
        View rootView = View.inflate(mContext, R.layout.item_popu_window, null);
        TextView popuDescriptionTextView = rootView.findViewById(R.id.description);
        popuDescriptionTextView.setText(description);
        View popuBottomTextView = rootView.findViewById(R.id.bottom);
        popuBottomTextView.setVisibility(INVISIBLE);
        // The popup has a fixed size of 140 by 47 dp, converted to pixels for this screen.
        int width = DisplayUtil.dip2px(MyApplication.context, 140);
        int height = DisplayUtil.dip2px(MyApplication.context, 47);
        final PopupWindow window = new PopupWindow(rootView, width, height);
        // 设置焦点
        window.setFocusable(true);
        // With focusable and outside-touchable both set, a touch outside the popup dismisses it.
        window.setOutsideTouchable(true);
        // 显示pop window
        int screenWidth = DisplayUtil.getScreenWidth();
        // x centres the popup on the screen rather than on the view, and y places its bottom edge
        // at the top of the value text. Example: a screen 1080 px wide and a popup 420 px wide
        // give x = 540 - 210 = 330.
        int x = screenWidth / 2 - width / 2;
        int[] location = new int[2];
        contentTextView.getLocationOnScreen(location);
        int y = location[1] - height;
        window.showAtLocation(contentTextView, Gravity.NO_GRAVITY, x, y);
    }

    public final static boolean isShow(ProjectListResponse.Device device, List<String> dptag) {
        String dptagValue = dptag.get(0);

        String valueString = "";
        if ("brand".equals(dptagValue)) {
            valueString = device.getBrand();
        } else if ("model1".equals(dptagValue)) {
            valueString = device.getModel1();
        } else if ("model2".equals(dptagValue)) {
            valueString = device.getModel2();
        }
        // TextUtils.isEmpty is true for both null and "", so a missing field, or any tag other
        // than the three known ones, makes this return false.
        return !TextUtils.isEmpty(valueString);
    }
}
