/*
 * Supplies rows of DimTypeParameter items to a wheel picker. Each row shows the parameter's text
 * and, for dim types 3 and 4, a colour swatch decoded from the parameter's packed integer value.
 * Views are reused through a ViewHolder kept in the view's tag.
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

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DimTypeParameter;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class WheelAdapter2 extends BaseWheelAdapter<DimTypeParameter> {

    private Context mContext;

    public WheelAdapter2(Context context) {
        this.mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row; otherwise the holder saved in its tag is reused and
        // only the data is rebound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example, null);
            holder.textView =  convertView.findViewById(R.id.item_name);
            holder.color_image =  convertView.findViewById(R.id.color_image);

            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        // mList is the item list kept by BaseWheelAdapter; a null item leaves the reused view's
        // text and swatch as they were.
        DimTypeParameter item = mList.get(position);
        if (item!=null){
            Parameter parameter = item.getParameter();
            if (parameter!=null){
                holder.textView.setText(parameter.getDpText());
            }

            //类型3、4时显示颜色色块

            if (parameter!=null&&(item.getDimTypeDpValue()==3||item.getDimTypeDpValue()==4)){
                // Packed value: the low 9 bits are the hue and the bits above them are the
                // saturation in percent. For example 51440 = (100 << 9) | 240 gives hue 240 and
                // saturation 100, so s = 1.0.
                int dpValue = parameter.getDpValue();
                holder.color_image.setVisibility(View.VISIBLE);

                float h = getColorHData(dpValue);//0-360
                // getColorSData returns a float, so the division by 100 keeps fractions; 50 gives
                // 0.5.
                float s = getColorSData(dpValue) / 100;//0-1

                float v = 1;//0-1 亮度固定设置为1.0
                float[] hsv = {h, s, v};
                int rgb = Color.HSVToColor(hsv);
                ColorDrawable drawable = new ColorDrawable(rgb);
                holder.color_image.setImageDrawable(drawable);
            }else {
                // Hidden for every other type so that a reused row does not keep the swatch of a
                // colour row.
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
     * Masks with 0x01FF to keep bits 0–8, a range of 0 to 511, of which 0 to 360 is a valid hue.
     */
    public int getColorHData(int data) {
        //低9位：色相
        return data & 0x01FF;
    }

    /**
     * An arithmetic right shift by 9 drops the hue bits, so a negative input gives a negative
     * saturation.
     */
    public float getColorSData(int data) {
        //高位：饱和度
        return data >> 9;
    }
}
