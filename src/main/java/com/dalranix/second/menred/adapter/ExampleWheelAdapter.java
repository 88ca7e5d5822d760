/*
 * Supplies the rows of a wheel picker from the string list held by the library's BaseWheelAdapter,
 * showing each string as text with the colour image hidden.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class ExampleWheelAdapter extends BaseWheelAdapter<String> {

    private Context mContext;

    static class ViewHolder {
        TextView textView;
        ImageView color_image;
    }

    public ExampleWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Uses the standard holder pattern: a new view stores its holder as its tag and a recycled
        // view reads it back. The colour image is hidden on every bind, so no row shows one.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example, null);
            holder.textView = (TextView) convertView.findViewById(R.id.item_name);
            holder.color_image = (ImageView) convertView.findViewById(R.id.color_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mList.get(position));
        holder.color_image.setVisibility(View.GONE);

        return convertView;
    }
}
