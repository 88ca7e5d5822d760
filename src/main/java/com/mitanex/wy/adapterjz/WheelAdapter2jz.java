/*
 * Supplies the rows of a wheel picker of dimming parameters, reusing row views through a
 * ViewHolder kept in the view's tag. Each row shows the parameter's text. For colour dim types it
 * decodes the packed value into hue and saturation and paints a swatch.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.DimTypeParameterjz;
import com.mitanex.wy.jz.Parameter;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/*
 * @Desc "调光参数滚轮适配器，颜色类型时显示对应颜色"
 */
public class WheelAdapter2jz extends BaseWheelAdapter<DimTypeParameterjz> {

    private Context mContext;

    public WheelAdapter2jz(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached in the tag once; later calls with a
        // convertView read them back instead of searching again.
        WheelAdapter2jz.ViewHolder holder = null;
        if (convertView == null) {
            holder = new WheelAdapter2jz.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example, null);
            holder.textView = (TextView) convertView.findViewById(R.id.item_name);
            holder.color_image = (ImageView) convertView.findViewById(R.id.color_image);
            convertView.setTag(holder);
        } else {
            holder = (WheelAdapter2jz.ViewHolder) convertView.getTag();
        }

        // mList comes from BaseWheelAdapter; a null entry returns the view without touching its
        // text or swatch.
        DimTypeParameterjz dimType = (DimTypeParameterjz) mList.get(position);
        if (dimType != null) {
            Parameter parameter = dimType.getParameter();
            if (parameter != null) {
                String dpText = parameter.getDpText();
                holder.textView.setText(dpText);
            }
            int type = dimType.getDimTypeDpValue();
            // Dim types 3 and 4 with a parameter carry a packed colour in dpValue and get a swatch.
            // Other rows hide the swatch, which also resets recycled rows.
            if ((type == 4 || type == 3) && parameter != null) {
                int dpValue = parameter.getDpValue();
                holder.color_image.setVisibility(View.VISIBLE);
                float h = getColorHData(dpValue);
                float s = getColorSData(dpValue) / 100f;
                // Value is fixed at 1, so only hue and saturation vary; e.g. dpValue 25720 gives h
                // = 120 and s = 50, i.e. 0.5, a half-saturated green.
                float[] hsv = {h, s, 1};
                int hsvToColor = Color.HSVToColor(hsv);
                ColorDrawable colorDrawable = new ColorDrawable(hsvToColor);
                holder.color_image.setImageDrawable(colorDrawable);
            } else {
                holder.color_image.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    // 低 9 位为色相 H
    public int getColorHData(int hsvData) {
        // Keeps 9 bits, 0 to 511, e.g. 25720 & 0x1ff = 120.
        int hValue = hsvData & 0x1ff;
        return hValue;
    }

    // 第 9 位以上为饱和度 S（0~100）
    public float getColorSData(int hsvData) {
        // Shifts out the 9 hue bits, e.g. 25720 >> 9 = 50.
        float sValue = hsvData >> 9;
        return sValue;
    }

    static class ViewHolder {
        TextView textView;
        ImageView color_image;
    }
}
