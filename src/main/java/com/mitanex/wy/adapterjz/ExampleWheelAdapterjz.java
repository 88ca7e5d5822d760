/*
 * Supplies the rows of a wheel picker from the String list held by BaseWheelAdapter, caching each
 * row's two child views in a ViewHolder kept in the view's tag. Each row shows its string and
 * hides the color image.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class ExampleWheelAdapterjz extends BaseWheelAdapter<String> {

    private Context mContext;

    public ExampleWheelAdapterjz(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; later calls read them back from the tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.color_image = (ImageView) convertView.findViewById(R.id.color_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(mList.get(position));
        viewHolder.color_image.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView color_image;
    }
}
