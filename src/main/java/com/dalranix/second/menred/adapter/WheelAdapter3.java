/*
 * Supplies rows of DimTypeParameter2 items to a wheel picker. Each row shows the parameter's value
 * text and, for dim types 3 and 4, a colour swatch decoded from the parameter's key. Views are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.Parameter2;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DimTypeParameter2;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class WheelAdapter3 extends BaseWheelAdapter<DimTypeParameter2> {

    private Context mContext;

    public WheelAdapter3(Context context) {
        this.mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; otherwise the saved holder is
        // taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example, null);
            holder.textView =  convertView.findViewById(R.id.item_name);
            holder.color_image =  convertView.findViewById(R.id.color_image);

            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        // mList comes from BaseWheelAdapter; a null item skips binding, so a reused view keeps its
        // earlier content.
        DimTypeParameter2 item = mList.get(position);
        if (item!=null){
            Parameter2 parameter2 = item.getParameter();
            if (parameter2!=null){
                holder.textView.setText(parameter2.getValue());
            }

            //类型3、4时显示颜色色块

            if (parameter2!=null&&(item.getDimTypeDpValue()==3||item.getDimTypeDpValue()==4)){
                // The key is a double but carries a packed int: bits 0–8 are the hue and the
                // higher bits are the saturation percent. The casts below drop any fraction, so
                // 51440.9 is read as 51440, which gives hue 240 and saturation 100.
                double key = parameter2.getKey();
                holder.color_image.setVisibility(View.VISIBLE);

                float h = getColorHData((int) key);//0-360
                // Float division, so a saturation of 75 becomes 0.75 rather than 0.
                float s = getColorSData((int) key) / 100;//0-1

                float v = 1;//0-1 亮度固定设置为1.0
                float[] hsv = {h, s, v};
                int rgb = Color.HSVToColor(hsv);
                ColorDrawable drawable = new ColorDrawable(rgb);
                holder.color_image.setImageDrawable(drawable);
            }else {
                // Hiding the swatch for non-colour types keeps a reused view from showing a stale
                // colour.
                holder.color_image.setVisibility(View.GONE);

            }



        }


        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView color_image;
    }

    /**
     * Keeps the low 9 bits; for example 0x2F0 gives 0xF0 = 240.
     */
    public int getColorHData(int data) {
        //低9位：色相
        return data & 0x01FF;
    }

    /**
     * Shifting right by 9 discards the hue bits, so 0x2F0 gives 1.
     */
    public float getColorSData(int data) {
        //高位：饱和度
        return data >> 9;
    }
}
