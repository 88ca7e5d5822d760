// Stand-in for the unserved com.wx.wheelview library (see README): written from this app's callers,
// only the members they use. A wheel of rows built by a BaseWheelAdapter: a ListView that shows
// three rows, lets the middle one be the selection, snaps a row into the middle when scrolling
// stops or a row is tapped, keeps that position, and tells its listener when the user moves it to
// another row (setSelection from code does not). The style colours and sizes the rows' text, the
// Holo skin draws border lines around the middle row, and a looping wheel repeats its rows.
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    private static final int WHEEL_SIZE = 3;
    private static final int LOOP_COPIES = 1000;

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int selectedTextColor = 0xFF000000;
        public int textColor = 0xFF888888;
        public float textSize = 16;
        public int holoBorderColor = 0xFFAFAFAF;
        public float selectedTextZoom = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private final Rows rows = new Rows();
    private boolean loop;
    private Skin skin;
    private WheelViewStyle style;
    private int current;
    private int rowHeight;
    private OnWheelItemSelectedListener<T> listener;
    private final Paint borderPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        // The smooth estimate counts the padding around the middle row as shown rows, so a short
        // list would seem unable to scroll (canScrollVertically) to its last row.
        setSmoothScrollbarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        super.setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle(middleRow());
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                styleRows();
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                settle(position);
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int count = wheelAdapter.getCount();
                rows.notifyDataSetChanged();
                if (current >= count) {
                    setSelection(Math.max(0, count - 1));
                }
            }
        });
        rows.notifyDataSetChanged();
    }

    public void setWheelData(List<T> data) {
        if (wheelAdapter != null) {
            wheelAdapter.setData(data);
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        rows.notifyDataSetChanged();
        setSelection(current);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        rows.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        int count = dataCount();
        current = count == 0 ? 0 : Math.max(0, Math.min(count - 1, position));
        super.setSelection(loop && count > 0 ? count * (LOOP_COPIES / 2) + current : current);
        styleRows();
    }

    private int dataCount() {
        return wheelAdapter == null ? 0 : wheelAdapter.getCount();
    }

    /** List position of the row nearest the middle, or -1. */
    private int middleRow() {
        int middle = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getFirstVisiblePosition() + i;
            }
        }
        return best;
    }

    private void settle(int listPosition) {
        int count = dataCount();
        if (listPosition < 0 || count == 0) {
            return;
        }
        setSelectionFromTop(listPosition, 0);
        int position = listPosition % count;
        boolean changed = position != current;
        current = position;
        styleRows();
        if (changed && listener != null) {
            listener.onItemSelected(position, wheelAdapter.getItem(position));
        }
    }

    private void styleRows() {
        if (style == null) {
            return;
        }
        int middle = middleRow();
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = getFirstVisiblePosition() + i == middle;
            View child = getChildAt(i);
            float zoom = selected ? style.selectedTextZoom : 1f;
            child.setPivotX(0); // grows rightwards from the row's left edge, not off the wheel
            child.setScaleX(zoom);
            child.setScaleY(zoom);
            colourText(child, selected ? style.selectedTextColor : style.textColor);
        }
    }

    private static void colourText(View view, int colour) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colour);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colourText(group.getChildAt(i), colour);
            }
        }
    }

    private void sizeText(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sizeText(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        if (rows.getCount() > 0) {
            View row = rows.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            float zoom = style == null ? 1f : style.selectedTextZoom;
            rowHeight = Math.max(rowHeight, (int) Math.ceil(row.getMeasuredHeight() * zoom)); // fits the zoomed text
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : rowHeight * WHEEL_SIZE;
        int pad = Math.max(0, (height - rowHeight) / 2);
        boolean repad = getPaddingTop() != pad || getPaddingBottom() != pad;
        if (repad) {
            setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (repad) {
            // The list reads its padding only while measuring: put the selection in the middle row.
            setSelection(current);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            borderPaint.setColor(style == null ? 0xFFAFAFAF : style.holoBorderColor);
            float top = getPaddingTop();
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, borderPaint);
        }
    }

    /** The list the ListView shows: the adapter's rows, repeated when the wheel loops. */
    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            int count = dataCount();
            return loop ? count * LOOP_COPIES : count;
        }

        @Override
        public Object getItem(int position) {
            return wheelAdapter.getItem(position % dataCount());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wheelAdapter.getView(position % dataCount(), convertView, parent);
            row.setMinimumHeight(rowHeight);
            if (row instanceof LinearLayout) { // its content in the middle of the row's height
                ((LinearLayout) row).setGravity(Gravity.CENTER_VERTICAL);
            }
            if (style != null) {
                sizeText(row);
            }
            return row;
        }
    }
}
