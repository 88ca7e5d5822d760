// Stand-in for the unserved com.wx.wheelview library (see README): written from this app's callers.
// The base of the app's wheel adapters: it holds the wheel's list in mList (the very list given to
// WheelView.setWheelData, so a caller that changes that list and calls notifyDataSetChanged shows
// the change) and builds each row with the subclass's bindView.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = null;

    /** Called by WheelView.setWheelData. */
    public final void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
